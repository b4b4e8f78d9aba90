/*
 * Lists orders in a paged XRecyclerView and routes every load through the order presenter, sending
 * the onlyMine filter and orderType. Pull-to-refresh, the check box, PageBean events and a
 * successful consume all end in onRefresh, which reloads from the start, while load-more asks the
 * presenter for the next page. Results come back through showOrderGroup and the loading callbacks.
 * Autarky orders open detail screens directly; other orders must pass an authorization check and
 * an AlibcManager login before the detail presenter gets a requestShareBuy call. The reward and
 * authorization dialogs are built lazily and reused.
 */
package com.norvilix.nicestore.order;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.alibc.AliSdkWebViewProxyActivity;
import com.norvilix.nicestore.alibc.AlibcManager;
import com.norvilix.nicestore.alibc.AuthContract;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.autarkymerchandise.AutarkyMerchandiseDetailActivity;
import com.norvilix.nicestore.base.BaseFragment;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.bean.AutarkyMerchandiseInfo;
import com.norvilix.nicestore.bean.BannerInfo;
import com.norvilix.nicestore.bean.ConsumeInfo;
import com.norvilix.nicestore.bean.MerchandiseDetailInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.bean.OrderGroupInfo;
import com.norvilix.nicestore.bean.OrderInfo;
import com.norvilix.nicestore.bean.TaoBaoAuthorizationInfo;
import com.norvilix.nicestore.dialog.BonusDialog;
import com.norvilix.nicestore.dialog.TbAuthorizeDialog;
import com.norvilix.nicestore.dialog.WithdrawSuccessDialog;
import com.norvilix.nicestore.event.PageBean;
import com.norvilix.nicestore.net.TokenUtils;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailContract;
import com.norvilix.nicestore.shopping.OrderDetailActivity;
import com.norvilix.nicestore.webview.NiceStoreWebView;
import com.norvilix.nicestore.withdraw.WithdrawActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Order list screen. It is the view for the order, Taobao auth and merchandise detail presenters,
 * each set through its own setPresenter overload.
 */
public class OrderStatusListFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        XRecyclerView.LoadingListener, AuthContract.AuthView, MerchandiseDetailContract.MerchandiseDetailView,
        OrderAdapter.OrderClickListener, OrderContract.OrderView {

    /**
     * Set from outside through setPresenter; every load and reward call is skipped while it is
     * null.
     */
    private OrderContract.OrderPresenter presenter;
    private XRecyclerView orderList;
    private OrderAdapter adapter;
    /**
     * Sent unchanged with every page-one load; 0 until setOrderType is called.
     */
    private int orderType;
    /**
     * Starts as an empty list in initData so onVisible's empty check can trigger a load, and is
     * replaced by showOrderGroup.
     */
    private List<OrderInfo> orders;
    private TextView emptyText;//当没有订单时显示的内容
    private TextView myOrderText;
    private CheckBox myOrderCheck;
    private BonusDialog rewardDialog;
    private String rewardTradeId;
    private String rewardAmount;

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initViews() {
        myOrderText = rootView.findViewById(R.id.showMyOrderText);
        myOrderCheck = rootView.findViewById(R.id.myOrderCheck);
        // Toggling the box calls onCheckedChanged, which reloads with the new filter.
        myOrderCheck.setOnCheckedChangeListener(this);
        orderList = rootView.findViewById(R.id.orderList);
        orderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh reaches onRefresh and scrolling to the end reaches onLoadMore.
        orderList.setLoadingListener(this);
        adapter = new OrderAdapter(getActivity());
        // The adapter reports item, logistics and detail clicks back to this fragment.
        adapter.setOnOrderClickListener(this);
        orderList.setAdapter(adapter);
        emptyText = rootView.findViewById(R.id.tv_no_order);
    }

    @Override
    protected void initData() {
        // A new list on each initData, so a recreated view starts empty.
        orders = new ArrayList<>();
        // Registered here and unregistered in onDestroyView.
        EventBusHelper.register(this);
    }

    public void setOrderType(int orderType) {
        // Only stored; it takes effect with the next load.
        this.orderType = orderType;
    }

    /**
     * Sent as the operateType argument: 1 while the "my orders" box is checked, 0 otherwise.
     */
    private int onlyMine = 0;

    @Override
    public void onVisible() {
        super.onVisible();
        // Loads on first show or while the list is still empty, and only for a logged-in user.
        // Nothing is requested until a presenter has been set.
        if ((isFirstVisible()
                || (orders != null && orders.size() == 0)) && UserManager.getInstance().isLoggedIn()) {
            if (presenter != null) {
                // The indicator shown here is hidden by onLoadComplete or onLoadError.
                showProgress();
                presenter.loadOrdersPage(onlyMine, orderType);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageBean event) {
        // Refreshes only when logged in and visible. Otherwise it empties the shown list so stale
        // orders do not remain on screen.
        if (UserManager.getInstance().isLoggedIn() && isVisibleToUser()) {
            onRefresh();
        } else {
            // After UserManager.handleTokenExpired posts a PageBean the token is gone, so this
            // branch runs and the list empties.
            if (orders != null && adapter != null) {
                orders.clear();
                adapter.setOrders(orders);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initData.
        EventBusHelper.unregister(this);
    }

    @Override
    public void setPresenter(OrderContract.OrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showOrderGroup(OrderGroupInfo orderGroup) {
        // orders now points at the presenter's list, so it grows with later pages. When orderGroup
        // is null, the previous orders decide whether the empty text shows.
        if (orderGroup != null && adapter != null) {
            orders = orderGroup.getData();
            adapter.setOrders(orders);
        }
        if (orders == null || orders.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showConsumeResult(ConsumeInfo consumeInfo) {
        WithdrawSuccessDialog dialog = new WithdrawSuccessDialog(getActivity());
        // Success shows the cash gift and reloads. Failure with a code shows a failure message.
        // Null, or failure without a code, shows nothing.
        if (consumeInfo != null && consumeInfo.isRequestSuccess()) {
            dialog.showSuccess(consumeInfo.getData().getCashgift(), getString(R.string.order_withdraw_desc_1));
            dialog.show();
            // The reload runs behind the dialog, with no loading indicator of its own.
            onRefresh();
        } else if (consumeInfo != null && !TextUtils.isEmpty(consumeInfo.getCode())) {
            dialog.showFailure(getString(R.string.order_consume_fail));
            dialog.show();
        }
    }

    @Override
    public void onLoadComplete() {
        hideLoading();
    }

    @Override
    public void onLoadError() {
        hideLoading();
        // Ending both states stops the header and footer spinners so the user can pull or scroll
        // again after a failure.
        orderList.refreshComplete();
        orderList.loadMoreComplete();
    }

    @Override
    public void onRefresh() {
        // Always reloads from page 1 with the current filter and order type.
        if (presenter != null) {
            presenter.loadOrdersPage(onlyMine, orderType);
        }
    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            presenter.loadMorePage();
        }
    }


    @Override
    public void onItemClick(OrderInfo order) {
        // Autarky orders open the order detail screen at once, with no login checks.
        if (order.isAutarky()) {
            // Passed as true only when getOrderType() is 11.
            boolean needPayFlag = order.getOrderType() == 11;
            // The parent trade id goes in as decimal text through string concatenation.
            OrderDetailActivity.start(getContext(), order.getTradeParentId() + "", needPayFlag);
        } else {
            // Other orders need, in this order, a non-empty Taobao buy status and then an Alibc
            // login. A missing step starts that step and stops here; the user must tap again.
            if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getData().getTaobaoBuyStatus())) {
                showAuthDialog();
                return;
            }
            if (!AlibcManager.getInstance().isLoggedIn()) {
                AlibcManager.getInstance().login();
                return;
            }
            if (detailPresenter != null) {
                // The loading indicator is shown before the detail request is sent with itemId and
                // "1".
                showLoading();
                String itemId = String.valueOf(order.getNumIid());
                detailPresenter.requestShareBuy(itemId, "1");
            }
        }
    }

    @Override
    public void onLogisticsClick(OrderInfo orderInfo) {
        String tradeId = String.valueOf(orderInfo.getTradeParentId());
        if (!TextUtils.isEmpty(tradeId)) {
            // The web view gets the token parameter, the platform and the trade id as query
            // parameters of the shipping page.
            String url = "https://web.shop.example/shippingDetail?" + TokenUtils.buildTokenParam()
                    + "&platForm=Android" + "&tradeId=" + tradeId;
            NiceStoreWebView.start(getActivity(), url);
        }
    }

    @Override
    public void onAutarkyDetailClick(OrderInfo orderInfo) {
        String detailId = String.valueOf(orderInfo.getNumIid());
        AutarkyMerchandiseDetailActivity.start(getActivity(), detailId);
    }

    @Override
    public void onOrderDetailClick(OrderInfo orderInfo) {
        // Unlike onItemClick, this always passes true as the third argument, whatever the order
        // type.
        OrderDetailActivity.start(getContext(), orderInfo.getTradeParentId() + "", true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changing the filter always reloads from page 1 behind a loading indicator.
        if (isChecked) {
            onlyMine = 1;
        } else {
            onlyMine = 0;
        }
        showProgress();
        onRefresh();
    }

    public void showProgress() {
        showLoading();
    }

    @Override
    public void showRedPacket(String msg) {
        // Reloads the list first, then shows the reward dialog with close hidden and open shown.
        onRefresh();
        showRewardDialog(msg, View.INVISIBLE, View.VISIBLE);
    }

    /**
     * Created on the first showAuthDialog call.
     */
    private TbAuthorizeDialog authDialog;
    /**
     * Null until the auth setPresenter overload is called; the dialog's authorize click then does
     * nothing.
     */
    private AuthContract.AuthPresenter authPresenter;

    @Override
    public void setPresenter(AuthContract.AuthPresenter presenter) {
        this.authPresenter = presenter;
    }

    @Override
    public void showAuthResult(final TaoBaoAuthorizationInfo authInfo) {
        // Already logged in: the auth URL opens at once. Otherwise it opens from the login
        // callback.
        if (AlibcManager.getInstance().isLoggedIn()) {
            AliSdkWebViewProxyActivity.start(getActivity(), 1, authInfo.getData().getAuthUrl());
        } else {
            // authInfo is final so the callback can use it; the URL opens only when the login
            // reports onAuthDone.
            AlibcManager.getInstance().loginWithListener(new AlibcManager.LoginCallbackListener() {
                @Override
                public void onAuthDone() {
                    AliSdkWebViewProxyActivity.start(getActivity(), 1, authInfo.getData().getAuthUrl());
                }
            });
        }
    }

    /**
     * Null until the detail setPresenter overload runs; onItemClick then sends no detail request
     * and shows no indicator.
     */
    private MerchandiseDetailContract.MerchandiseDetailPresenterView detailPresenter;

    @Override
    public void setPresenter(MerchandiseDetailContract.MerchandiseDetailPresenterView presenter) {
        this.detailPresenter = presenter;
    }

    @Override
    public void showDetail(MerchandiseDetailInfo detailInfo) {
    }

    @Override
    public void handleMerchandiseAction(MerchandiseInfo merchandiseInfo) {
        // Same rule as onItemClick: without an AlibcManager login it starts the login and stops,
        // so the page is not opened until the next action.
        if (!AlibcManager.getInstance().isLoggedIn()) {
            AlibcManager.getInstance().login();
            return;
        }
        AlibcManager.getInstance().showPage(getActivity(), merchandiseInfo.getCouponClickUrl());
    }

    @Override
    public void showAutarkyInfo(AutarkyMerchandiseInfo autarkyMerchandiseInfo) {
    }

    @Override
    public void showBanners(List<BannerInfo> infos) {
    }

    @Override
    public void showDetailImages(List<String> infos) {
    }

    /**
     * The dialog and its listeners are built once and reused. Each call only changes the text and
     * the visibilities.
     */
    private void showRewardDialog(String rewardText, int showClose, int showOpen) {
        if (rewardDialog == null) {
            rewardDialog = new BonusDialog(getActivity());
            rewardDialog.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fields are read when the button is clicked, not when the listener is
                    // built.
                    rewardDialog.dismiss();
                    if (presenter != null) {
                        // rewardTradeId goes in as tradeId and rewardAmount as amount,
                        // following openRedPacket's parameter order.
                        presenter.openRedPacket(rewardTradeId, rewardAmount);
                        // The click is reported only when a presenter exists.
                        StatisticsReporter.reportEvent("newcomer_reward_click");
                    }
                }
            });

            rewardDialog.setWithdrawListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissed first so the dialog does not stay over the withdraw screen.
                    rewardDialog.dismiss();
                    StatisticsReporter.reportEvent("newcomer_reward_immediately");
                    WithdrawActivity.start(getActivity());
                }
            });

        }
        // These run on every call, so a reused dialog shows the latest text and button states.
        rewardDialog.setWithdrawTips(rewardText);
        rewardDialog.setCloseVisibility(showClose);
        rewardDialog.setOpenVisibility(showOpen);
        rewardDialog.show();
    }

    /**
     * Built once. The authorize click dismisses it and starts auth only if an auth presenter has
     * been set.
     */
    private void showAuthDialog() {
        if (authDialog == null) {
            authDialog = new TbAuthorizeDialog(getActivity());
            authDialog.setAuthorizeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is reported before the presenter check, so it counts even when no
                    // auth starts.
                    StatisticsReporter.report(new StatisticsBean("tb_authorize_dialog_auth_click"));
                    authDialog.dismiss();
                    if (authPresenter != null) {
                        authPresenter.startAuth();
                    }
                }
            });
        }
        // A reused dialog is shown again as it is; only the listener setup is skipped.
        authDialog.show();
    }

    @Override
    public void onOwnOrderChecked() {
    }

}
