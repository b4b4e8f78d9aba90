/*
 * Shows the logged-in user's balance and a WeChat number taken from the app data held by
 * HomePopManager. Tapping the add button copies that number to the clipboard and then opens the
 * WeChat app if it is installed. Both values are read once when views are initialised, so later
 * changes to the login state or to the app data are not reflected.
 */
package com.norvilix.nicestore.customservice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.App;
import com.norvilix.nicestore.base.BaseFragment;
import com.norvilix.nicestore.base.HomePopManager;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.util2.ClipboardUtils;

public class CustomServiceFragment extends BaseFragment implements View.OnClickListener {

    private TextView balanceView,wechatNumberView,addWechatButton;
    private String wechatNumber;

    @Override
    protected void initViews() {
        balanceView = rootView.findViewById(R.id.moneyNum);
        wechatNumberView = rootView.findViewById(R.id.wechatNumText);
        addWechatButton = rootView.findViewById(R.id.addWechat);
        addWechatButton.setOnClickListener(this);

        // The balance is filled only when the user is logged in and the whole user info chain is
        // non-null; otherwise the layout's own text stays.
        if (UserManager.getInstance().isLogin()
                && UserManager.getInstance().getUserInfo() != null
                && UserManager.getInstance().getUserInfo().getData() != null) {
            balanceView.setText("￥" + UserManager.getInstance().getUserInfo().getData().getBalance());
        }

        if (HomePopManager.getInstance().getAppData() != null
                && !TextUtils.isEmpty(HomePopManager.getInstance().getAppData().wechatNumber)) {
            // wechatNumber stays null when app data or its number is missing, which makes the add
            // button do nothing.
            wechatNumber = HomePopManager.getInstance().getAppData().wechatNumber;
            wechatNumberView.setText("微信号：" + wechatNumber);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addWechat) {
            if (TextUtils.isEmpty(wechatNumber)) {
                return;
            }
            ClipboardUtils.copyToClipboard(wechatNumber);

            // The launch intent is null when the package is not installed, in which case only the
            // copy happens.
            Intent wxIntent = App.getContext().getPackageManager().getLaunchIntentForPackage(
                    "com.tencent.mm");
            if (wxIntent != null) {
                // The new-task flag is needed because the activity is started from the application
                // context rather than from an activity.
                wxIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getContext().startActivity(wxIntent);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_service;
    }
}
