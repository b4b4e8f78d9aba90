/*
 * Shows the invite campaign figures: the user's invite number, remaining invites, date range,
 * totals and reward text. initViews fills inviteInfo with default values and binds them at once.
 * initData wires the buttons and starts the request. A successful reply with data replaces
 * inviteInfo and binds again, and the copy button always reads from whichever inviteInfo is
 * current.
 */
package com.norvilix.nicestore.mine;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.bean.InvitationNewInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback.ResponseCallback;
import com.norvilix.nicestore.util2.ClipboardUtils;
import com.norvilix.nicestore.util2.ToastUtils;
import com.norvilix.nicestore.webview.NiceStoreWebView;

public class InvitationEventActivity extends BaseActivity implements ResponseCallback<InvitationNewInfo> {

    private View inviteButton;
    private View faqButton;
    private TextView inviteNumText;
    private TextView restNumText;
    private TextView dateText;
    private TextView infoNumText;
    private TextView infoRewardText;
    private TextView rewardText;
    private TextView percentText;
    /**
     * Not null once initViews has run: it starts as the default info and is replaced only by a
     * successful reply with data.
     */
    private InvitationNewInfo inviteInfo;

    @Override
    protected void initViews() {
        inviteButton = findViewById(R.id.btn_invitation_event_invite);
        inviteNumText = findViewById(R.id.tv_invitation_event_invite_num);
        restNumText = findViewById(R.id.tv_invitation_event_rest_num);
        infoNumText = findViewById(R.id.tv_invitation_event_info_num);
        dateText = findViewById(R.id.iv_invitation_event_bottom);
        infoRewardText = findViewById(R.id.tv_invitation_event_info_reward);
        rewardText = findViewById(R.id.tv_invitation_event_reward_1);
        percentText = findViewById(R.id.tv_invitation_event_percent_1);

        faqButton = findViewById(R.id.btn_top_faq);

        setDefaultInfo();
        bindData();
    }

    private void setDefaultInfo() {
        // Relies on a new InvitationNewInfo already holding a data object, since getData is used
        // without a null check. The code "0" is what isRequestSuccess sees when these defaults are
        // bound.
        inviteInfo = new InvitationNewInfo();
        inviteInfo.setCode("0");
        inviteInfo.getData().setInviteNum("");
        inviteInfo.getData().setInviteRestNum("0");
        inviteInfo.getData().setInviteNewStart("");
        inviteInfo.getData().setInviteNewEnd("");
        inviteInfo.getData().setInviteTotal("0");
        inviteInfo.getData().setCashGiftTotal("0");
        inviteInfo.getData().setInviteNewAmount("0");
    }

    @Override
    protected void initFragments() {

    }

    private void bindData() {
        // When the data is accepted, every text view and the title are filled; otherwise only the
        // error toast shows and the views keep what they had.
        if (inviteInfo.isRequestSuccess() && inviteInfo.getData() != null) {
            inviteNumText.setText(inviteInfo.getData().getInviteNum());
            restNumText.setText(inviteInfo.getData().getInviteRestNum());
            // The date range is one format argument, start + " - " + end; with both defaults empty
            // it is just " - ".
            dateText.setText(String.format(getString(R.string.invitation_date), inviteInfo.getData().getInviteNewStart() + " - " + inviteInfo.getData().getInviteNewEnd()));
            // Each string is formatted first and then parsed as HTML, so the figure lands inside
            // the resource's markup.
            infoNumText.setText(Html.fromHtml(String.format(getString(R.string.invitation_info_invite_num), inviteInfo.getData().getInviteTotal())));
            infoRewardText.setText(Html.fromHtml(String.format(getString(R.string.invitation_info_invite_reward), inviteInfo.getData().getCashGiftTotal())));
            rewardText.setText(Html.fromHtml(String.format(getString(R.string.invitation_reward_tips2), inviteInfo.getData().getInviteNewAmount())));
            percentText.setText(Html.fromHtml(getString(R.string.invitation_percent_tips2)));
            TextView topTitle = findViewById(R.id.topTitle);
            topTitle.setText(R.string.invitation_invite_title);
        } else {
            ToastUtils.showToast(getString(R.string.invitation_invite_error));
        }
    }

    private void loadInviteInfo() {
        ApiClient.getInstance().get("https://api.shop.example/api/front/v1.1/user/inviteNew", null, this);
        showLoading();
    }

    @Override
    protected void initData() {
        findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.btn_invitation_event_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the current inviteInfo on each tap, so it copies the default empty number
                // until a successful reply arrives.
                ClipboardUtils.copyToClipboard(inviteInfo.getData().getInviteNum());
                ToastUtils.showToast(getString(R.string.share_copy_toast));
            }
        });

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsReporter.reportEvent("mine_share_click");
                InvitationActivity.start(InvitationEventActivity.this);
            }
        });

        faqButton.setVisibility(View.VISIBLE);
        faqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NiceStoreWebView.start(InvitationEventActivity.this, "https://h5.shop.example/shoppingFAQ");
            }
        });

        // The request starts last, after every listener is set.
        loadInviteInfo();
    }

    @Override
    protected String getTrackPageName() {
        return "拉新活动界面（旧）";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jnvitation_event;
    }

    @Override
    public Class<InvitationNewInfo> getResponseClass() {
        return InvitationNewInfo.class;
    }

    @Override
    public void onSuccess(InvitationNewInfo response) {
        // Loading is hidden before the checks so every reply path clears it.
        hideLoading();
        // A successful reply with data replaces the placeholder entirely. Any other reply only
        // shows the error toast, and the earlier state stays.
        if (response == null || !response.isRequestSuccess() || response.getData() == null) {
            ToastUtils.showToast(getString(R.string.invitation_invite_error));
            return;
        }
        this.inviteInfo = response;
        bindData();
    }

    /**
     * A failed request only clears loading; no toast is shown and the bound defaults or earlier
     * data remain.
     */
    @Override
    public void onFailure(String errorMsg) {
        hideLoading();

    }
}
