/*
 * Sends the order screen's network requests and passes their results to OrderPresenter. Each
 * request type has one callback object built with this class as its listener, and ApiClient
 * reports back through the matching onSuccess overload or failure method. List results always
 * reach the presenter, as null when they fail, while the other request types report transport
 * failures only as a toast. setPresenter must run before any response arrives, since only the
 * check-own-order path tests for a missing presenter.
 */
package com.norvilix.nicestore.order;

import android.text.TextUtils;

import com.norvilix.nicestore.bean.CheckOwnOrderInfo;
import com.norvilix.nicestore.bean.ConsumeInfo;
import com.norvilix.nicestore.bean.OrderGroupInfo;
import com.norvilix.nicestore.bean.RedPacketInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.CheckOwnOrderInfoAdapter;
import com.norvilix.nicestore.callback2.ConsumeInfoAdapter;
import com.norvilix.nicestore.callback2.OrderGroupInfoAdapter;
import com.norvilix.nicestore.callback2.RedPacketCallback;
import com.norvilix.nicestore.order.OrderContract.OrderPresenter;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderModelImpl implements CheckOwnOrderInfoAdapter.Listener,
    ConsumeInfoAdapter.Listener,
    OrderGroupInfoAdapter.Listener,
    RedPacketCallback.RedPacketListener,
    OrderContract.OrderModel {

  private OrderPresenter presenter;

  /**
   * Each callback object is kept for the model's whole life, so every list request, paged or
   * filtered, reports to the same listener methods.
   */
  private OrderGroupInfoAdapter orderListRequest = new OrderGroupInfoAdapter(this);
  private ConsumeInfoAdapter consumeRequest = new ConsumeInfoAdapter(this);
  private CheckOwnOrderInfoAdapter checkOwnOrderRequest = new CheckOwnOrderInfoAdapter(this);
  private RedPacketCallback redPacketRequest = new RedPacketCallback(this);


  @Override
  public void setPresenter(OrderPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void requestOrders(int operateType, int pageNo) {
    Map<String, String> paramsMap = new HashMap<>();
    // Example: operateType 1 and pageNo 2 are sent as the strings "1" and "2" to the list
    // endpoint.
    paramsMap.put("operateType", String.valueOf(operateType));
    paramsMap.put("pageNo", String.valueOf(pageNo));
    ApiClient.getInstance().get("https://api.shop.example/api/front/v1/user/order/list", paramsMap, orderListRequest);
  }

  @Override
  public void requestOrdersByStatus(int operateType, int status, int pageNo) {
    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("operateType", String.valueOf(operateType));
    // Same endpoint as requestOrders; only the added tkStatus parameter differs.
    paramsMap.put("tkStatus", String.valueOf(status));
    paramsMap.put("pageNo", String.valueOf(pageNo));
    ApiClient.getInstance().get("https://api.shop.example/api/front/v1/user/order/list", paramsMap, orderListRequest);
  }

  @Override
  public void requestCheckOwnOrder(String tradeId, boolean isZeroShop) {
    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("tradeId", tradeId);
    // When isZeroShop is false the parameter is left out entirely rather than sent with another
    // value.
    if (isZeroShop) {
      // 零元店铺标记
      paramsMap.put("isZeroShop", "3");
    }
    // Posts the fields as a form, as requestOpenRedPacket does, while both list requests use get.
    ApiClient.getInstance().postForm("https://api.shop.example/api/front/v1/user/order/checkOwnOrder", paramsMap, checkOwnOrderRequest);
  }

  @Override
  public void requestOpenRedPacket(String tradeId, String amount) {
    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("tradeId", tradeId);
    paramsMap.put("amount", amount);
    ApiClient.getInstance().postForm("https://api.shop.example/api/front/v1/user/order/openRedPacket", paramsMap, redPacketRequest);
  }

  @Override
  public void onSuccess(OrderGroupInfo info) {
    // A response whose success flag is false reaches the presenter as null, like a transport
    // failure. Its message, if any, is shown as a toast.
    if (info != null && info.isRequestSuccess()) {
      presenter.handleOrderGroup(info);
    } else {
      presenter.handleOrderGroup(null);
      if (info != null && info.getMsg() != null) {
        ToastUtils.showToast(info.getMsg());
      }
    }
  }

  @Override
  public void onFailure(String msg) {
    // A transport failure, like a non-success response, reaches the presenter, passed as null.
    // The view keeps its old list in that case.
    presenter.handleOrderGroup(null);
    ToastUtils.showToast(msg);
  }

  @Override
  public void onSuccess(ConsumeInfo info) {
    // Any non-null consume result is forwarded, success or not; the success flag and code are
    // checked later, as in OrderListFragment.showConsumeResult.
    if (info != null) {
      presenter.handleConsume(info);
    }
  }

  @Override
  public void onConsumeFailure(String msg) {
    ToastUtils.showToast(msg);
  }


  @Override
  public void onSuccess(RedPacketInfo info) {
    // A null result, or a failed one with an empty message, is dropped without a toast.
    if (info != null && info.isRequestSuccess()) {
      presenter.handleRedPacket(info);
    } else if (info != null && !TextUtils.isEmpty(info.getMsg())) {
      ToastUtils.showToast(info.getMsg());
    }
  }

  @Override
  public void onRedPacketError(String msg) {
    ToastUtils.showToast(msg);
  }

  @Override
  public void onSuccess(CheckOwnOrderInfo info) {
    if (info != null && info.isRequestSuccess()) {
      // The only callback that tolerates a missing presenter; a successful check is then
      // discarded.
      if (presenter != null) {
        presenter.handleCheckOwnOrder(info);
      }
    } else if (info != null && !TextUtils.isEmpty(info.getMsg())) {
      ToastUtils.showToast(info.getMsg());
    }
  }

  @Override
  public void onCheckOwnOrderFailure(String msg) {
    ToastUtils.showToast(msg);
  }
}
