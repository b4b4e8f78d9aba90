/*
 * Fills a read-only profile screen with the signed-in user's avatar, nickname and phone number,
 * all taken from UserManager. initViews only looks up the three views; initData sets the title and
 * back button, then fills the views when user data exists.
 */
package com.norvilix.nicestore.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.bean.UserInfo;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.util2.ImageUtils;

public class ProfileActivity extends BaseActivity {
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView phoneView;

    @Override
    protected void initFragments() {

    }

    @Override
    protected void initViews() {
        // Only view lookups here; initData writes into these fields, so it relies on this method
        // having run first.
        avatarView = findViewById(R.id.iv_profile_img);
        nicknameView = findViewById(R.id.tv_profile_nickname);
        phoneView = findViewById(R.id.tv_profile_number);
    }

    @Override
    protected void initData() {
        TextView title = findViewById(R.id.topTitle);
        title.setText(R.string.setting_profile);
        findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.this.finish();
            }
        });
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // The chained check avoids calling getData on a null user info object.
        UserInfo.UserData data = userInfo == null ? null : userInfo.getData();
        // Without user info or its data nothing else is filled in. The title and the back button
        // are set before this check, so both always work.
        if (data == null) {
            return;
        }
        String url = UserManager.getInstance().getUserInfo().getData().getAvatar();
        // A null or empty avatar URL falls back to the bundled default image instead of a network
        // load.
        if (!TextUtils.isEmpty(url)) {
            ImageUtils.loadCenterCropImage(this, avatarView, url);
        } else {
            ImageUtils.loadResourceImage(this, avatarView, R.mipmap.icon_profile_img_default);
        }
        phoneView.setText(data.getPhone());
        nicknameView.setText(data.getNick());
    }

    @Override
    protected String getTrackPageName() {
        return "个人资料页面";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }
}
