/*
 * Shows a user's progress toward a level upgrade and lets them apply for it once the targets are
 * met. initViews builds two lists from string arrays and a fixed icon table: three progress rows,
 * and a three-column grid of privileges. It then does one of two things: when the intent marks the
 * user as VIP it fills the rows at their targets, otherwise it asks the server for the user's
 * counts. The server answer arrives in onSuccess, which caps each count at its target and sets
 * applyRetryable when all three are met. The apply button's click handler checks that flag before
 * posting the application, and a failed application sets it again so the user can retry.
 */
package com.norvilix.nicestore.mine;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.base.BaseLinearLayoutManager;
import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.bean.LevelUpInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback.ResponseCallback;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.mine.adapter.TargetPrivilegeAdapter;
import com.norvilix.nicestore.mine.adapter.VipInfoAdapter;
import com.norvilix.nicestore.mine.vip.TargetPrivilege;
import com.norvilix.nicestore.mine.vip.VipInfo;
import com.norvilix.nicestore.util2.ImageUtils;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own callback for the upgrade-status request, so onSuccess and onFailure
 * below handle that response; the application request uses a separate anonymous callback.
 */
public class LevelUpActivity extends BaseActivity implements ResponseCallback<LevelUpInfo> {

    private RecyclerView infoRecyclerView;
    private RecyclerView privilegeRecyclerView;
    private VipInfoAdapter infoAdapter;
    private TargetPrivilegeAdapter privilegeAdapter;
    private TextView applyButton;

    private boolean isVip;
    /**
     * Gate for the apply button: it becomes true only after the status check meets every target,
     * or after an application fails. Each click clears it before posting.
     */
    private boolean applyRetryable = false;

    private List<TargetPrivilege> privilegeItems = new ArrayList<>();
    private List<VipInfo> levelInfoItems = new ArrayList<>();
    private String[] vipInfoNames;
    private String[] privilegeNames;

    /**
     * Each icon pairs with the privilegeNames entry at the same index, so that string array needs
     * at least six entries or initLevelData throws ArrayIndexOutOfBoundsException.
     */
    private int[] privilegeIcons = {
            R.drawable.bg_slt_target_privilege_rebate,
            R.drawable.bg_slt_target_privilege_preferential,
            R.drawable.bg_slt_target_privilege_college,
            R.drawable.bg_slt_target_privilege_money,
            R.drawable.bg_slt_target_privilege_store,
            R.drawable.bg_slt_target_privilege_broadcast
    };

    @Override
    protected void initViews() {
        // Must run first: it reads isVip and fills both lists that are handed to the adapters
        // below.
        initLevelData();
        infoRecyclerView = findViewById(R.id.rv_info);
        infoRecyclerView.setLayoutManager(new BaseLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        infoAdapter = new VipInfoAdapter(this, levelInfoItems);
        infoRecyclerView.setAdapter(infoAdapter);
        privilegeRecyclerView = findViewById(R.id.rv_privilege);
        privilegeRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter gets isVip once, at construction; the VIP branch below also switches on its
        // check marks.
        privilegeAdapter = new TargetPrivilegeAdapter(this, isVip, privilegeItems);
        privilegeRecyclerView.setAdapter(privilegeAdapter);
        applyButton = findViewById(R.id.tv_target);

        TextView title = findViewById(R.id.topTitle);
        title.setText(R.string.levelup_title);

        ImageView avatarView = findViewById(R.id.iv_avatar);

        String url = UserManager.getInstance().getUserInfo().getData().getAvatar();
        if (!TextUtils.isEmpty(url)) {
            ImageUtils.loadCenterCropImage(this, avatarView, url);
        } else {
            ImageUtils.loadResourceImage(this, avatarView, R.mipmap.icon_profile_img_default);
        }

        // A VIP skips the network. The three rows are set straight to 80, 100 and 50, the same
        // targets onSuccess uses, and applyRetryable stays false, so tapping the apply button does
        // nothing.
        if (isVip) {
            applyButton.setText(R.string.levelup_confirm_tips3);
            applyButton.setSelected(true);
            privilegeAdapter.setShowCheck(isVip);
            TextView memberText = findViewById(R.id.tv_levelup_member);
            memberText.setText(R.string.levelup_commander);
            levelInfoItems.get(0).setProgress(80);
            levelInfoItems.get(1).setProgress(100);
            levelInfoItems.get(2).setProgress(50);
            // The rows changed after the adapter was attached, so it is told to redraw.
            infoAdapter.notifyDataSetChanged();
        } else {
            requestUpgrade();
        }
    }

    @Override
    protected void initFragments() {

    }

    @Override
    protected void initData() {
        findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelUpActivity.this.finish();
            }
        });

        // Uses applyButton, so initViews must have run before this method.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before the request goes out, so further taps while it is in
                // flight send nothing; only onFailure sets it back.
                if (applyRetryable) {
                    applyRetryable = false;
                    applyForUpgrade();
                }
            }
        });
    }

    private void loadIntentExtras() {
        isVip = getIntent().getBooleanExtra("isvip", false);
    }

    private void initLevelData() {
        loadIntentExtras();
        vipInfoNames = getResources().getStringArray(R.array.levelup_vipinfo);
        privilegeNames = getResources().getStringArray(R.array.levelup_privileges);
        for (int i = 0; i < privilegeIcons.length; i++) {
            privilegeItems.add(new TargetPrivilege(privilegeIcons[i], privilegeNames[i]));
        }
        // Three rows in a fixed order: the VIP branch and onSuccess address them by index 0, 1 and
        // 2. The third constructor argument equals the matching target used there.
        levelInfoItems.add(new VipInfo(vipInfoNames[0], 0, 80, "人"));
        levelInfoItems.add(new VipInfo(vipInfoNames[1], 0, 100, "人"));
        levelInfoItems.add(new VipInfo(vipInfoNames[2], 0, 50, "单"));
    }

    private void applyForUpgrade() {

        applyButton.setText(R.string.levelup_applying);

        ApiClient.getInstance().postForm("https://prettylife-api.taobuybuy.net/api/front/v1/user/examine", null, new ResponseCallback<BaseInfo>() {
            @Override
            public Class<BaseInfo> getResponseClass() {
                return BaseInfo.class;
            }

            @Override
            public void onSuccess(BaseInfo result) {
                // The flag is left false on success, so the button cannot send a second
                // application.
                applyButton.setText(R.string.levelup_applyed);
                String tips = LevelUpActivity.this.getResources().getString(R.string.levelup_applyed);
                ToastUtils.showToast(tips);
            }

            @Override
            public void onFailure(String errMsg) {
                applyButton.setText(R.string.levelup_confirm_tips2);
                applyRetryable = true;
                String tips = LevelUpActivity.this.getResources().getString(R.string.levelup_load_fail);
                ToastUtils.showToast(tips);
            }
        });
    }

    /**
     * The answer arrives through this activity's own onSuccess or onFailure.
     */
    private void requestUpgrade() {
        ApiClient.getInstance().get("https://prettylife-api.taobuybuy.net/api/front/v1/user/upgrade", null, this);
    }

    @Override
    public Class<LevelUpInfo> getResponseClass() {
        return LevelUpInfo.class;
    }

    @Override
    public void onSuccess(LevelUpInfo result) {
        LevelUpInfo.LevelData data = result.getData();
        int directFunsNum = 80;
        int recommendFunsNum = 100;
        int firmOrder = 50;
        // Example: counts 90, 120 and 60 meet the targets 80, 100 and 50, so the rows show the
        // targets and the button becomes selected and usable. Counts 30, 120 and 10 fail, and the
        // rows show 30, 100 and 10.
        if (data.getDirectlyFunsNum() >= directFunsNum && data.getRecommendFunsNum() >= recommendFunsNum && data.getFirmOrder() >= firmOrder) {
            applyButton.setText(R.string.levelup_confirm_tips2);
            applyButton.setSelected(true);
            levelInfoItems.get(0).setProgress(directFunsNum);
            levelInfoItems.get(1).setProgress(recommendFunsNum);
            levelInfoItems.get(2).setProgress(firmOrder);
            infoAdapter.notifyDataSetChanged();
            applyRetryable = true;
        } else {
            applyButton.setText(R.string.levelup_confirm_tips1);
            applyButton.setSelected(false);
            // Each ternary takes the smaller of the count and its target, so no row's progress
            // goes past its target.
            levelInfoItems.get(0).setProgress(data.getDirectlyFunsNum() <= directFunsNum ? data.getDirectlyFunsNum() : directFunsNum);
            levelInfoItems.get(1).setProgress(data.getRecommendFunsNum() <= recommendFunsNum ? data.getRecommendFunsNum() : recommendFunsNum);
            levelInfoItems.get(2).setProgress(data.getFirmOrder() <= firmOrder ? data.getFirmOrder() : firmOrder);
            infoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a toast is shown: the button keeps its current text and applyRetryable is not set, so
     * applying stays blocked.
     */
    @Override
    public void onFailure(String errMsg) {
        String tips = LevelUpActivity.this.getResources().getString(R.string.levelup_load_fail);
        ToastUtils.showToast(tips);
    }

    @Override
    protected String getTrackPageName() {
        return "团长升级界面";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_level_up;
    }
}
