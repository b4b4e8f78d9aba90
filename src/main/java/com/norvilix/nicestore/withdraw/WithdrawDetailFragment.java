/*
 * Shows the outcome of a successful withdrawal: the caller hands in a WithdrawStatusInfo, and
 * initData copies its amount, expected time, channel, account and bill path into five text views.
 * Showing the page and tapping its single button are both reported to StatisticsReporter. The
 * button opens the home screen with a boolean extra.
 */
package com.norvilix.nicestore.withdraw;

import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.BaseFragment;
import com.norvilix.nicestore.bean.WithdrawStatusInfo;
import com.norvilix.nicestore.home.HomeActivity;

public class WithdrawDetailFragment extends BaseFragment implements View.OnClickListener {

    private TextView estimatedTimeText;
    private TextView withdrawMoneyText;
    private TextView withdrawTypeText;
    private TextView accountNameText;
    private TextView selectSetupText;
    /**
     * Filled by setStatusInfo and read by initData, so it has to be set before initData runs;
     * setting it later doesn't refresh the views from this class.
     */
    private WithdrawStatusInfo statusInfo;
    private TextView moreRedTicketButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw_detail;
    }

    @Override
    protected void initViews() {
        estimatedTimeText = rootView.findViewById(R.id.estimatedTime);
        withdrawMoneyText = rootView.findViewById(R.id.withdrawMoney);
        withdrawTypeText = rootView.findViewById(R.id.withdrawType);
        accountNameText = rootView.findViewById(R.id.withdrawAccountName);
        selectSetupText = rootView.findViewById(R.id.withdrawSelectSetup);
        moreRedTicketButton = rootView.findViewById(R.id.moreRedTicket);
        moreRedTicketButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // With no status info, the five views keep whatever text the layout gives them.
        if(statusInfo != null){
            withdrawMoneyText.setText(statusInfo.getWithdrawMoney());
            estimatedTimeText.setText(statusInfo.getEstimatedTime());
            withdrawTypeText.setText(statusInfo.getWithdrawType());
            accountNameText.setText(statusInfo.getWithdrawAccountName());
            selectSetupText.setText(statusInfo.getWithdrawSelectSetup());
        }
    }

    public void setStatusInfo(WithdrawStatusInfo data) {
        this.statusInfo = data;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        StatisticsReporter.report(new StatisticsBean("withdraw_detail_page_show"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.moreRedTicket:
                StatisticsReporter.report(new StatisticsBean("withdraw_detail_more_click"));
                // Opens the home screen carrying the boolean extra under this key; this fragment's
                // own activity is not finished here.
                HomeActivity.startHomeWithExtra(getActivity(), "KEY_SWITCH_TO_INVITE_MISSION", true);
                break;
        }
    }
}
