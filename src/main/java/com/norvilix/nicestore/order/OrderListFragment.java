/*
 * Shows one tab of the user's orders and turns taps into navigation. onVisible, pull-to-refresh,
 * the my-orders checkbox and page events call the presenter's loadOrders with the current
 * operateType. Results come back through showOrderGroup, which swaps the list and toggles the
 * empty text. Taps arrive from OrderAdapter: autarky orders open the order detail screen, while
 * other orders need a buy status and an Alibc login before a share-buy request goes to the
 * merchandise detail presenter. The three presenters attach through the setPresenter overloads,
 * and a load or request is skipped while its presenter is null.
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
import com.norvilix.nicestore.alibc.AuthContract.AuthPresenter;
import com.norvilix.nicestore.alibc.AuthContract.AuthView;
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
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailContract.MerchandiseDetailPresenterView;
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailContract.MerchandiseDetailView;
import com.norvilix.nicestore.order.OrderAdapter.OrderClickListener;
import com.norvilix.nicestore.order.OrderContract.OrderPresenter;
import com.norvilix.nicestore.order.OrderContract.OrderView;
import com.norvilix.nicestore.shopping.OrderDetailActivity;
import com.norvilix.nicestore.net.TokenUtils;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.webview.NiceStoreWebView;
import com.norvilix.nicestore.withdraw.WithdrawActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends BaseFragment implements
    CompoundButton.OnCheckedChangeListener,
    XRecyclerView.LoadingListener,
    AuthView,
    MerchandiseDetailView,
    OrderClickListener,
    OrderView {
  private OrderPresenter presenter;
  private AuthPresenter authPresenter;
  private MerchandiseDetailPresenterView detailPresenter;
  private BonusDialog newcomerDialog;
  private TbAuthorizeDialog authDialog;

  private XRecyclerView orderList;
  private OrderAdapter adapter;
  private TextView emptyText;
  private TextView myOrderText;
  private CheckBox myOrderCheck;
  /**
   * Holds the list last shown; showOrderGroup replaces it with the response's own list, and
   * onEvent clears it in place.
   */
  private List<OrderInfo> orders;

  /**
   * Sent as the operateType request parameter: 1 while the my-orders checkbox is checked, 0
   * otherwise.
   */
  private int operateType = 0;

  private String rewardTradeId;
  private String rewardAmount;

  @Override
  protected void initViews() {
    myOrderText = rootView.findViewById(R.id.showMyOrderText);
    myOrderCheck = rootView.findViewById(R.id.myOrderCheck);
    myOrderCheck.setOnCheckedChangeListener(this);

    orderList = rootView.findViewById(R.id.orderList);
    orderList.setLayoutManager(new LinearLayoutManager(getActivity()));
    orderList.setLoadingListener(this);
    adapter = new OrderAdapter(getActivity());
    adapter.setOnOrderClickListener(this);
    orderList.setAdapter(adapter);
    emptyText = rootView.findViewById(R.id.tv_no_order);
  }

  @Override
  protected String getPageName() {
    return "";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_order;
  }

  @Override
  protected void initData() {
    orders = new ArrayList<>();
    // Paired with the unregister in onDestroyView, so page events reach onEvent only between the
    // two calls.
    EventBusHelper.register(this);
  }

  @Override
  public void onVisible() {
    super.onVisible();
    // Loads on the first visible pass, and again whenever the list is still empty, for example
    // after a failed first load. A logged-out user or a missing presenter skips both the load and
    // the progress view.
    if (isFirstVisible() || (orders != null && orders.size() == 0)) {
      if (UserManager.getInstance().isLoggedIn() && presenter != null) {
        showProgress();
        presenter.loadOrders(operateType);
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBusHelper.unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PageBean bean) {
    // A page event reloads only when the user is logged in and the tab is visible; otherwise the
    // list is emptied, so a logged-out user sees no orders.
    if (UserManager.getInstance().isLoggedIn() && isVisibleToUser()) {
      onRefresh();
    } else {
      if (orders != null && adapter != null) {
        orders.clear();
        adapter.setOrders(orders);
      }
    }
  }

  @Override
  public void setPresenter(OrderPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void setPresenter(MerchandiseDetailPresenterView detailPresenter) {
    this.detailPresenter = detailPresenter;
  }

  @Override
  public void setPresenter(AuthPresenter authPresenter) {
    this.authPresenter = authPresenter;
  }

  @Override
  public void showAutarkyInfo(AutarkyMerchandiseInfo merchandiseInfo) {
  }

  @Override
  public void showDetail(MerchandiseDetailInfo merchandiseDetailInfo) {

  }

  @Override
  public void showBanners(List<BannerInfo> list) {
  }

  @Override
  public void showDetailImages(List<String> list) {
  }

  @Override
  public void showAuthResult(final TaoBaoAuthorizationInfo authInfo) {
    // With an existing Alibc login the authorization URL opens at once; otherwise it opens from
    // the login callback, after onAuthDone.
    if (AlibcManager.getInstance().isLoggedIn()) {
      AliSdkWebViewProxyActivity.start(getActivity(), 1, authInfo.getData().getAuthUrl());
    } else {
      AlibcManager.getInstance().loginWithListener(new AlibcManager.LoginCallbackListener() {
        @Override
        public void onAuthDone() {
          AliSdkWebViewProxyActivity.start(getActivity(), 1, authInfo.getData().getAuthUrl());
        }
      });
    }
  }

  @Override
  public void showOrderGroup(OrderGroupInfo orderGroupInfo) {
    // A null group, which OrderModelImpl sends on failure, leaves the current list and adapter as
    // they were; the empty text is then set from whatever list is kept. Example: a failed first
    // load keeps the empty list from initData, so the empty text shows.
    if (orderGroupInfo != null && adapter != null) {
      orders = orderGroupInfo.getData();
      adapter.setOrders(orders);
    }
    if (orders == null || orders.size() == 0) {
      emptyText.setVisibility(View.VISIBLE);
    } else {
      emptyText.setVisibility(View.GONE);
    }
  }

  @Override
  public void showConsumeResult(ConsumeInfo consumeResult) {
    WithdrawSuccessDialog withdrawDialog = new WithdrawSuccessDialog(getActivity());
    // Success shows the cash gift with a fixed description and reloads the list; a failed result
    // that carries a code shows the failure text; a null result, or one without a code, shows
    // nothing.
    if (consumeResult != null && consumeResult.isRequestSuccess()) {
      withdrawDialog.showSuccess(consumeResult.getData().getCashgift(), getString(R.string.order_withdraw_desc_1));
      withdrawDialog.show();
      onRefresh();
    } else if (consumeResult != null && !TextUtils.isEmpty(consumeResult.getCode())) {
      withdrawDialog.showFailure(getString(R.string.order_consume_fail));
      withdrawDialog.show();
    }
  }

  @Override
  public void onOwnOrderChecked() {
  }

  @Override
  public void showRedPacket(String msg) {
    // The message goes to the bonus dialog as its tips text.
    onRefresh();
    showNewcomerReward(msg, View.INVISIBLE, View.VISIBLE);
  }

  public void showProgress() {
    showLoading();
  }

  @Override
  public void onLoadComplete() {
    hideLoading();
  }

  @Override
  public void onLoadError() {
    // Stops both the pull-refresh and load-more indicators as well as the loading view, since an
    // error can end either kind of request.
    hideLoading();
    orderList.refreshComplete();
    orderList.loadMoreComplete();
  }

  @Override
  public void onRefresh() {
    // Reloads with the current operateType; with no presenter attached this does nothing, and so
    // do the reloads that showConsumeResult, showRedPacket and onEvent trigger.
    if (presenter != null) {
      presenter.loadOrders(operateType);
    }
  }

  @Override
  public void onLoadMore() {
    // No page or filter is passed, so the presenter chooses what the next page is.
    if (presenter != null) {
      presenter.loadMore();
    }
  }

  @Override
  public void onItemClick(final OrderInfo orderInfo) {
    // Autarky orders open order detail with a pay flag taken from orderType, not tkStatus:
    // orderType 11 passes true, and any other value passes false.
    if (orderInfo.isAutarky()) {
      boolean needPayFlag = orderInfo.getOrderType() == 11;
      OrderDetailActivity.start(getContext(), orderInfo.getTradeParentId() + "", needPayFlag);
    } else {
      // Other orders pass three checks in turn, each returning early: a non-empty buy status on
      // the stored user info (else the authorize dialog opens), an Alibc login (else login
      // starts), then a detail presenter to send the share-buy request with flag "1".
      if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getData().getTaobaoBuyStatus())) {
        showAuthorizeDialog();
        return;
      }
      if (!AlibcManager.getInstance().isLoggedIn()) {
        AlibcManager.getInstance().login();
        return;
      }
      if (detailPresenter != null) {
        showLoading();
        String itemId = String.valueOf(orderInfo.getNumIid());
        String shareBuy = "1";
        detailPresenter.requestShareBuy(itemId, shareBuy);
      }
    }
  }

  @Override
  public void onLogisticsClick(OrderInfo orderInfo) {
    String tradeParentId = String.valueOf(orderInfo.getTradeParentId());
    if (!TextUtils.isEmpty(tradeParentId)) {
      // The URL carries the token parameter, the Android platform marker and the parent trade id,
      // and opens in the in-app web view.
      String shippingUrl = "https://h5.shop.example/shippingDetail?" + TokenUtils.buildTokenParam() + "&platForm=Android&tradeId=" + tradeParentId;
      NiceStoreWebView.start(getActivity(), shippingUrl);
    }
  }

  @Override
  public void onAutarkyDetailClick(OrderInfo orderInfo) {
    String itemId = String.valueOf(orderInfo.getNumIid());
    AutarkyMerchandiseDetailActivity.start(getActivity(), itemId);
  }

  @Override
  public void onOrderDetailClick(OrderInfo orderInfo) {
    // The pay button always opens order detail with the pay flag set, unlike a row tap, which
    // derives the flag from orderType.
    OrderDetailActivity.start(getContext(), orderInfo.getTradeParentId() + "", true);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Each change shows the progress view and reloads at once, so the new operateType applies to
    // that reload. Example: checking the box sends operateType 1.
    if (isChecked) {
      operateType = 1;
    } else {
      operateType = 0;
    }
    showProgress();
    onRefresh();
  }

  private void showNewcomerReward(String amount, int closeVisibility, int sendVisibility) {
    // The dialog and its listeners are built on first use and then reused; later calls only update
    // the tips text, taken from the amount argument, and the two visibilities before showing it.
    // Close dismisses and, when a presenter is attached, opens the red packet with rewardTradeId
    // and rewardAmount and reports its event. Withdraw dismisses, reports an event and opens the
    // withdraw screen.
    if (newcomerDialog == null) {
      newcomerDialog = new BonusDialog(getActivity());
      newcomerDialog.setCloseListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          newcomerDialog.dismiss();

          if (presenter != null) {
            presenter.openRedPacket(rewardTradeId, rewardAmount);
            StatisticsReporter.reportEvent("newcomer_reward_click");
          }
        }
      });
      newcomerDialog.setWithdrawListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          newcomerDialog.dismiss();
          StatisticsReporter.reportEvent("newcomer_reward_immediately");
          WithdrawActivity.start(getActivity());
        }
      });
    }
    newcomerDialog.setWithdrawTips(amount);
    newcomerDialog.setCloseVisibility(closeVisibility);
    newcomerDialog.setOpenVisibility(sendVisibility);
    newcomerDialog.show();
  }

  private void showAuthorizeDialog() {
    // Created once and reused; its authorize button reports the click, dismisses the dialog and
    // starts authorization if an auth presenter is attached.
    if (authDialog == null) {
      authDialog = new TbAuthorizeDialog(getActivity());
      authDialog.setAuthorizeListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          StatisticsReporter.report(new StatisticsBean("tb_authorize_dialog_auth_click"));
          authDialog.dismiss();
          if (authPresenter != null) {
            authPresenter.startAuth();
          }
        }
      });
    }
    authDialog.show();
  }

  @Override
  public void handleMerchandiseAction(MerchandiseInfo merchandiseInfo) {
    // Without an Alibc login this starts a login and drops the action, so the coupon click URL
    // opens only when already logged in.
    if (!AlibcManager.getInstance().isLoggedIn()) {
      AlibcManager.getInstance().login();
      return;
    }
    AlibcManager.getInstance().showPage(getActivity(), merchandiseInfo.getCouponClickUrl());
  }
}
