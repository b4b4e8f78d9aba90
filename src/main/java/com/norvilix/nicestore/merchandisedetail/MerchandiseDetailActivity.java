/*
 * Shows one merchandise item: a banner pager, a list of detail images, price, sales, shop and
 * coupon data, and buttons to share, buy or collect the coupon. With a MerchandiseInfo extra it
 * binds coupon data at once and asks the presenter only for item info. Without it, it loads the
 * full item detail. Presenter results come back through showBanners, showDetailImages, showDetail
 * and handleMerchandiseAction, while shareInfo gathers images, prices, title and links for the
 * share screen. Buying and sharing need an app login and a non-empty purchase status on the user;
 * otherwise the login page or an authorization dialog opens.
 */
package com.norvilix.nicestore.merchandisedetail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.alibc.AliSdkWebViewProxyActivity;
import com.norvilix.nicestore.alibc.AlibcManager;
import com.norvilix.nicestore.alibc.AuthContract;
import com.norvilix.nicestore.alibc.TaoBaoAuthPresenter;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.bean.AutarkyMerchandiseInfo;
import com.norvilix.nicestore.bean.BannerInfo;
import com.norvilix.nicestore.bean.DispatchEventInfo;
import com.norvilix.nicestore.bean.MerchandiseDetailInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.bean.TaoBaoAuthorizationInfo;
import com.norvilix.nicestore.dialog.SearchDialog;
import com.norvilix.nicestore.dialog.TbAuthorizeDialog;
import com.norvilix.nicestore.dialog.UpdateDialog;
import com.norvilix.nicestore.event.EmptyBean;
import com.norvilix.nicestore.home.adapter.BannerAdapter;
import com.norvilix.nicestore.module.tab.ClipboardPresenter;
import com.norvilix.nicestore.module.tab.TabContract;
import com.norvilix.nicestore.listener.StringListCallback;
import com.norvilix.nicestore.manager.PermissionManager;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.loginregister.PlatformLoginActivity;
import com.norvilix.nicestore.search.SearchActivity;
import com.norvilix.nicestore.share.ShareActivity;
import com.norvilix.nicestore.share.ShareData;
import com.norvilix.nicestore.util2.NumberUtils;
import com.norvilix.nicestore.util2.PriceUtils;
import com.norvilix.nicestore.util2.TextViewUtils;
import com.norvilix.nicestore.util2.ToastUtils;
import com.norvilix.nicestore.view.TbTagTextView;
import com.norvilix.nicestore.view.autoviewpager.AutoScrollViewPager;
import com.norvilix.nicestore.webview.NiceStoreWebView;
import com.tendcloud.tenddata.Order;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves as page-change listener, click listener, authorization view, clipboard
 * listener and detail view, so each presenter made in initData calls back into this same activity.
 */
public class MerchandiseDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, AuthContract.AuthView,
        TabContract.ClipboardListener, MerchandiseDetailContract.MerchandiseDetailView  {

    private ImageView backButton;

    private TextView titleText;

    private View topBgView;

    private View statusBarView;

    private AutoScrollViewPager bannerPager;

    private BannerAdapter bannerAdapter;

    private TextView indicatorText;

    private RecyclerView imageList;

    private MerchandiseImageAdapter imageAdapter;

    private TextView tagText;

    private TbTagTextView merchandiseTitleText;

    private TextView discountedPriceText;

    private TextView originalPriceText;

    private TextView soldNumText;

    private TextView storeNameText;

    private TextView shareText;

    private TextView buyText;

    private TextView collectText;

    private TextView rebateHintText;

    private TextView rebateNumText;

    private TextView rebateText;

    private TextView useLimitText;

    private TextView useTimeText;

    private TextView couponNumText;

    private TextView couponSizeText;

    private TextView updateHintView;

    /**
     * Collects what the share screen needs, filled piece by piece by bindCouponInfo, showBanners,
     * bindDetailInfo and handleMerchandiseAction before ShareActivity receives it.
     */
    private ShareData shareInfo;

    private UpdateDialog updateHintDialog;

    /**
     * "0" means share and "1" means buy. It is set on click before requestShareBuy, and
     * handleMerchandiseAction reads it when the answer arrives, so the last click decides what
     * that answer does.
     */
    private String actionType;

    private TbAuthorizeDialog authDialog;

    private SearchDialog clipboardDialog;

    /**
     * Latest clipboard text; the dialog's confirm listener reads this field, so it always searches
     * for the most recent text.
     */
    private String clipboardText;

    /**
     * Made in initData and replaceable through setPresenter; only the authorization dialog's
     * button uses it.
     */
    private AuthContract.AuthPresenter authPresenter;

    /**
     * Set only from the "couponInfo" extra; null means the page was opened without it, and
     * bindDetailInfo then binds prices from the loaded item instead.
     */
    private MerchandiseInfo merchandiseInfo;

    private MerchandiseDetailContract.MerchandiseDetailPresenterView detailPresenter;

    /**
     * Item id from the "numIid" extra, reused for every request, report event and order on this
     * page.
     */
    private String numIid;

    /**
     * Current price in fen, used as both order amount and item price when buying; 0 when no
     * current price is known.
     */
    private int couponPriceFen;

    /**
     * Only used in onResume, to dispatch an event each time the page comes back.
     */
    private TabContract.TabPresenter dispatchPresenter;

    /**
     * merchandiseInfo may be null; it travels under the "couponInfo" key that initData checks to
     * choose between the two loading paths, and entrance travels under "KEY_ENTRANCE".
     */
    public static void start(Context context, String numIid, MerchandiseInfo merchandiseInfo, String entrance) {
        Intent intent = new Intent(context, MerchandiseDetailActivity.class);
        intent.putExtra("KEY_ENTRANCE", entrance);
        intent.putExtra("numIid", numIid);
        intent.putExtra("couponInfo", merchandiseInfo);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // The shared top bar keeps only its back button visible; title, background and status bar
        // views are hidden.
        backButton = findViewById(R.id.topBack);
        backButton.setImageResource(R.mipmap.ic_back_circle_black);
        backButton.setOnClickListener(this);
        titleText = findViewById(R.id.topTitle);
        titleText.setVisibility(View.INVISIBLE);
        topBgView = findViewById(R.id.topBg);
        topBgView.setVisibility(View.INVISIBLE);
        statusBarView = findViewById(R.id.topStatusBar);
        statusBarView.setVisibility(View.INVISIBLE);

        indicatorText = findViewById(R.id.detailmCircleIndicator);
        bannerPager = findViewById(R.id.detailBanners);
        bannerPager.addOnPageChangeListener(this);
        bannerAdapter = new BannerAdapter(this);
        bannerPager.setAdapter(bannerAdapter);
        // Keeps two banner pages on each side of the current one alive.
        bannerPager.setOffscreenPageLimit(2);

        imageList = findViewById(R.id.merchandiseDetailImageList);
        // Nested scrolling is turned off for the vertical list of detail images.
        imageList.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        imageList.setLayoutManager(layoutManager);
        imageAdapter = new MerchandiseImageAdapter(this);
        imageList.setAdapter(imageAdapter);

        tagText = findViewById(R.id.merchandiseTag);
        merchandiseTitleText = findViewById(R.id.merchandiseTitle);
        discountedPriceText = findViewById(R.id.discountedPrice);
        originalPriceText = findViewById(R.id.originalPrice);
        soldNumText = findViewById(R.id.soldNum);
        storeNameText = findViewById(R.id.storeName);

        shareText = findViewById(R.id.detailShare);
        shareText.setOnClickListener(this);
        buyText = findViewById(R.id.detailBuy);
        buyText.setOnClickListener(this);

        rebateText = findViewById(R.id.rebateText);
        rebateNumText = findViewById(R.id.rebateNum);
        useLimitText = findViewById(R.id.useLimit);
        collectText = findViewById(R.id.collectImmediately);
        collectText.setOnClickListener(this);

        useTimeText = findViewById(R.id.useTime);
        couponNumText = findViewById(R.id.couponNum);
        couponSizeText = findViewById(R.id.couponSize);

        updateHintView = findViewById(R.id.updateHintText);
        updateHintView.setOnClickListener(this);
        rebateHintText = findViewById(R.id.rebateHintText);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchandise_detail;
    }

    @Override
    protected void initFragments() {

    }

    @Override
    protected void initData() {
        // Registers for EmptyBean events handled by onEvent; onDestroy unregisters.
        EventBusHelper.register(this);
        shareInfo = new ShareData();
        Intent intent = getIntent();
        numIid = intent.getStringExtra("numIid");
        // The presenters are built before either load starts, since both branches below call
        // detailPresenter.
        detailPresenter = new MerchandiseDetailPresenter(this);
        authPresenter = new TaoBaoAuthPresenter(this);
        dispatchPresenter = new ClipboardPresenter(this, this);

        // With the coupon extra, its data is bound now and only item info is requested with the
        // coupon fields; without it, loadItemDetail fetches everything.
        if (intent.getSerializableExtra("couponInfo") != null) {

            merchandiseInfo = (MerchandiseInfo) intent.getSerializableExtra("couponInfo");
            bindCouponInfo(merchandiseInfo);
            String commissionRate = merchandiseInfo.getTkRate();
            // Falls back to the commission rate divided by 100 when tkRate is empty; for example a
            // commission rate of 550 is sent as "5.5".
            if (TextUtils.isEmpty(commissionRate)) {
                commissionRate = String.valueOf(Double.valueOf(merchandiseInfo.getCommissionRate()) / 100);
            }

            detailPresenter.requestItemInfo(numIid, merchandiseInfo.getCouponStartTime(), merchandiseInfo.getCouponEndTime(),
                    merchandiseInfo.getCouponInfo(),
                    String.valueOf(merchandiseInfo.getCouponTotalCount()), commissionRate);
        } else {

            detailPresenter.loadItemDetail(numIid);
        }

        // Drives the "current/total" indicator: getRealPosition maps the pager position to a
        // banner index, so index 0 of 3 banners shows "1/3". The getRealCount check keeps the text
        // untouched while no banners are set.
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (bannerAdapter.getRealCount() > 0) {
                    indicatorText.setText((bannerAdapter.getRealPosition(position) + 1) + "/" + bannerAdapter.getRealCount());
                }
            }

            @Override
            public void onPageSelected(int position) {

                if (bannerAdapter.getRealCount() > 0) {
                    indicatorText.setText((bannerAdapter.getRealPosition(position) + 1) + "/" + bannerAdapter.getRealCount());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Binds rebate, coupon and price views from a MerchandiseInfo and fills matching shareInfo
     * fields. It runs from initData, from onEvent and, when no coupon extra was given, from
     * bindDetailInfo with the loaded item.
     */
    private void bindCouponInfo(MerchandiseInfo couponInfo) {
        String rebateNum = PriceUtils.calculateCommission(couponInfo);
        String updateRebateNum = PriceUtils.calculateCommissionByLevel(couponInfo, true);
        // The rebate labels show only for an amount above zero; otherwise they become INVISIBLE
        // and keep their space in the layout.
        if (!TextUtils.isEmpty(rebateNum) && Double.valueOf(rebateNum) > 0) {
            rebateNumText.setText("下单返￥" + rebateNum);
            rebateNumText.setVisibility(View.VISIBLE);

            rebateHintText.setText("预估赚￥" + rebateNum);
            rebateHintText.setVisibility(View.VISIBLE);
        } else {
            rebateNumText.setVisibility(View.INVISIBLE);
            rebateHintText.setVisibility(View.INVISIBLE);
        }
        // The upgrade hint shows the level-based rebate through the detail_update_text format;
        // refreshVipHint right after may hide it again.
        if (!TextUtils.isEmpty(updateRebateNum) && Double.valueOf(updateRebateNum) > 0) {
            updateHintView.setVisibility(View.VISIBLE);
            updateHintView.setText(String.format(getString(R.string.detail_update_text), updateRebateNum));
        } else {
            updateHintView.setVisibility(View.INVISIBLE);
        }
        refreshVipHint();

        useTimeText.setText("有效期：" + couponInfo.getCouponStartTime() + " - " + couponInfo.getCouponEndTime());
        couponNumText.setText("剩余" + couponInfo.getCouponRemainCount() + "张");
        rebateText.setText("通过软件下单，收货后预估返利" + rebateNum + "元");

        shareText.setText("分享");

        // Rebate and earn amount in shareInfo are the same calculated commission string.
        shareInfo.setRebate(rebateNum);
        shareInfo.setEarnAmount(rebateNum);

        String couponSize = couponInfo.getCouponInfo();
        if (!TextUtils.isEmpty(couponSize)) {
            useLimitText.setText("元优惠券");
            // The greedy pattern spans from the first "减" to the last digit after it, then every
            // "减" is dropped; for example "满100元减20元" yields "20", shown as the coupon size and
            // shared as "20元". With no match, both stay unchanged.
            Pattern commPattern = Pattern.compile("减.*[0-9]");
            Matcher commMatcher = commPattern.matcher(couponSize);

            if (commMatcher.find()) {
                String sizeCal = commMatcher.group(0).replaceAll("减", "");
                couponSizeText.setText(sizeCal);
                shareInfo.setCoupon(sizeCal + "元");
            }
        }

        String discountedPrice = "";
        String originalPrice = "";

        // The final price, or its wap variant when that is empty, becomes the current price before
        // the coupon discount.
        if (!TextUtils.isEmpty(couponInfo.getZkFinalPrice())) {
            originalPrice = couponInfo.getZkFinalPrice();
        } else if (!TextUtils.isEmpty(couponInfo.getZkFinalPriceWap())) {
            originalPrice = couponInfo.getZkFinalPriceWap();
        }

        if (!TextUtils.isEmpty(originalPrice)) {
            discountedPrice = originalPrice;
        }

        // The crossed-out market price prefers reservePrice; with a final price of 59.9 and a
        // reserve price of 99, the market price shows 99 while the current price starts from 59.9.
        originalPrice = !TextUtils.isEmpty(couponInfo.getReservePrice()) ? couponInfo.getReservePrice() : originalPrice;
        String discountNum = PriceUtils.getCouponDiscount(couponInfo);
        // When a discount and a price exist, e.g. 59.9 − 10 is passed to formatPrice.
        if (!TextUtils.isEmpty(discountNum) && !TextUtils.isEmpty(discountedPrice)) {
            discountedPrice = PriceUtils.formatPrice(Double.valueOf(discountedPrice) - Double.valueOf(discountNum));
        }
        // trimTrailingZeros drops zero decimals before the currency sign is prefixed, and the
        // market price is then struck through.
        discountedPriceText.setText("￥" + ((NumberUtils.trimTrailingZeros(discountedPrice))));
        originalPriceText.setText("市场价￥" + NumberUtils.trimTrailingZeros(originalPrice));
        TextViewUtils.setStrikeThrough(originalPriceText);
        shareInfo.setCurrentPrice(discountedPrice);
        // The order amount in fen, from the price just stored. Example: "12.5" gives 1250 fen.
        couponPriceFen = TextUtils.isEmpty(shareInfo.getCurrentPrice()) ? 0 : (int) (Float.parseFloat(shareInfo.getCurrentPrice()) * 100);
        // A missing or "0" remaining coupon count hides the coupon area and relabels the buy
        // button.
        if (couponInfo.getCouponRemainCount() == null || couponInfo.getCouponRemainCount().equals("0")) {
            showBuyNowLayout();
        }

    }

    /**
     * Hides the upgrade hint for a logged-in VIP user; it must run after bindCouponInfo sets the
     * hint's visibility, or the hint would show again.
     */
    private void refreshVipHint() {
        if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getUserInfo().getData().isUserVip()) {
            updateHintView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips the dispatch while the presenter has not been made; otherwise each
        // resume dispatches an event of type 1.
        if (dispatchPresenter != null) {
            DispatchEventInfo dispatchEventInfo = new DispatchEventInfo();
            dispatchEventInfo.setType(1);
            dispatchPresenter.dispatchEvent(dispatchEventInfo);
        }
    }

    /**
     * Delivered on the main thread by EventBus; rebinding runs the rebate calculations and the VIP
     * check again. Pages opened without the coupon extra ignore the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyBean bean) {

        if (merchandiseInfo != null) {
            bindCouponInfo(merchandiseInfo);
        }
    }

    @Override
    public void onClick(View v) {
        // Login state is read once per click and used by both the buy and share branches.
        boolean isLogged = UserManager.getInstance().isLoggedIn();
        switch (v.getId()) {
            case R.id.topBack:
                finish();
                break;
            case R.id.updateHintText:
                // The upgrade dialog is built once and reused; its button sends a logged-out user
                // to login and a logged-in user to a web page with the user token appended to the
                // address.
                if (updateHintDialog == null) {
                    updateHintDialog = new UpdateDialog(this);
                    updateHintDialog.setUpdateListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateHintDialog.dismiss();

                            if (!UserManager.getInstance().isLoggedIn()) {
                                PlatformLoginActivity.start(MerchandiseDetailActivity.this);
                            } else {
                                NiceStoreWebView.start(MerchandiseDetailActivity.this,
                                        "https://m.store.example/memberApply?platForm=Android&token=" +
                                                UserManager.getInstance().getToken());
                            }
                        }
                    });
                }
                updateHintDialog.show();
                break;
            case R.id.detailBuy:
            case R.id.collectImmediately:
                // Buy and collect share one path with actionType "1". A user without a purchase
                // status gets the authorization dialog and no request; a logged-out user is sent
                // to login after a report event.
                actionType = "1";
                if (isLogged) {
                    if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getData().getTaobaoBuyStatus())) {
                        showAuthDialog();
                        return;
                    }

                    // The loading view shown here is hidden again by onLoadComplete or
                    // onLoadError.
                    showLoading();
                    detailPresenter.requestShareBuy(numIid, actionType);
                } else {
                    StatisticsReporter.reportEvent("not_logged_tobuy_click");
                    PlatformLoginActivity.start(this);
                }

                break;
            case R.id.detailShare:
                // Sharing also needs login and a purchase status, and then granted permissions
                // before the request is sent.
                actionType = "0";
                if (isLogged) {
                    if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getData().getTaobaoBuyStatus())) {
                        showAuthDialog();
                        return;
                    }

                    // Each outcome removes this callback from the PermissionManager singleton, so
                    // it does not fire again on a later permission request.
                    PermissionManager.getInstance().addCallback(new StringListCallback() {
                        @Override
                        public void onGranted(List<String> permissions) {
                            showLoading();
                            detailPresenter.requestShareBuy(numIid, actionType);
                            PermissionManager.getInstance().removeCallback(this);
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            ToastUtils.showToast(getString(R.string.share_error_tips));
                            PermissionManager.getInstance().removeCallback(this);
                        }

                        @Override
                        public void onDeniedForever(List<String> permissions) {
                            ToastUtils.showToast(getString(R.string.share_error_tips));
                            PermissionManager.getInstance().removeCallback(this);
                        }
                    });
                    PermissionManager.getInstance().requestPermissions();
                } else {

                    PlatformLoginActivity.start(this);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Hides the loading view shown before requestShareBuy.
     */
    @Override
    public void onLoadComplete() {
        hideLoading();
    }

    /**
     * The detail presenter is built in initData; a presenter passed here is not stored.
     */
    @Override
    public void setPresenter(MerchandiseDetailContract.MerchandiseDetailPresenterView presenter) {

    }

    /**
     * Copies banner image URLs into shareInfo before the adapter gets the banners, so sharing can
     * use them. Auto-scroll starts only for more than one banner, and the indicator starts at
     * "1/N" or is hidden when the adapter reports none.
     */
    @Override
    public void showBanners(List<BannerInfo> banners) {
        if (bannerAdapter != null) {
            List<String> images = new ArrayList<>();
            for (BannerInfo bannerInfo: banners) {
                images.add(bannerInfo.getImageUrl());
            }
            shareInfo.setImageUrls(images);
            bannerAdapter.setBanners(banners);
            if (banners.size() > 1) {
                bannerPager.startAutoScroll();
            }
            if (bannerAdapter.getRealCount() > 0) {
                indicatorText.setVisibility(View.VISIBLE);

                indicatorText.setText("1/" + bannerAdapter.getRealCount());
            } else {
                indicatorText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showDetailImages(List<String> images) {
        imageAdapter.setImageUrls(images);
    }

    /**
     * A null detail is ignored. Otherwise it binds the item, reports a page-show event with the
     * item id and entrance, then asks the presenter for the data behind the item's detail URL.
     */
    @Override
    public void showDetail(MerchandiseDetailInfo detailInfo) {
        if (detailInfo != null) {
            bindDetailInfo(detailInfo);

            StatisticsBean bean = new StatisticsBean("commodity_page_show");
            bean.location = "" + detailInfo.getData().getItem().getNumIid();
            bean.entrance = getEntrance();
            StatisticsReporter.report(bean);

            detailPresenter.loadH5Info(detailInfo.getData().getDetaiUrl());
        }
    }

    /**
     * Receives the answer to requestShareBuy and acts on the actionType of the last click. Sharing
     * fills the share password and QR URL, then opens the share screen only when shareInfo holds
     * at least one image URL.
     */
    @Override
    public void handleMerchandiseAction(MerchandiseInfo merchandiseInfo) {
        if (TextUtils.equals(actionType, "0")) {

            shareInfo.setTbkPwd(merchandiseInfo.getTbkPwd());
            shareInfo.setQrcodeUrl(merchandiseInfo.getQrItemUrl());

            if (shareInfo.getImageUrls().size() > 0) {

                StatisticsBean bean = new StatisticsBean("commodity_page_share_click");
                bean.entrance = getEntrance();
                bean.location = numIid;
                StatisticsReporter.report(bean);

                ShareActivity.start(this, shareInfo);
            }
        } else if (TextUtils.equals(actionType, "1")) {

            // Without an SDK login it starts one and returns, so the purchase page is not opened
            // in this call.
            if (!AlibcManager.getInstance().isLoggedIn()) {
                AlibcManager.getInstance().login();
                return;
            }
            StatisticsBean bean = new StatisticsBean("commodity_page_buy_click");
            bean.location = numIid;
            bean.entrance = getEntrance();
            StatisticsReporter.report(bean);

            // The order id joins item id, user id and current time in milliseconds, for example
            // "123_45_" followed by the millis. The amount is couponPriceFen in CNY, and the item
            // is added once at that same price.
            Order order = Order.createOrder(numIid + "_" + UserManager.getInstance().getUserInfo().getData().getId() + "_" + System.currentTimeMillis(), couponPriceFen, "CNY");
            order.addItem(numIid, "淘宝", merchandiseTitleText.getText().toString(), couponPriceFen, 1);
            StatisticsReporter.reportPlaceOrder(order);

            // The entrance is stored on the reporter before the coupon click URL opens through
            // AlibcManager.
            StatisticsReporter.setEntrance(getEntrance());
            AlibcManager.getInstance().showPage(this, merchandiseInfo.getCouponClickUrl());
        }
    }

    @Override
    public void onLoadError() {
        hideLoading();

    }

    /**
     * Binds sales count, platform label, title, shop name and share fields from the loaded item.
     * Prices are bound here only when no coupon extra was given: the item itself goes through
     * bindCouponInfo, then prices are recomputed without reservePrice, so the market price shown
     * is the final price.
     */
    private void bindDetailInfo(MerchandiseDetailInfo detailInfo) {
        MerchandiseDetailInfo.DetailInfo.ItemInfo item = detailInfo.getData().getItem();
        String discountedPrice = "";
        String originalPrice = "";
        if (!TextUtils.isEmpty(item.getZkFinalPrice())) {
            originalPrice = item.getZkFinalPrice();
        } else if (!TextUtils.isEmpty(item.getZkFinalPriceWap())) {
            originalPrice = item.getZkFinalPriceWap();
        }

        if (merchandiseInfo == null) {

            bindCouponInfo(item);
            discountedPrice = !TextUtils.isEmpty(originalPrice) ? originalPrice : discountedPrice;
            String discountNum = PriceUtils.getCouponDiscount(item);
            if (!TextUtils.isEmpty(discountNum) && !TextUtils.isEmpty(discountedPrice)) {
                discountedPrice = PriceUtils.formatPrice(Double.valueOf(discountedPrice) - Double.valueOf(discountNum));
            }
            discountedPriceText.setText("￥" + ((NumberUtils.trimTrailingZeros(discountedPrice))));
            originalPriceText.setText("市场价￥" + NumberUtils.trimTrailingZeros(originalPrice));
            TextViewUtils.setStrikeThrough(originalPriceText);
            shareInfo.setCurrentPrice(discountedPrice);
        }

        // Volumes of 10000 and more are shown in units of 万 with two decimals: 12345 becomes
        // "1.23万", while 9999 stays "9999".
        int soldNumInt = item.getVolume();
        String soldNum = String.valueOf(soldNumInt);
        if (soldNumInt >= 10000) {
            soldNum = String.format("%.2f", soldNumInt/ 10000F);
            soldNum += "万";
        }
        soldNumText.setText("月售" + soldNum);

        String platform = "淘宝";
        boolean isTmall = false;

        // userType 1 selects the second label and marks shareInfo as Tmall; 0 and any other value
        // keep the default label.
        int userType = item.getUserType();
        if (userType == 0) {
            platform = "淘宝";
        } else if (userType == 1) {
            platform = "天猫";
            isTmall = true;
        }
        tagText.setText(platform);
        merchandiseTitleText.setSingleTag(" " + item.getTitle(), platform);
        storeNameText.setText(item.getNick());

        shareInfo.setShopName(item.getNick());
        shareInfo.setTitle(item.getTitle());
        shareInfo.setOriginalPrice(originalPrice);
        shareInfo.setTmall(isTmall);
    }

    /**
     * Hides every coupon view and the coupon background, leaving a plain buy button.
     */
    private void showBuyNowLayout() {
        findViewById(R.id.couponBg).setVisibility(View.GONE);
        couponSizeText.setVisibility(View.GONE);
        useLimitText.setVisibility(View.GONE);
        collectText.setVisibility(View.GONE);
        useTimeText.setVisibility(View.GONE);
        couponNumText.setVisibility(View.GONE);
        buyText.setText("立即购买");
    }

    /**
     * Unregisters from EventBus, pairing with the register call in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    protected String getPageName() {
        return "pd";
    }

    @Override
    protected String getTrackPageName(){
        return "通用商品详情页";
    }

    /**
     * The activity's own page callbacks are empty; the listener added in initData drives the
     * indicator.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    /**
     * The dialog and its cancel listener are made once, while the confirm listener is replaced on
     * each call. show is skipped while the dialog is already showing.
     */
    @Override
    public void showClipboardSearch(String clipboardText) {
        this.clipboardText = clipboardText;
        if (clipboardDialog == null) {
            clipboardDialog = new SearchDialog(this);
            clipboardDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clipboardDialog.dismiss();
                }
            });
        }
        clipboardDialog.setSearchText(clipboardText);
        clipboardDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clipboardDialog.dismiss();
                StatisticsReporter.reportWithEntrance("clipboard_search", "");
                SearchActivity.start(MerchandiseDetailActivity.this, MerchandiseDetailActivity.this.clipboardText, 2, "cb");
            }
        });
        if (!clipboardDialog.isShowing()) {
            clipboardDialog.show();
        }
    }

    /**
     * Ignored. The ClipboardPresenter made in initData stays in use.
     */
    @Override
    public void setPresenter(TabContract.TabPresenter presenter) {
    }

    /**
     * Replaces the TaoBaoAuthPresenter made in initData with the given one.
     */
    @Override
    public void setPresenter(AuthContract.AuthPresenter presenter) {
        this.authPresenter = presenter;
    }

    /**
     * With an SDK login the authorization URL opens right away in the proxy web page with type 1;
     * otherwise it opens from the login callback once login is done. authInfo is final so that
     * callback can use it.
     */
    @Override
    public void showAuthResult(final TaoBaoAuthorizationInfo authInfo) {
        if (AlibcManager.getInstance().isLoggedIn()) {
            AliSdkWebViewProxyActivity.start(this, 1, authInfo.getData().getAuthUrl());
        } else {
            AlibcManager.getInstance().loginWithListener(new AlibcManager.LoginCallbackListener() {
                @Override
                public void onAuthDone() {
                    AliSdkWebViewProxyActivity.start(MerchandiseDetailActivity.this, 1, authInfo.getData().getAuthUrl());
                }
            });
        }
    }

    /**
     * The dialog is made once; its button reports a click, dismisses the dialog and asks
     * authPresenter to start authorization.
     */
    private void showAuthDialog() {
        if (authDialog == null) {
            authDialog = new TbAuthorizeDialog(this);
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

    /**
     * Left empty: this page binds nothing from this info.
     */
    @Override
    public void showAutarkyInfo(AutarkyMerchandiseInfo autarkyInfo) {

    }
}
