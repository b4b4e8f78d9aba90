/*
 * Runs the withdrawal form: it shows the balance and the binding state of the chosen channel,
 * lists preset amounts in a three-column grid, checks the account bindings and sends the chosen
 * amount and channel to the presenter. initData asks the presenter for parameters, which come back
 * through showWithdrawParams into the grid, and the grid writes the chosen amount into
 * withdrawAmount. The submit button reads withdrawAmount and withdrawType. Results return through
 * showWithdrawResult, which opens the detail screen on success or a status dialog otherwise, and
 * every presenter result ends with onLoadError.
 */
package com.norvilix.nicestore.withdraw;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.BaseFragment;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.base.HomePopManager;
import com.norvilix.nicestore.bean.InviteUserRequestInfo;
import com.norvilix.nicestore.bean.UserGroupInfo;
import com.norvilix.nicestore.bean.UserInfo;
import com.norvilix.nicestore.bean.WithdrawInfo;
import com.norvilix.nicestore.bean.WithdrawMoneyInfo;
import com.norvilix.nicestore.bean.WithdrawParamsInfo;
import com.norvilix.nicestore.bean.WithdrawStatusInfo;
import com.norvilix.nicestore.bindalipay.BindAlipayActivity;
import com.norvilix.nicestore.dialog.TipsDialog;
import com.norvilix.nicestore.dialog.WithdrawStatusDialog;
import com.norvilix.nicestore.event.EmptyBean;
import com.norvilix.nicestore.event.PageBean;
import com.norvilix.nicestore.inviteuser.InviteContract;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        InviteContract.InviteView, WithdrawContract.WithdrawViewContract, WithdrawMoneyAdapter.MoneyClickListener {

    private TextView withdrawStatusText;
    private TextView balanceText;
    private TextView submitButton;

    private RadioGroup withdrawTypeGroup;
    private RadioButton wechatRadio;
    private RadioButton alipayRadio;
    private TextView authorizationText;

    /**
     * Amount sent on submit. It starts at this preset, is replaced by the first option when
     * parameters arrive, and is replaced again by each tap in the grid.
     */
    private String withdrawAmount = "0.3";

    /**
     * Balance as a string from the user info; buildMoneyItems parses it as a float to decide
     * whether to add the whole-balance option.
     */
    private String balance = "0";
    /**
     * 1 for WeChat and 2 for Alipay; set in onCheckedChanged and sent to the presenter as "1" or
     * "2".
     */
    private int withdrawType = 1;

    private RecyclerView numberGrid;
    private WithdrawMoneyAdapter moneyAdapter;
    private WithdrawContract.WithdrawPresenterContract presenter;
    private WithdrawStatusDialog statusDialog;
    private TextView hintText;
    private InviteContract.InvitePresenter invitePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw_new;
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onViewDestroyed, so EmptyBean events reach the
        // fragment only while its view exists.
        EventBusHelper.register(this);
        withdrawStatusText = rootView.findViewById(R.id.withdrawTypeBindStatus);
        balanceText = rootView.findViewById(R.id.accountBalance);
        submitButton = rootView.findViewById(R.id.submitBtn);
        submitButton.setOnClickListener(this);
        withdrawTypeGroup = rootView.findViewById(R.id.widthdrawGroup);
        withdrawTypeGroup.setOnCheckedChangeListener(this);
        wechatRadio = rootView.findViewById(R.id.wechatWithdraw);
        alipayRadio = rootView.findViewById(R.id.alipayWithdraw);
        authorizationText = rootView.findViewById(R.id.withdrawAuthorization);
        authorizationText.setOnClickListener(this);
        numberGrid = rootView.findViewById(R.id.withDrawNumGrid);
        numberGrid.setNestedScrollingEnabled(false);
        numberGrid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        hintText = rootView.findViewById(R.id.withdrawHint);
    }

    @Override
    protected void initData() {
        // Calls the radio listener by hand so the status row and withdrawType match whichever
        // button the layout checks. If none is checked the id is -1, no case matches and
        // withdrawType stays 1.
        onCheckedChanged(withdrawTypeGroup, withdrawTypeGroup.getCheckedRadioButtonId());
        // Balance is read before loadParams is called, since buildMoneyItems needs it when the
        // parameters come back.
        balance = UserManager.getInstance().getUserInfo().getData().getBalance();
        balanceText.setText(balance);
        moneyAdapter = new WithdrawMoneyAdapter(getActivity());
        moneyAdapter.setOnSelectListener(this);
        numberGrid.setAdapter(moneyAdapter);

        // Without a presenter no parameters are requested, so the grid stays empty and
        // withdrawAmount keeps its default.
        if(presenter != null){
            showLoading();
            presenter.loadParams();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyBean bean){
        if(UserManager.getInstance().isLoggedIn()){
            onCheckedChanged(withdrawTypeGroup, withdrawTypeGroup.getCheckedRadioButtonId());
            balance = UserManager.getInstance().getUserInfo().getData().getBalance();
            balanceText.setText(balance);
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        EventBusHelper.unregister(this);
    }

    @Override
    public void setPresenter(WithdrawContract.WithdrawPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPresenter(InviteContract.InvitePresenter presenter) {
        this.invitePresenter = presenter;
    }

    @Override
    public void showWithdrawResult(WithdrawInfo info) {
        // The dialog is created once and reused. Each failure case resets its buttons, and
        // setMoneyVisibility below resets the money row on every call.
        if(statusDialog == null){
            statusDialog = new WithdrawStatusDialog(getActivity());
            statusDialog.setButtonsVisibility(View.VISIBLE , View.GONE);
        }

        // Title and money keep these defaults in the failure cases, which are the only ones that
        // show the dialog.
        String title = "温馨提示";
        String money = "";
        // The server text carries the two characters backslash and n; they are turned into real
        // line breaks.
        String remark = info.getData().getRemark().replace("\\n","\n");
        String hint;
        WithdrawStatusInfo statusInfo = new WithdrawStatusInfo();
        // The account name, channel label and bill path come from whichever radio button is
        // checked now, not from the type that was submitted.
        if(wechatRadio.isChecked()){
            statusInfo.setWithdrawAccountName(UserManager.getInstance().getUserInfo().getData().getWeChatNo());
            statusInfo.setWithdrawType("微信");
            statusInfo.setWithdrawSelectSetup("微信-我-支付-钱包-账单");
        }else{
            statusInfo.setWithdrawAccountName(UserManager.getInstance().getUserInfo().getData().getAlipayNo());
            statusInfo.setWithdrawType("支付宝");
            statusInfo.setWithdrawSelectSetup("支付宝-我的-账单");
        }
        statusDialog.setMoneyVisibility(View.GONE);

        int status = info.getData().getStatus();
        switch (status){
            // Status 1 and 2 both hand statusInfo, with the remark as estimated time and the
            // amount prefixed by a yuan sign, to WithdrawDetailActivity and close the hosting
            // activity. The title, hint and money set in these cases are never shown.
            case 1:
                title = "支付宝提现成功";
                hint = getString(R.string.withdraw_hint1);
                StatisticsReporter.reportEvent("mine_withdraw_success");

                statusInfo.setEstimatedTime(remark);
                statusInfo.setWithdrawMoney("￥"+info.getData().getExtractAmount());
                WithdrawDetailActivity.start(getActivity(),statusInfo);
                getActivity().finish();
                break;
            case 2:
                title = "支付宝提现成功";
                money = "提现金额："+info.getData().getExtractAmount()+"元";
                hint = getString(R.string.withdraw_hint2);
                statusDialog.setMoneyVisibility(View.VISIBLE);
                StatisticsReporter.reportEvent("mine_withdraw_success");

                statusInfo.setEstimatedTime(remark);
                statusInfo.setWithdrawMoney("￥"+info.getData().getExtractAmount());
                WithdrawDetailActivity.start(getActivity(),statusInfo);
                getActivity().finish();
                break;
            case 3:
                // Status 3 and any other value switch to the second button and use the remark as
                // the dialog hint.
                statusDialog.setButtonsVisibility(View.GONE , View.VISIBLE);
                StatisticsReporter.reportEvent("mine_withdraw_failure");
                hint = remark;
                break;
            default:
                statusDialog.setButtonsVisibility(View.GONE , View.VISIBLE);
                StatisticsReporter.reportEvent("mine_withdraw_failure");
                hint = remark;
                break;
        }
        // successful withdrawals open the detail page instead of the dialog
        if(status != 1 && status != 2){
            statusDialog.setTitle(title);
            statusDialog.setMoney(money);
            statusDialog.setHint(hint);

            statusDialog.show();
            // Posted only on the dialog path here; the model posts its own PageBean when a request
            // succeeds.
            EventBusHelper.post(new PageBean());
        }
    }

    @Override
    public void showWithdrawParams(WithdrawParamsInfo info) {
        // Parameters that arrive before initData has created the adapter are dropped, remark
        // included.
        if(moneyAdapter != null){
            moneyAdapter.setItems(buildMoneyItems(info));
            String remark = info.getData().getRemark().replace("\\n","\n");
            hintText.setText(remark);
        }
    }

    @Override
    public void showWechatTip(String msg) {
        // msg is used as a format string, filled with the app's WeChat number from HomePopManager;
        // String.format ignores the extra argument if msg has no placeholder. A new dialog is
        // built on every call.
        final TipsDialog tipsDialog = new TipsDialog(getActivity(), false);
        tipsDialog.setTitle(getString(R.string.app_tips));
        tipsDialog.setConfirmText(getString(R.string.app_known));
        tipsDialog.setDesc(String.format(msg, HomePopManager.getInstance().getAppData().wechatNumber));
        tipsDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    @Override
    public void showInviteResult(InviteUserRequestInfo inviteUserRequestInfo) {

    }

    @Override
    public void showFunsList(UserGroupInfo userGroupInfo) {

    }

    public void showProgress() {
        showLoading();
    }

    @Override
    public void showAccountInfo(UserInfo userInfo) {

    }

    @Override
    public void onLoadError() {
        // The presenter calls this after every withdraw and parameter result, so it is also where
        // loading is hidden after a success.
        hideLoading();
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // The checks run in order and only the first failing one shows a toast: an empty
            // amount, an unbound WeChat account (checked even when Alipay is selected), Alipay
            // selected but unbound, then a missing phone number. The WeChat and phone checks also
            // open BindAccountActivity, with true and false respectively.
            case R.id.submitBtn:
                if(TextUtils.isEmpty(withdrawAmount)){
                    ToastUtils.showToast("请输入提现金额");
                }else if(TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getData().getWechatStatus())){
                    ToastUtils.showToast("请先绑定微信账号");
                    BindAccountActivity.start(getActivity(),true);
                }else if(alipayRadio.isChecked() && !UserManager.getInstance().getUserInfo().getData().isBindAlipay()){
                    ToastUtils.showToast("请先绑定支付宝账号");
                }else if(TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getData().getPhone())){
                    ToastUtils.showToast("请先绑定手机号");
                    BindAccountActivity.start(getActivity(),false);
                } else {
                    // With no presenter the tap does nothing and no loading is shown; otherwise
                    // the click is reported with the amount in the tab field.
                    if(presenter != null){
                        showProgress();
                        presenter.submitWithdraw(withdrawAmount , String.valueOf(withdrawType));

                        StatisticsBean statisticsBean = new StatisticsBean("mine_withdraw_click");
                        statisticsBean.tab = withdrawAmount;
                        StatisticsReporter.report(statisticsBean);
                    }
                }
                break;
            case R.id.withdrawAuthorization:
                // The link opens the binding screen for the channel that is currently selected.
                if(wechatRadio.isChecked()){
                    BindAccountActivity.start(getActivity(),true);
                }else{
                    BindAlipayActivity.start(getActivity(),true);
                }

                break;
        }
    }

    /**
     * Turns the server amounts into grid items, checks the first one and makes it the current
     * withdrawAmount. Example: amounts ["0.3", "10", "50"] with balance "120" give "0.3元" checked,
     * then "10元" and "50元", then a last unchecked whole-balance item whose number is "120". With
     * balance "80" the last item is left out. A null result or data gives an empty list, and an
     * empty amount list leaves withdrawAmount unchanged with nothing checked.
     */
    private List<WithdrawMoneyInfo> buildMoneyItems(WithdrawParamsInfo withdrawParamsInfo) {
        List<WithdrawMoneyInfo> list = new ArrayList();
        if(withdrawParamsInfo == null || withdrawParamsInfo.getData() == null){
            return list;
        }

        List<String> moneyList = withdrawParamsInfo.getData().getWithdrawParameter();
        for(int i = 0;i < moneyList.size();i++){
            WithdrawMoneyInfo withdrawMoneyInfo = new WithdrawMoneyInfo();
            if(i == 0){
                this.withdrawAmount = moneyList.get(i);
                withdrawMoneyInfo.setChecked(true);
            }else{
                withdrawMoneyInfo.setChecked(false);
            }

            withdrawMoneyInfo.setWithdrawMoneyNum(moneyList.get(i));
            withdrawMoneyInfo.setWithdrawMoneyString(withdrawMoneyInfo.getWithdrawMoneyNum()+"元");
            list.add(withdrawMoneyInfo);
        }

        // offer withdrawing the whole balance once it reaches 100
        if(!TextUtils.isEmpty(balance) && Float.valueOf(balance) >= 100){
            WithdrawMoneyInfo info = new WithdrawMoneyInfo();
            info.setChecked(false);
            info.setWithdrawMoneyNum(balance);
            info.setWithdrawMoneyString("全部提取");
            list.add(info);
        }
        return list;
    }

    @Override
    public void onMoneyChecked(WithdrawMoneyInfo info) {
        // Called by the adapter after it re-marks the checked item; the whole-balance option
        // passes the full balance string.
        withdrawAmount = info.getWithdrawMoneyNum();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Other ids, including -1 for no selection, change nothing. Alipay always shows the link,
        // either as a bind prompt or as an edit prompt beside the bound name and account. WeChat
        // hides the link once bound, using INVISIBLE so the row keeps its space.
        Drawable drawable;
        switch (checkedId){
            case R.id.alipayWithdraw:
                withdrawType = 2;
                drawable = getContext().getResources().getDrawable(R.mipmap.ic_alipay_withdraw);
                withdrawStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                if(!UserManager.getInstance().getUserInfo().getData().isBindAlipay()){
                    authorizationText.setVisibility(View.VISIBLE);
                    authorizationText.setText("前往绑定 >");
                    withdrawStatusText.setText("尚未绑定支付宝账号");
                }else{
                    authorizationText.setVisibility(View.VISIBLE);
                    authorizationText.setText("修改 >");
                    withdrawStatusText.setText(UserManager.getInstance().getUserInfo().getData().getName()+" "+UserManager.getInstance().getUserInfo().getData().getAlipayNo());
                }

                break;
            case R.id.wechatWithdraw:
                withdrawType = 1;
                drawable = getContext().getResources().getDrawable(R.mipmap.ic_withdraw_wechat_little);
                withdrawStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                if(TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getData().getWechatStatus())){
                    authorizationText.setVisibility(View.VISIBLE);
                    authorizationText.setText("前往绑定 >");
                    withdrawStatusText.setText("尚未绑定微信账号");
                }else{
                    authorizationText.setVisibility(View.INVISIBLE);
                    withdrawStatusText.setText(UserManager.getInstance().getUserInfo().getData().getWeChatNo());
                }

                break;
        }
    }

}
