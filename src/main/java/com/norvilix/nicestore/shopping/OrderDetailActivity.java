/*
 * Shows one order fetched by trade id and lets the user pay for it or apply for after-sales
 * service. start puts the trade id and an auto-pay flag into the intent; initData wires the click
 * handlers and calls loadIntentData, which feeds loadOrderDetail. A successful fetch stores
 * orderDetail and refreshViews draws it; an unpaid order can open the PayDialog, whose choice goes
 * into orderInfo and on to the order presenter. Payment results arrive at onPaySuccess or
 * onPayFailure, either straight from the Alipay call or through a StatusBean event, and success
 * reloads the detail so the new status shows.
 */
package com.norvilix.nicestore.shopping;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.zhenpinlive.wxapi.WXContract;
import com.cf.zhenpinlive.wxapi.WXPresenter;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.afterservice.AfterServiceActivity;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.bean.CreateOrderResult;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.bean.OrderDetailResult;
import com.norvilix.nicestore.bean.OrderInfo;
import com.norvilix.nicestore.bean.ShippingDetailInfo;
import com.norvilix.nicestore.bean.WXPayParamsInfo;
import com.norvilix.nicestore.bean.WXUserInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback.ResponseCallback;
import com.norvilix.nicestore.dialog.PayDialog;
import com.norvilix.nicestore.event.StatusBean;
import com.norvilix.nicestore.net.TokenUtils;
import com.norvilix.nicestore.order.mvp.OrderContract;
import com.norvilix.nicestore.order.mvp.OrderPresenterImpl;
import com.norvilix.nicestore.notice.OrderParams;
import com.norvilix.nicestore.notice.ResultListener;
import com.norvilix.nicestore.pay.AlipayUtils;
import com.norvilix.nicestore.util.time.DateUtils;
import com.norvilix.nicestore.util2.ClipboardUtils;
import com.norvilix.nicestore.util2.ImageUtils;
import com.norvilix.nicestore.util2.ToastUtils;
import com.norvilix.nicestore.webview.NiceStoreWebView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：订单详情页
 */
public class OrderDetailActivity extends BaseActivity implements WXContract.View, OrderContract.OrderView, ResultListener {
    /**
     * 微信支付P
     */
    private WXContract.Presenter wxPayPresenter;
    /**
     * 订单管理P
     */
    private OrderContract.OrderPresenter orderPresenter;
    /**
     * 订单详情信息
     */
    private OrderDetailResult.OrderDetailData orderDetail;

    // TOP Layout
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private ImageView locationImage;

    // Goods Layout
    private ImageView goodsImage;
    private TextView goodsNameText;
    private TextView goodsPriceText;
    private TextView goodsNumView;

    // Status Layout
    private TextView statusText;
    private TextView statusTipsText;

    // Logistics Layout
    private TextView logisticsDescText;
    private TextView logisticsTimeText;

    // Detail Layout
    private TextView goodsTotalPriceText;
    private TextView numberText;
    private TextView orderPriceText;
    private TextView payTypeText;
    private TextView payTimeText;
    private TextView copyButton;

    // Bottom Layout
    private View payButtonLayout;
    private TextView commonButton;

    // 物流入口与加载失败页
    private View logisticsView;
    private View emptyLayout;
    private ImageView logisticsImage;
    private TextView logisticsEmptyText;

    /**
     * 当前订单的支付信息
     */
    private OrderParams orderInfo = new OrderParams();
    /**
     * 支付方式选择弹框
     */
    private PayDialog payTypeDialog;
    /**
     * 加载完成后若订单未支付，是否直接弹出支付方式选择框
     */
    private boolean needPayFlag = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Binds every view field once; the click handlers that use them are attached later in
     * initData, so nothing here needs order data.
     */
    @Override
    protected void initViews() {
        nameText = findViewById(R.id.tv_order_detail_name);
        phoneText = findViewById(R.id.tv_order_detail_phone);
        addressText = findViewById(R.id.tv_order_detail_address);
        locationImage = findViewById(R.id.iv_order_detail_location);

        goodsImage = findViewById(R.id.iv_order_detail_goods);
        goodsNameText = findViewById(R.id.tv_order_detail_goods_name);
        goodsPriceText = findViewById(R.id.tv_order_detail_goods_price);
        goodsNumView = findViewById(R.id.tv_order_detail_goods_num);

        statusText = findViewById(R.id.tv_order_detail_status);
        statusTipsText = findViewById(R.id.tv_order_detail_status_tips);

        logisticsDescText = findViewById(R.id.tv_order_detail_logistics_desc);
        logisticsTimeText = findViewById(R.id.tv_order_detail_logistics_time);

        goodsTotalPriceText = findViewById(R.id.tv_order_detail_goods_total_price);
        numberText = findViewById(R.id.tv_order_detail_number);
        orderPriceText = findViewById(R.id.tv_order_detail_order_price);
        payTypeText = findViewById(R.id.tv_order_detail_pay_type);
        payTimeText = findViewById(R.id.tv_order_detail_pay_time);

        copyButton = findViewById(R.id.btn_order_detail_copy);
        payButtonLayout = findViewById(R.id.layout_order_detail_btn);
        commonButton = findViewById(R.id.btn_order_detail_common);

        logisticsView = findViewById(R.id.view_order_detail_logistics);
        emptyLayout = findViewById(R.id.layout_order_detail_empty);
        logisticsImage = findViewById(R.id.iv_order_detail_logistics);
        logisticsEmptyText = findViewById(R.id.tv_order_detail_logistics_empty);

        findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleText = findViewById(R.id.topTitle);
        titleText.setText(R.string.order_detail_title);
    }

    @Override
    protected void initFragments() {

    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so onEvent only receives StatusBean
        // events while this screen exists.
        EventBusHelper.register(this);
        // Both presenters get this activity as their view; the setPresenter overrides below can
        // replace them afterwards.
        wxPayPresenter = new WXPresenter(this);
        orderPresenter = new OrderPresenterImpl(this);
        // 物流信息
        logisticsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking page opens only when a trade id is known and the loaded order has
                // at least one shipping record; before the first successful load orderDetail is
                // null and the tap does nothing.
                if (TextUtils.isEmpty(orderInfo.tradeId) || orderDetail == null
                        || orderDetail.orderShipping.list == null || orderDetail.orderShipping.list.size() == 0) {
                    return;
                }
                // The page address carries the token parameter from TokenUtils, a platform marker
                // and the trade id, so the web page can identify the user and the order.
                String url = "https://h5.shop.example/shippingDetail?" + TokenUtils.buildTokenParam()
                        + "&" + "platForm" + "=" + "Android" + "&" + "tradeId" + "=" + orderInfo.tradeId;
                NiceStoreWebView.start(activityContext, url);
            }
        });
        // 确认支付或申请售后
        commonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unpaid order opens the pay dialog; any other loaded order with a trade id
                // goes to after-sales with the order's payPrice. When refreshViews hides
                // payButtonLayout, this button cannot be reached.
                if (orderDetail != null && orderDetail.tkStatus == OrderInfo.TYPE_WAIT_PAY) {
                    // 未支付，则选择支付方式，确认支付
                    showPayTypeDialog();
                } else if (orderDetail != null && !TextUtils.isEmpty(orderInfo.tradeId)) {
                    // 申请退换货
                    AfterServiceActivity.start(OrderDetailActivity.this,
                            orderInfo.tradeId, orderDetail.payPrice);
                }
            }
        });
        // 复制
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the whole displayed text, which is the formatted order_detail_number
                // string, so any label in that resource is copied along with the trade id.
                ClipboardUtils.copyToClipboard(numberText.getText().toString());
                ToastUtils.showToast(getString(R.string.order_detail_copy_success));
            }
        });
        // 加载失败时点击重试
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the same trade id; with an empty id loadOrderDetail only shows the
                // empty layout again.
                loadOrderDetail();
            }
        });
        // 加载数据
        loadIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initData; without it the bus would keep a reference to
        // the destroyed activity.
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusBean status) {
        // An enabled status counts as a successful payment and reloads the order; otherwise the
        // failure path runs, which shows a fixed message and ignores the label.
        if (status.isEnabled()) {
            onPaySuccess();
        } else {
            onPayFailure(status.getLabel());
        }
    }

    @Override
    protected String getTrackPageName() {
        return "订单详情页";
    }

    @Override
    protected String getPageName() {
        return null;
    }

    private void loadIntentData() {
        // The extra keys must match the ones written in start; a missing flag means the dialog
        // never opens by itself.
        needPayFlag = getIntent().getBooleanExtra("KEY_FLAG_PAY", false);
        orderInfo.tradeId = getIntent().getStringExtra("KEY_TRADE_ID");
        loadOrderDetail();
    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail() {
        // Without a trade id no request is made and the retry layout is shown at once.
        if (TextUtils.isEmpty(orderInfo.tradeId)) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("tradeId", orderInfo.tradeId);
        // Every callback path below calls hideLoading, so the spinner is always closed after a
        // response or a failure.
        showLoading();
        ApiClient.getInstance().get("https://api.shop.example/api/front/v1/user/order/detail",
                param, new ResponseCallback<OrderDetailResult>() {
                    @Override
                    public Class<OrderDetailResult> getResponseClass() {
                        return OrderDetailResult.class;
                    }

                    @Override
                    public void onSuccess(OrderDetailResult response) {
                        // All three checks must pass; a null body, null data or a request the
                        // server marks as failed all fall back to the empty layout.
                        if (response != null && response.data != null && response.isRequestSuccess()) {
                            emptyLayout.setVisibility(View.GONE);
                            // 更新订单信息
                            orderDetail = response.data;
                            refreshViews();
                            // The flag is cleared before opening the dialog, so later reloads
                            // after paying or retrying do not pop it open again.
                            if (orderDetail.tkStatus == OrderInfo.TYPE_WAIT_PAY && needPayFlag) {
                                // 已下单处于未支付状态
                                needPayFlag = false;
                                showPayTypeDialog();
                            }
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The error text from the client is shown as a toast while the tappable
                        // retry layout stays visible.
                        emptyLayout.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(msg);
                        hideLoading();
                    }
                });
    }

    /**
     * 更新界面视图
     */
    private void refreshViews() {
        // Reached only on a null orderDetail; the success path always stores non-null data before
        // calling.
        if (orderDetail == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Tips and buttons are hidden first and each status branch turns on only what it needs, so
        // a reload after the status changes leaves nothing stale from the earlier draw.
        statusTipsText.setVisibility(View.GONE);
        payButtonLayout.setVisibility(View.GONE);
        if (orderDetail.tkStatus == OrderInfo.TYPE_WAIT_PAY) {
            // 待付款
            statusText.setText(R.string.order_detail_status_1);
            payButtonLayout.setVisibility(View.VISIBLE);
            commonButton.setText(R.string.order_confirm_pay_now);
        } else if (orderDetail.tkStatus == OrderInfo.TYPE_WAIT_SEND) {
            // 待发货
            statusText.setText(R.string.order_detail_status_2);
            statusTipsText.setVisibility(View.VISIBLE);
            // 代发货，展示最晚发货提示
            String time = DateUtils.formatDateTime("" + (orderDetail.createTime + 172800000L));
            // The deadline is createTime plus 172800000 ms, which is 48 hours; an order created at
            // 10:00 on one day shows 10:00 two days later.
            statusTipsText.setText(String.format(getString(R.string.order_detail_least_time), time));
            payButtonLayout.setVisibility(View.VISIBLE);
            commonButton.setText(R.string.order_detail_service);
        } else if (orderDetail.tkStatus == OrderInfo.TYPE_HAS_LOGISTICS) {
            // 待收货
            statusText.setText(R.string.order_detail_status_3);
            statusTipsText.setVisibility(View.VISIBLE);
            // 待收货，展示离确认收货剩余天数
            long leftTime = orderDetail.createTime + 1296000000L
                    - System.currentTimeMillis();
            // Remaining time is createTime plus 1296000000 ms, which is 15 days, minus the current
            // time, clamped so an overdue order does not go negative.
            if (leftTime < 0) {
                leftTime = 0;
            }
            // Integer division floors to whole days: 50 hours left gives 2, and 36 hours left
            // gives 1.
            long day = leftTime / (24 * 60 * 60 * 1000);
            // Less than a full day left, including the clamped zero, is still shown as 1 day
            // rather than 0.
            if (0 == day) {
                day = 1;
            }
            statusTipsText.setText(String.format(getString(R.string.order_detail_least_shipping_time), day + ""));
        } else if (orderDetail.tkStatus == 3
                || orderDetail.tkStatus == 16) {
            // 交易成功
            statusText.setText(R.string.order_detail_status_5);
        } else if (orderDetail.tkStatus == 13) {
            // 已收货
            statusText.setText(R.string.order_detail_status_4);
        }

        // With at least one shipping record the first entry's status and time are shown; with
        // none, only the empty hint is visible.
        if (orderDetail.orderShipping.list != null && orderDetail.orderShipping.list.size() != 0) {
            logisticsEmptyText.setVisibility(View.GONE);
            logisticsImage.setVisibility(View.VISIBLE);
            logisticsDescText.setVisibility(View.VISIBLE);
            logisticsTimeText.setVisibility(View.VISIBLE);
            // 最新物流信息
            ShippingDetailInfo.SingleShippingData shipping = orderDetail.orderShipping.list.get(0);
            logisticsDescText.setText(shipping.status);
            logisticsTimeText.setText(shipping.time);
        } else {
            logisticsEmptyText.setVisibility(View.VISIBLE);
            logisticsImage.setVisibility(View.GONE);
            logisticsDescText.setVisibility(View.GONE);
            logisticsTimeText.setVisibility(View.GONE);
        }
        nameText.setText(orderDetail.receiverName);
        phoneText.setText(orderDetail.receiverPhone);
        addressText.setText(orderDetail.getShowAddress());
        ImageUtils.loadImage(this, goodsImage, orderDetail.picUrl);
        goodsNameText.setText(orderDetail.itemTitle);
        // Unit price, total and the price line in the details all use payPrice or price with the
        // same currency prefix, and the total text is later reused as the pay button label.
        goodsPriceText.setText(getString(R.string.share_rmb) + orderDetail.price);
        goodsTotalPriceText.setText(getString(R.string.share_rmb) + orderDetail.payPrice);
        goodsNumView.setText("x" + orderDetail.count);
        numberText.setText(String.format(getString(R.string.order_detail_number), orderDetail.tradeId));
        orderPriceText.setText(String.format(getString(R.string.order_detail_total_price),
                getString(R.string.share_rmb) + orderDetail.payPrice));
        // payType 1 shows Alipay, any other value below 3 shows WeChat Pay, and 3 or above hides
        // the row.
        if (orderDetail.payType < 3) {
            String type = getString(R.string.order_detail_pay_type) + getString(orderDetail.payType == 1 ? R.string.order_confirm_alipay : R.string.order_confirm_wechat_pay);
            payTypeText.setText(type);
            payTypeText.setVisibility(View.VISIBLE);
        } else {
            payTypeText.setVisibility(View.GONE);
        }
        // The pay-time row is formatted from createTime, the same timestamp used for the deadlines
        // above.
        payTimeText.setText(String.format(getString(R.string.order_detail_pay_time),
                DateUtils.formatDateTime("" + orderDetail.createTime)));
    }

    /**
     * 显示支付方式选择弹框
     */
    private void showPayTypeDialog() {
        // One dialog instance is reused; listeners, address, button text and countdown are reset
        // on every call, so they always reflect the current orderDetail.
        if (payTypeDialog == null) {
            payTypeDialog = new PayDialog(this, false);
        }
        payTypeDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTypeDialog.dismiss();
            }
        });
        payTypeDialog.setPayListener(new PayDialog.PayListener() {
            @Override
            public void onPay(int type) {
                // The selected pay type travels to createOrder in orderInfo.payType.
                orderInfo.payType = type;
                // The order is submitted before the dialog closes; the chosen type has already
                // been stored for createOrder.
                submitOrder();
                payTypeDialog.dismiss();
            }
        });
        // Needs a loaded orderDetail; both callers reach this only after a successful load.
        payTypeDialog.setAddress(orderDetail.getShowAddress());
        payTypeDialog.setPayButtonText(goodsTotalPriceText.getText().toString());
        payTypeDialog.startCountDown(orderDetail.createTime);
        // Guards against showing the same dialog twice when it is already open.
        if (!payTypeDialog.isShowing()) {
            payTypeDialog.show();
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Skips the call when no presenter or trade id exists; otherwise createOrder gets an empty
        // MerchandiseInfo and the current orderInfo.
        if (orderPresenter == null || TextUtils.isEmpty(orderInfo.tradeId)) {
            return;
        }
        orderPresenter.createOrder(new MerchandiseInfo(), orderInfo);
    }

    /**
     * Writes the two extras that loadIntentData reads back; needPay asks the screen to open the
     * pay dialog once the order loads as unpaid.
     */
    public static void start(Context context, String tradeId, boolean needPay) {
        Intent intent = new Intent();
        intent.setClass(context, OrderDetailActivity.class);
        intent.putExtra("KEY_TRADE_ID", tradeId);
        intent.putExtra("KEY_FLAG_PAY", needPay);
        context.startActivity(intent);
    }

    @Override
    public void setPresenter(WXContract.Presenter presenter) {
        // Replaces the presenter built in initData with the one handed in.
        wxPayPresenter = presenter;
    }

    @Override
    public void setPresenter(OrderContract.OrderPresenter presenter) {
        // Replaces the order presenter built in initData with the one handed in.
        orderPresenter = presenter;
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void showUserInfo(WXUserInfo userInfo) {

    }

    @Override
    public void startAlipay(CreateOrderResult data) {
        // 以支付宝方式支付
        orderInfo.createTime = data.data.createTime;
        // The trade id from the create result replaces the stored one, so the reload after payment
        // fetches this order.
        orderInfo.tradeId = data.data.tradeId;
        // This activity is passed as the ResultListener, so the Alipay outcome lands in
        // onPaySuccess or onPayFailure.
        AlipayUtils.pay(this, data, this);
    }

    @Override
    public void startWechatPay(CreateOrderResult data) {
        // 以微信方式支付
        orderInfo.createTime = data.data.createTime;
        orderInfo.tradeId = data.data.tradeId;
        // With no WeChat presenter or no data, no payment starts.
        if (wxPayPresenter == null || data == null) {
            return;
        }
        // The six fields are copied one by one from the create result into the request handed to
        // the WeChat presenter.
        WXPayParamsInfo mWXPayParams = new WXPayParamsInfo();
        mWXPayParams.setAppid(data.data.appId);
        mWXPayParams.setPartnerid(data.data.partnerId);
        mWXPayParams.setPrepayid(data.data.prepayId);
        mWXPayParams.setNoncestr(data.data.nonceStr);
        mWXPayParams.setTimestamp(data.data.timestamp);
        mWXPayParams.setSign(data.data.sign);
        wxPayPresenter.pay(mWXPayParams);
    }

    @Override
    public void onPaySuccess() {
        // Reloads from the server so the status, buttons and logistics show the paid order.
        loadOrderDetail();
    }

    @Override
    public void onPayFailure(String message) {
        // Always the same string resource; the message passed in is not shown.
        ToastUtils.showToast(getString(R.string.order_detail_failed));
    }
}
