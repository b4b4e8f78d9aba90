/*
 * Runs checkout for one product: it shows the product, a delivery address, a payment choice, a
 * quantity and a remark, then asks the order presenter to create an order and hands the result to
 * Alipay or WeChat Pay. The shared orderParams object collects the choices from the click
 * listeners and address handlers, and it stores the trade id and creation time that the payment
 * callbacks need later. The address first comes from a default-address request and can then be
 * replaced by EventBus string events carrying address JSON. Payment outcomes arrive through
 * ResultListener callbacks or StatusBean events and lead either to the order detail screen or to a
 * retry dialog. The screen needs the goods extra that start puts into the intent.
 */
package com.norvilix.nicestore.shopping;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cf.zhenpinlive.wxapi.WXContract;
import com.cf.zhenpinlive.wxapi.WXPresenter;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.net.TokenUtils;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.bean.AddressInfoBean;
import com.norvilix.nicestore.bean.CreateOrderResult;
import com.norvilix.nicestore.bean.DefaultAddressResult;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.bean.WXPayParamsInfo;
import com.norvilix.nicestore.bean.WXUserInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback.ResponseCallback;
import com.norvilix.nicestore.dialog.PayDialog;
import com.norvilix.nicestore.event.StatusBean;
import com.norvilix.nicestore.log.AppLogger;
import com.norvilix.nicestore.order.mvp.OrderContract;
import com.norvilix.nicestore.order.mvp.OrderPresenterImpl;
import com.norvilix.nicestore.notice.OrderParams;
import com.norvilix.nicestore.notice.ResultListener;
import com.norvilix.nicestore.pay.AlipayUtils;
import com.norvilix.nicestore.util2.ImageUtils;
import com.norvilix.nicestore.util2.NumberUtils;
import com.norvilix.nicestore.util2.PriceUtils;
import com.norvilix.nicestore.util2.ToastUtils;
import com.norvilix.nicestore.webview.NiceStoreWebView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements three callback contracts: WXContract.View receives the WeChat presenter,
 * OrderContract.OrderView receives the order presenter and the created-order results, and
 * ResultListener receives the Alipay outcome because this activity passes itself to
 * AlipayUtils.pay.
 */
public class OrderConfirmActivity extends BaseActivity implements WXContract.View, OrderContract.OrderView, ResultListener {

    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private TextView emptyAddressText;
    private ImageView locationIcon;
    private View addressButton;

    private EditText wordEdit;

    private View wechatButton;
    private View alipayButton;
    private ImageView wechatSelectIcon;
    private ImageView alipaySelectIcon;

    private ImageView goodsImage;
    private TextView goodsNameText;
    private TextView goodsPriceText;
    private View minusButton;
    private View plusButton;
    private TextView goodsNumText;

    private View buyNowButton;

    private TextView totalPriceText;

    private WXContract.Presenter wxPresenter;
    private OrderContract.OrderPresenter presenter;

    /**
     * Null whenever no usable address is known; the address button and the payment dialog read it.
     */
    private AddressInfoBean addressInfo;

    /**
     * Created on the first payment failure and reused afterwards; its listeners are set again each
     * time it is shown.
     */
    private PayDialog paymentDialog;
    /**
     * Holds the state shared by the whole flow: payType, addressId, remark, and the tradeId and
     * createTime filled in once an order exists.
     */
    private OrderParams orderParams;

    private MerchandiseInfo goods;
    /**
     * Price of one item after any coupon discount, set by refreshUnitPrice and multiplied by the
     * quantity in updateTotalPrice.
     */
    private float unitPrice = 0;

    /**
     * Set when an order request is sent and cleared by the payment outcome, so taps in between are
     * ignored.
     */
    private boolean submitting = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    protected void initViews() {
        nameText = findViewById(R.id.tv_order_confirm_name);
        phoneText = findViewById(R.id.tv_order_confirm_phone);
        addressText = findViewById(R.id.tv_order_confirm_address);
        emptyAddressText = findViewById(R.id.tv_order_confirm_empty);
        locationIcon = findViewById(R.id.iv_order_confirm_location);
        addressButton = findViewById(R.id.btn_order_confirm_address);

        wordEdit = findViewById(R.id.et_order_confirm_word);

        wechatButton = findViewById(R.id.btn_order_confirm_wechat);
        alipayButton = findViewById(R.id.btn_order_confirm_alipay);
        wechatSelectIcon = findViewById(R.id.iv_order_confirm_select_wechat);
        alipaySelectIcon = findViewById(R.id.iv_order_confirm_select_alipay);

        goodsImage = findViewById(R.id.iv_order_confirm_goods);
        goodsNameText = findViewById(R.id.tv_order_confirm_goods_name);
        goodsPriceText = findViewById(R.id.tv_order_confirm_goods_price);
        minusButton = findViewById(R.id.btn_order_confirm_minus);
        plusButton = findViewById(R.id.btn_order_confirm_plus);
        goodsNumText = findViewById(R.id.tv_order_confirm_goods_num);

        buyNowButton = findViewById(R.id.btn_order_confirm_buy_now);

        totalPriceText = findViewById(R.id.tv_order_confirm_total_price);
        // Registration is paired with the unregister call in onDestroy, so address and
        // payment-status events reach only a live screen.
        EventBusHelper.register(this);
    }

    @Override
    protected void initData() {
        findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleText = findViewById(R.id.topTitle);
        titleText.setText(R.string.order_confirm_title);

        // Must exist before loadDefaultAddress runs, because showAddress and clearAddress write
        // addressId into it.
        orderParams = new OrderParams();

        // 加载默认地址
        loadDefaultAddress();
        addressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no address the page opens without an addressId parameter; otherwise the
                // current address id is appended to the token and platform parameters.
                String param = "";
                if (addressInfo != null) {
                    param = "&addressId=" + addressInfo.addressId;
                }
                String url = "https://shop-h5.example/addressList?" + TokenUtils.buildTokenParam()
                        + "&platForm=Android" + param;
                NiceStoreWebView.start(activityContext, url);
            }
        });

        // 事件监听（支付方式：2 微信，1 支付宝）
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing a method only records payType and swaps the two check icons; nothing is
                // sent until submitOrder.
                orderParams.payType = 2;
                wechatSelectIcon.setImageResource(R.mipmap.icon_order_confrim_selected);
                alipaySelectIcon.setImageResource(R.mipmap.icon_order_confrim_unselect);
            }
        });

        alipayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderParams.payType = 1;
                wechatSelectIcon.setImageResource(R.mipmap.icon_order_confrim_unselect);
                alipaySelectIcon.setImageResource(R.mipmap.icon_order_confrim_selected);
            }
        });

        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All the checks live in submitOrder, so the buy button and the dialog's pay
                // button share the same checks.
                submitOrder();
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goods != null) {
                    int choiceNum = goods.getBuyCount();
                    // Stops the quantity at 1: a count of 2 becomes 1, and at 1 a tap does
                    // nothing.
                    if (choiceNum <= 1) {
                        return;
                    }
                    choiceNum--;
                    goods.setBuyCount(choiceNum);
                    goodsNumText.setText("" + choiceNum);
                    updateTotalPrice();
                }
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goods != null) {
                    int choiceNum = goods.getBuyCount();
                    if (choiceNum < 0) {
                        return;
                    }
                    // Each tap adds one, then shows the new count and recomputes the total from
                    // it.
                    choiceNum += 1;
                    goods.setBuyCount(choiceNum);
                    goodsNumText.setText("" + choiceNum);
                    updateTotalPrice();
                }
            }
        });

        // 商品信息
        Intent intent = getIntent();
        if (intent != null) {
            // Reads back the object that start stored under the same key.
            goods = (MerchandiseInfo) intent.getSerializableExtra("KEY_GOODS_INFO");
            ImageUtils.loadImage(this, goodsImage, goods.getPictUrl());
            goodsNameText.setText(goods.getTitle());
            // The unit price must be computed first, because updateTotalPrice multiplies
            // unitPrice, which starts at 0, by the quantity.
            refreshUnitPrice();
            updateTotalPrice();
            goodsNumText.setText("" + goods.getBuyCount());
        }

        // These objects are not kept here. wxPresenter and presenter are assigned only in
        // setPresenter, and a null presenter makes submitOrder send nothing.
        new WXPresenter(this);
        new OrderPresenterImpl(this);
    }

    private void updateTotalPrice() {
        // Float arithmetic turned into text, for example unitPrice 20 and count 3 give "60.0"
        // before NumberUtils.trimTrailingZeros handles it and the currency prefix is added.
        String totalPriceStr = "" + unitPrice * goods.getBuyCount();
        totalPriceStr = NumberUtils.trimTrailingZeros(totalPriceStr);
        totalPriceText.setText(getString(R.string.share_rmb) + totalPriceStr);
    }

    private void refreshUnitPrice() {
        String price = "";
        // Uses zkFinalPrice when present and falls back to zkFinalPriceWap.
        if (!TextUtils.isEmpty(goods.getZkFinalPrice())) {
            price = goods.getZkFinalPrice();
        } else if (!TextUtils.isEmpty(goods.getZkFinalPriceWap())) {
            price = goods.getZkFinalPriceWap();
        }
        String couponDis = PriceUtils.getCouponDiscount(goods);
        // A coupon discount is subtracted from the base price, for example "30" minus "5" is
        // formatted from 25.0, and the result becomes the unit price shown.
        if (!TextUtils.isEmpty(couponDis)) {
            double cdp = Double.valueOf(couponDis);
            double p = Double.valueOf(price);
            price = PriceUtils.formatPrice(p - cdp);
        }
        unitPrice = Float.valueOf(price);
        goodsPriceText.setText(getString(R.string.share_rmb) + unitPrice);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringHolder event) {
        // The event carries the selected address as JSON; an empty value means no address, and the
        // screen returns to its empty-address state.
        String addressJson = event.value;
        if (!TextUtils.isEmpty(addressJson)) {
            try {
                Gson gson = new Gson();
                addressInfo = gson.fromJson(addressJson, AddressInfoBean.class);
                showAddress();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                AppLogger.error("OrderConfirmActivity", "选中的地址出错：" + addressJson);
            }
        } else {
            clearAddress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusBean statusBean) {
        // An enabled status counts as a paid order; otherwise the status label is passed on as the
        // failure message.
        if (statusBean.isEnabled()) {
            onPaySuccess();
        } else {
            onPayFailure(statusBean.getLabel());
        }
    }

    @Override
    public void onPaySuccess() {
        // Clears the in-flight flag, then opens the order detail for the stored trade id and
        // closes checkout.
        submitting = false;
        OrderDetailActivity.start(this, orderParams.tradeId, false);
        finish();
    }

    /**
     * Payment did not succeed. The dialog reopens only when an order already exists (its trade id
     * is set), so the buyer can retry or close.
     */
    @Override
    public void onPayFailure(String msg) {
        // Clearing the flag lets submitOrder run again when the buyer retries from the dialog.
        submitting = false;
        if (!TextUtils.isEmpty(orderParams.tradeId)) {
            showPaymentDialog();
        }
    }

    private void showPaymentDialog() {
        if (paymentDialog == null) {
            paymentDialog = new PayDialog(this, false);
        }

        // Closing the dialog also finishes this screen, so the buyer leaves checkout instead of
        // returning to the form.
        paymentDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentDialog.dismiss();
                finish();
            }
        });

        paymentDialog.setPayListener(new PayDialog.PayListener() {
            @Override
            public void onPay(int type) {
                // The dialog's choice overwrites payType, and submitOrder can proceed because
                // onPayFailure has already cleared submitting.
                orderParams.payType = type;
                submitOrder();
                paymentDialog.dismiss();
            }
        });

        paymentDialog.setAddress(addressInfo.getShowAddress());
        // The pay button repeats the total label exactly, currency prefix included.
        paymentDialog.setPayButtonText(totalPriceText.getText().toString());

        // Counts down from the createTime stored when the order was created.
        paymentDialog.startCountDown(orderParams.createTime);

        // Keeps a dialog that is already visible from being shown a second time on a repeated
        // failure.
        if (!paymentDialog.isShowing()) {
            paymentDialog.show();
        }
    }

    private void submitOrder() {
        if (submitting) {
            return;
        }
        // The checks run in order: address, then goods, then quantity. Each shows its own toast
        // and returns before submitting is set, so a rejected tap leaves no pending state.
        if (TextUtils.isEmpty(orderParams.addressId)) {
            ToastUtils.showToast(getString(R.string.order_confirm_cant_pay_1));
            return;
        }

        if (goods == null) {
            ToastUtils.showToast(getString(R.string.order_confirm_cant_pay_3));
            return;
        }
        if (goods.getBuyCount() < 1) {
            ToastUtils.showToast(getString(R.string.order_confirm_cant_pay_2));
            return;
        }
        // Cleared again only by onPaySuccess or onPayFailure, so repeated taps cannot create a second
        // order while one is pending.
        submitting = true;
        // The remark is read at submit time, so edits made up to the tap are included.
        orderParams.remark = wordEdit.getText().toString();
        if (presenter != null) {
            presenter.createOrder(goods, orderParams);
        }
    }

    private void loadDefaultAddress() {
        String url = "https://shop-api.example/api/front/v1/user/address/selectByid";
        // A result reporting success shows its address data; any other result or a failed request
        // clears the address, which leaves addressId empty and blocks submitOrder.
        ApiClient.getInstance().get(url,null, new ResponseCallback<DefaultAddressResult>() {
            @Override
            public Class<DefaultAddressResult> getResponseClass() {
                return DefaultAddressResult.class;
            }

            @Override
            public void onSuccess(DefaultAddressResult result) {
                if (result != null && result.isRequestSuccess()) {
                    addressInfo = result.data;
                    showAddress();
                } else {
                    clearAddress();
                }
            }

            @Override
            public void onFailure(String msg) {
                clearAddress();
            }
        });
    }

    private void showAddress() {
        // An address without detailAddress counts as no address at all.
        if (addressInfo == null || TextUtils.isEmpty(addressInfo.detailAddress)) {
            clearAddress();
            return;
        }
        nameText.setText(addressInfo.receiver);
        phoneText.setText(addressInfo.phone);
        addressText.setText(addressInfo.getShowAddress());
        nameText.setVisibility(View.VISIBLE);
        phoneText.setVisibility(View.VISIBLE);
        addressText.setVisibility(View.VISIBLE);
        emptyAddressText.setVisibility(View.GONE);
        locationIcon.setVisibility(View.VISIBLE);

        // This id is what submitOrder checks before allowing an order.
        orderParams.addressId = "" + addressInfo.addressId;
    }

    private void clearAddress() {
        // Empties both the id and the object, so submitting and the address page both behave as if
        // no address was chosen.
        orderParams.addressId = "";
        addressInfo = null;
        nameText.setVisibility(View.GONE);
        phoneText.setVisibility(View.GONE);
        addressText.setVisibility(View.GONE);
        emptyAddressText.setVisibility(View.VISIBLE);
        locationIcon.setVisibility(View.GONE);
    }

    /**
     * Stores the goods as a Serializable extra under the key that initData reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, MerchandiseInfo goodsInfo) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra("KEY_GOODS_INFO", goodsInfo);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a visible dialog before the activity goes away.
        if (paymentDialog != null && paymentDialog.isShowing()) {
            paymentDialog.dismiss();
        }
        EventBusHelper.unregister(this);
    }

    @Override
    protected void initFragments() {

    }

    @Override
    public void setPresenter(WXContract.Presenter presenter) {
        // Stored for startWechatPay, which skips the payment call while this is null.
        this.wxPresenter = presenter;
    }

    @Override
    public void setPresenter(OrderContract.OrderPresenter presenter) {
        // submitOrder sends the order only through this presenter.
        this.presenter = presenter;
    }

    /**
     * The trade id and createTime are stored before Alipay starts, because onPaySuccess opens the
     * order detail by trade id and the dialog countdown reads createTime.
     */
    @Override
    public void startAlipay(CreateOrderResult result) {
        orderParams.createTime = result.data.createTime;
        orderParams.tradeId = result.data.tradeId;
        // Passing this as the listener routes the Alipay outcome to onPaySuccess or onPayFailure.
        AlipayUtils.pay(this, result, this);
    }

    @Override
    public void startWechatPay(CreateOrderResult result) {
        // Stored for the same reasons as in startAlipay: the detail screen needs the trade id and
        // the retry countdown needs createTime.
        orderParams.createTime = result.data.createTime;
        orderParams.tradeId = result.data.tradeId;
        // 调用微信支付
        if (wxPresenter != null && result != null) {
            // Copies each signed field from the order result into the WeChat request, one to one.
            WXPayParamsInfo wxPayParamsInfo = new WXPayParamsInfo();
            wxPayParamsInfo.setAppid(result.data.appId);
            wxPayParamsInfo.setPartnerid(result.data.partnerId);
            wxPayParamsInfo.setPrepayid(result.data.prepayId);
            wxPayParamsInfo.setNoncestr(result.data.nonceStr);
            wxPayParamsInfo.setTimestamp(result.data.timestamp);
            wxPayParamsInfo.setSign(result.data.sign);
            wxPresenter.pay(wxPayParamsInfo);
        }
    }

    @Override
    public void showUserInfo(WXUserInfo wxUserInfo) {

    }

    @Override
    protected String getTrackPageName() {
        // Name reported for page tracking; getPageName returns null.
        return "自营商品下单页";
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onLoadError() {

    }
}
