/*
 * Shows the logged-in user's account page: avatar, nickname, invite code, balance and expected
 * income, plus buttons that open the withdraw, income, fans, message, order, membership and
 * customer-service screens. initViews looks up each view and sends most clicks to onClick.
 * initData then registers with EventBus, wires the settings button and fills the page from the
 * user cached in UserManager through showAccountInfo. An InvitePresenter is handed in through
 * setPresenter, and refreshInvite is asked of it when the page becomes visible or when a PageBean
 * or TextHolder event arrives, each time only for a logged-in user. The EventBus registration made
 * in initData is released in onViewDestroyed.
 */
package com.norvilix.nicestore.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.alibc.AlibcManager;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.BaseFragment;
import com.norvilix.nicestore.base.CommonPopManager;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.bean.ActionInfo;
import com.norvilix.nicestore.bean.InviteUserRequestInfo;
import com.norvilix.nicestore.bean.UserGroupInfo;
import com.norvilix.nicestore.bean.UserInfo;
import com.norvilix.nicestore.dialog.CustomServiceDialog;
import com.norvilix.nicestore.dialog.MineRewardDialog;
import com.norvilix.nicestore.dialog.WithdrawConfirmDialog;
import com.norvilix.nicestore.event.PageBean;
import com.norvilix.nicestore.event.TextHolder;
import com.norvilix.nicestore.fans.FansActivity;
import com.norvilix.nicestore.home.HomeActivity;
import com.norvilix.nicestore.income.IncomeActivity;
import com.norvilix.nicestore.inviteuser.InviteContract;
import com.norvilix.nicestore.push.PushHelper;
import com.norvilix.nicestore.push.PushListActivity;
import com.norvilix.nicestore.util2.ClipboardUtils;
import com.norvilix.nicestore.util2.ImageUtils;
import com.norvilix.nicestore.util2.ToastUtils;
import com.norvilix.nicestore.webview.NiceStoreWebView;
import com.norvilix.nicestore.withdraw.WithdrawActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements View.OnClickListener, InviteContract.InviteView {
    /**
     * Set from outside through setPresenter and null until then; every refresh path checks for
     * null, so nothing is refreshed before it is set.
     */
    private InviteContract.InvitePresenter presenter;

    private ImageView userImage;
    private TextView userNickname;
    private TextView inviteCodeText;
    private TextView inviteCodeCopyButton;
    private ImageView settingButton;
    private TextView remainderNumText;

    private TextView withdrawMoneyButton;
    private TextView monthExpectNumText;
    private TextView todayExpectNumText;
    private TextView lastExpectNumText;
    private ImageView goIncomeDetailButton;

    private View fansOptionButton;
    private View moneyBg;

    /**
     * Invite number from the last user data passed to showAccountInfo; the copy button copies this
     * value, so it stays null until user info with a data block has been shown.
     */
    private String inviteNum;
    private View inviteButton;
    private View rewardDescButton;
    private TextView rewardText;
    private ImageView updateLevelButton;
    private View authFaqButton;
    private View topMsgButton;
    private View bottomMsgButton;
    private View orderAllButton;
    private View orderNeedPayButton;
    private View orderNeedShipButton;
    private View orderShippingButton;
    private View orderDoneButton;
    private CustomServiceDialog customerServiceDialog;
    private View customerServiceButton;

    /**
     * True until the first visible pass for a logged-in user with a presenter set; it limits the
     * popup check in onVisible to once per fragment instance.
     */
    private boolean firstLoad = true;

    /**
     * Assigns each view field and makes this fragment their click listener. It must run before
     * initData and showAccountInfo, which use these fields without null checks. The settings
     * button is looked up here but gets its listener in initData.
     */
    @Override
    protected void initViews() {
        topMsgButton = rootView.findViewById(R.id.btn_mine_top_msg);
        orderAllButton = rootView.findViewById(R.id.btn_mine_order_all);
        orderNeedPayButton = rootView.findViewById(R.id.btn_mine_order_need_pay);
        orderNeedShipButton = rootView.findViewById(R.id.btn_mine_order_need_ship);
        orderShippingButton = rootView.findViewById(R.id.btn_mine_order_shipping);
        orderDoneButton = rootView.findViewById(R.id.btn_mine_order_done);
        bottomMsgButton = rootView.findViewById(R.id.btn_mine_bottom_msg);
        customerServiceButton = rootView.findViewById(R.id.btn_mine_customer_service);

        topMsgButton.setOnClickListener(this);
        orderAllButton.setOnClickListener(this);
        orderNeedPayButton.setOnClickListener(this);
        orderNeedShipButton.setOnClickListener(this);
        orderShippingButton.setOnClickListener(this);
        orderDoneButton.setOnClickListener(this);
        bottomMsgButton.setOnClickListener(this);
        customerServiceButton.setOnClickListener(this);

        authFaqButton = rootView.findViewById(R.id.btn_mine_auth_faq);
        authFaqButton.setOnClickListener(this);

        userImage = rootView.findViewById(R.id.userImage);
        userImage.setOnClickListener(this);
        userNickname = rootView.findViewById(R.id.userNickname);
        inviteCodeText = rootView.findViewById(R.id.userInviteCode);
        inviteCodeCopyButton = rootView.findViewById(R.id.userInviteCodeCopy);
        inviteCodeCopyButton.setOnClickListener(this);
        settingButton = rootView.findViewById(R.id.mineSetting);
        remainderNumText = rootView.findViewById(R.id.remainderNum);
        withdrawMoneyButton = rootView.findViewById(R.id.withdrawMoney);
        withdrawMoneyButton.setOnClickListener(this);
        monthExpectNumText = rootView.findViewById(R.id.monthExpectNum);
        todayExpectNumText = rootView.findViewById(R.id.todayExpectNum);
        lastExpectNumText = rootView.findViewById(R.id.lastExpectNum);
        goIncomeDetailButton = rootView.findViewById(R.id.goIncomeDetail);
        goIncomeDetailButton.setOnClickListener(this);

        moneyBg = rootView.findViewById(R.id.moneyBg);
        moneyBg.setOnClickListener(this);

        fansOptionButton = rootView.findViewById(R.id.btn_mine_fansOption);
        fansOptionButton.setOnClickListener(this);

        inviteButton = rootView.findViewById(R.id.btn_mine_invite);
        inviteButton.setOnClickListener(this);

        rewardText = rootView.findViewById(R.id.tv_mine_reward);
        rewardDescButton = rootView.findViewById(R.id.btn_mine_reward_desc);
        rewardDescButton.setOnClickListener(this);

        updateLevelButton = rootView.findViewById(R.id.updateLevel);
        updateLevelButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onViewDestroyed, so the two onEvent handlers only
        // receive events between those two calls.
        EventBusHelper.register(this);
        // Settings has its own listener instead of going through onClick, which is why the switch
        // below has no case for it.
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), SettingActivity.class);
                getContext().startActivity(intent);
            }
        });

        // Fills the page from whatever UserInfo UserManager holds now, before any presenter
        // refresh; with none, the views keep their layout defaults.
        showAccountInfo(UserManager.getInstance().getUserInfo());
    }

    @Override
    protected String getPageName() {
        return "";
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Whenever the page becomes visible to a logged-in user and a presenter is set, asks for a
     * refresh. firstLoad is cleared only on such a pass, so a pass skipped for no login or no
     * presenter does not use up the one-time popup check.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (isVisibleToUser() && UserManager.getInstance().isLogin()) {
            if (presenter != null) {
                presenter.refreshInvite();
                if (firstLoad) {
                    firstLoad = false;
                    CommonPopManager.getInstance().checkPopup(getActivity(), 1002);
                }
            }
        }
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        EventBusHelper.unregister(this);
    }

    /**
     * Delivered on the main thread. Any PageBean triggers a refresh for a logged-in user; the
     * event's contents are never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageBean pb) {
        if (UserManager.getInstance().isLogin() && presenter != null) {
            presenter.refreshInvite();
        }
    }

    /**
     * Refreshes and then shows a WithdrawConfirmDialog holding holder.text. A new dialog is built
     * for each event, and nothing is shown when logged out or before the presenter is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextHolder holder) {
        if (UserManager.getInstance().isLogin() && presenter != null) {
            presenter.refreshInvite();
            WithdrawConfirmDialog dialog = new WithdrawConfirmDialog(getActivity(), false);
            dialog.setDesc(holder.text);
            dialog.show();
        }
    }

    /**
     * Both load callbacks are empty, so load completion and load errors change nothing on this
     * page.
     */
    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onLoadError() {
    }

    @Override
    public void setPresenter(InviteContract.InvitePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns early when detached, since getString and the image load need an Activity. A null
     * UserInfo or null data block leaves every view as it was.
     */
    @Override
    public void showAccountInfo(UserInfo userInfo) {
        if (getActivity() == null) {
            return;
        }
        if (userInfo != null && userInfo.getData() != null) {
            UserInfo.UserData userData = userInfo.getData();
            inviteNum = userData.getInviteNum();
            String avatar = userData.getAvatar();
            ImageUtils.loadImageWithPlaceholder(getActivity(), userImage, avatar, R.mipmap.icon_profile_img_default);
            userNickname.setText(userData.getNick());
            inviteCodeText.setText("邀请码：" + inviteNum);
            remainderNumText.setText(userData.getBalance());
            // Example: a crash gift of 5 is formatted as "5" into the mine_invite_reward string
            // and the description button is shown. At 0 or below the button becomes INVISIBLE,
            // keeping its space, and rewardText keeps whatever it held before.
            if (userData.getCrashGift() > 0) {
                rewardText.setText(String.format(getString(R.string.mine_invite_reward), "" + userData.getCrashGift()));
                rewardDescButton.setVisibility(View.VISIBLE);
            }else {
                rewardDescButton.setVisibility(View.INVISIBLE);
            }

            monthExpectNumText.setText(String.valueOf(userData.getAccruedIncome()));
            todayExpectNumText.setText(String.valueOf(userData.getTodayAccruedIncome()));
            lastExpectNumText.setText(userData.getLastAccruedIncome() + "");
            // Non-VIP users lose the fans entry and both invite-code views, and GONE takes them
            // out of the layout; inviteNum is still stored above.
            if (!userData.isUserVip()) {
                //非VIP
                fansOptionButton.setVisibility(View.GONE);
                inviteCodeText.setVisibility(View.GONE);
                inviteCodeCopyButton.setVisibility(View.GONE);
            } else {
                fansOptionButton.setVisibility(View.VISIBLE);
                inviteCodeText.setVisibility(View.VISIBLE);
                inviteCodeCopyButton.setVisibility(View.VISIBLE);
            }
            // The authorization FAQ entry shows only while the purchase status is null or empty;
            // any non-empty value hides it.
            if (TextUtils.isEmpty(userData.getTaobaoBuyStatus())) {
                authFaqButton.setVisibility(View.VISIBLE);
            } else {
                authFaqButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void showInviteResult(InviteUserRequestInfo resultInfo) {

    }

    @Override
    public void showFunsList(UserGroupInfo info) {

    }

    /**
     * Dispatches by view id. Ids with no case, and the userImage case, do nothing.
     */
    @Override
    public void onClick(View view) {

        AlibcManager.getInstance().isLoggedIn();

        switch (view.getId()) {
            // Withdraw opens only for a logged-in user; otherwise the tap is ignored with no
            // message.
            case R.id.withdrawMoney:
                if (UserManager.getInstance().isLogin()) {
                    WithdrawActivity.start(getActivity());
                }
                break;
            case R.id.userInviteCodeCopy:
                // Nothing is copied or toasted while inviteNum is null or empty; returning here
                // has the same effect as break.
                if (TextUtils.isEmpty(inviteNum)) {
                    return;
                }
                ClipboardUtils.copyToClipboard(inviteNum);
                ToastUtils.showToast("复制成功");
                break;
            case R.id.userImage:
                break;
            // The income arrow and the money background share one handler, so both report the same
            // statistics event.
            case R.id.goIncomeDetail:
            case R.id.moneyBg:
                StatisticsReporter.reportEvent("mine_income_click");
                IncomeActivity.start(getActivity());
                break;
            case R.id.btn_mine_fansOption:
                StatisticsReporter.reportEvent("mine_team_click");
                FansActivity.start(getActivity());
                break;
            // The membership page gets the current token as a query parameter, read at tap time.
            case R.id.updateLevel:
                NiceStoreWebView.start(getActivity(), "https://member.store.example/memberApply?platForm=Android&token=" + UserManager.getInstance().getToken());
                break;
            case R.id.btn_mine_invite:
                shareInvite();
                break;
            case R.id.btn_mine_reward_desc:
                MineRewardDialog rewardDialog = new MineRewardDialog(getActivity(), true);
                rewardDialog.show();
                break;
            case R.id.btn_mine_auth_faq:
                NiceStoreWebView.start(getActivity(), "http://web.store.example/authorize");
                break;
            case R.id.btn_mine_top_msg:
            case R.id.btn_mine_bottom_msg:
                PushListActivity.start(getActivity());
                break;
            // The order buttons map to indices 0 to 4 in the order all, awaiting payment, awaiting
            // shipment, shipping and done; jumpToOrder passes the index on unchanged.
            case R.id.btn_mine_order_all:
                jumpToOrder(0);
                break;
            case R.id.btn_mine_order_need_pay:
                jumpToOrder(1);
                break;
            case R.id.btn_mine_order_need_ship:
                jumpToOrder(2);
                break;
            case R.id.btn_mine_order_shipping:
                jumpToOrder(3);
                break;
            case R.id.btn_mine_order_done:
                jumpToOrder(4);
                break;
            case R.id.btn_mine_customer_service:
                // Created on the first tap and reused afterwards, so later taps show the same
                // dialog instance.
                if (customerServiceDialog == null) {
                    customerServiceDialog = new CustomServiceDialog(getActivity());
                }
                customerServiceDialog.show();
                break;
        }
    }

    /**
     * Brings HomeActivity forward to show orders. CLEAR_TOP with SINGLE_TOP finishes anything
     * above an existing HomeActivity and delivers this intent to that instance rather than
     * creating a new one. The receiver has to read the extras by exactly these key strings,
     * spelling included.
     */
    private void jumpToOrder(int index) {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("KEY_SWITCH_TO_ORDER", true);
        intent.putExtra("KEY_SWTICH_TO_ORDER_INDEX", index);
        startActivity(intent);
    }

    /**
     * Hands a share action to PushHelper. The value is five "||"-separated fields: title,
     * description, invite link, name and share text. It reads the invite number from UserManager
     * rather than from inviteNum, so it does nothing until user info with data is present.
     */
    private void shareInvite() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null || userInfo.getData() == null) {
            return;
        }
        ActionInfo actionInfo = new ActionInfo();
        actionInfo.setPageType(ActionInfo.CODE_PAGE_TYPE_202);
        actionInfo.setActType(ActionInfo.CODE_ACT_TYPE_12);
        // The fields are split on "||", so none of the text parts may contain that sequence, or
        // the field positions shift.
        actionInfo.setActValue("珍品生活，给您送红包啦||6元一提维达纸巾等你来抢，每天上新优惠不断||https://h5.store.example/luckyMoney?invite="
                +
                UserManager.getInstance().getUserInfo().getData().getInviteNum() + "&channelCode=Vivo" + "||珍品生活||“珍品生活”6元一提的维达抽纸等你来抢，每天新货优惠不断。");
        PushHelper.handleAction(getContext(), actionInfo);
    }
}
