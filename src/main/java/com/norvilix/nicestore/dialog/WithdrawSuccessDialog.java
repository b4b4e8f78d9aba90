/*
 * Shows the result of a reward claim as a dialog. showSuccess and showFailure set the hint text
 * and message and decide whether the withdraw row is visible. The withdraw-now button picks its
 * next screen from the app login state, the stored Alipay binding status and the Baichuan
 * (AlibcManager) login. The confirm button closes the dialog and opens the home screen with an
 * extra that asks it to switch to the invite mission.
 */
package com.norvilix.nicestore.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.alibc.AlibcManager;
import com.norvilix.nicestore.bindalipay.BindAlipayActivity;
import com.norvilix.nicestore.home.HomeActivity;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.withdraw.WithdrawActivity;

public class WithdrawSuccessDialog extends BaseDialog {
    private Context context;

    private TextView descText;
    private View closeButton;
    private View withdrawNowButton ,confirmButton;
    private TextView hintText;
    private View withdrawLayout;
    public WithdrawSuccessDialog(Activity activity) {
        super(activity);
        initView(activity);
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_withdraw_success);
        descText = findViewById(R.id.tv_dialog_order_withdraw_desc1);
        closeButton = findViewById(R.id.btn_dialog_order_withdraw_close);
        withdrawNowButton = findViewById(R.id.btn_dialog_withdraw_now);
        confirmButton = findViewById(R.id.btn_order_withdraw_confirm);
        hintText = findViewById(R.id.hintText);
        withdrawLayout = findViewById(R.id.withDrawLayout);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        withdrawNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, no screen is started and the dialog is simply
                // dismissed below.
                if (UserManager.getInstance().isLoggedIn()){

                    if (UserManager.getInstance().getUserInfo().getData().getAlipayStatus()==1){//已绑定支付宝
                        if (!AlibcManager.getInstance().isLoggedIn()){
                            AlibcManager.getInstance().login();
                            // 先登录百川，弹窗保留
                            return;
                        }else {
                            WithdrawActivity.start(context);
                        }
                    }else {
                        // An unbound account is sent to the Alipay binding screen instead of the
                        // withdraw screen; the dialog then closes.
                        BindAlipayActivity.start(context, true);
                    }
                }
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first, then the home screen is started through the activity passed
                // to the constructor.
                dismiss();
                HomeActivity.startHomeWithExtra(activity, "KEY_SWITCH_TO_INVITE_MISSION", true);
            }
        });
    }


    /**
     * message is a format pattern that receives amount, so a pattern of "%s yuan" with amount "5"
     * shows "5 yuan"; the withdraw row becomes visible only here.
     */
    public void showSuccess(String amount, String message) {
        hintText.setText("领取成功！");
        withdrawLayout.setVisibility(View.VISIBLE);
        descText.setText(String.format(message, amount));
    }

    public void showFailure(String message) {
        hintText.setText("领取失败！");
        // INVISIBLE rather than GONE hides the withdraw row but keeps its space, so the layout
        // height matches the success state; message is shown verbatim, not formatted.
        withdrawLayout.setVisibility(View.INVISIBLE);
        descText.setText(message);
    }
}
