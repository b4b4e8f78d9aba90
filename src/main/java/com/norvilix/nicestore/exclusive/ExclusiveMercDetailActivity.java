/*
 * Shows the detail page for one exclusive item: banners, price after coupon, coupon block, rebate
 * text, a 48-hour countdown and the item's detail images. initData either sends coupon data from
 * the launching intent to requestItemInfo or calls loadItemDetail, and the merchandise presenter
 * answers through showBanners, showDetail, showDetailImages and handleMerchandiseAction. Share and
 * buy clicks store actionType and call requestShareBuy, and the reply either opens the share page
 * or opens the purchase page with this activity as the pay listener. A paid order then runs
 * checkOwnOrder, which leads to onOwnOrderChecked, the reward dialog, openRedPacket and
 * showRedPacket. On every resume the clipboard presenter gets an event and may call back
 * showClipboardSearch.
 */
package com.norvilix.nicestore.exclusive;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.alibc.AlibcManager;
import com.norvilix.nicestore.alibc.PaySuccessCallback;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.base.launcher.LauncherModel;
import com.norvilix.nicestore.bean.AutarkyMerchandiseInfo;
import com.norvilix.nicestore.bean.BannerInfo;
import com.norvilix.nicestore.bean.ConsumeInfo;
import com.norvilix.nicestore.bean.DispatchEventInfo;
import com.norvilix.nicestore.bean.MerchandiseDetailInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.bean.OrderGroupInfo;
import com.norvilix.nicestore.dialog.BonusDialog;
import com.norvilix.nicestore.dialog.SearchDialog;
import com.norvilix.nicestore.dialog.TipsDialog;
import com.norvilix.nicestore.module.tab.ClipboardPresenter;
import com.norvilix.nicestore.module.tab.TabContract;
import com.norvilix.nicestore.home.adapter.BannerAdapter;
import com.norvilix.nicestore.listener.StringListCallback;
import com.norvilix.nicestore.loginregister.PlatformLoginActivity;
import com.norvilix.nicestore.manager.PermissionManager;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailContract;
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailPresenter;
import com.norvilix.nicestore.merchandisedetail.MerchandiseImageAdapter;
import com.norvilix.nicestore.order.OrderContract;
import com.norvilix.nicestore.order.OrderListPresenter;
import com.norvilix.nicestore.search.SearchActivity;
import com.norvilix.nicestore.share.ShareActivity;
import com.norvilix.nicestore.share.ShareData;
import com.norvilix.nicestore.util2.NumberUtils;
import com.norvilix.nicestore.util2.PriceUtils;
import com.norvilix.nicestore.util2.TextViewUtils;
import com.norvilix.nicestore.util2.ToastUtils;
import com.norvilix.nicestore.util.time.TimeUtils;
import com.norvilix.nicestore.view.TbTagTextView;
import com.norvilix.nicestore.view.autoviewpager.AutoScrollViewPager;
import com.norvilix.nicestore.withdraw.WithdrawActivity;
import com.tendcloud.tenddata.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * 独享商品详情页
 */
public class ExclusiveMercDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        PaySuccessCallback.OrderPaidListener, TabContract.ClipboardListener, MerchandiseDetailContract.MerchandiseDetailView,
        OrderContract.OrderView {
    private ImageView backButton;
    private TextView titleView;
    private View titleBgView;
    private View statusBarView;

    private AutoScrollViewPager bannerPager;
    private TextView bannerIndicator;
    private BannerAdapter bannerAdapter;

    private NestedScrollView scrollView;
    private RecyclerView detailImageList;
    private MerchandiseImageAdapter detailImageAdapter;

    private TextView tagView;
    private TbTagTextView titleTextView;
    private TextView discountedPriceView;
    private TextView originalPriceView;
    private TextView soldNumView;
    private TextView storeNameView;
    private TextView shareButton;
    private TextView buyButton;

    private TextView rebateTextView;
    private TextView rebateNumView;
    private TextView collectButton;
    private TextView useLimitView;
    private TextView useTimeView;
    private TextView couponNumView;
    private TextView couponSizeView;
    private TextView priceTipsView;

    /**
     * Created only for a logged-in user; onDestroy cancels it so ticks stop writing to the view.
     */
    private CountDownTimer countDownTimer;

    /**
     * Item id from the intent, sent with every presenter request and used as the first part of the
     * order id.
     */
    private String numIid;
    /**
     * Non-null only when the launcher passed coupon data; fillDetail then skips its price block
     * because applyCouponInfo has already filled it.
     */
    private MerchandiseInfo couponInfo;
    /**
     * Built up in pieces by applyCouponInfo, showBanners, fillDetail and handleMerchandiseAction
     * before ShareActivity receives it.
     */
    private ShareData shareData;
    private int priceCents;
    /**
     * The shown price string after the coupon, sent with openRedPacket when the reward dialog's
     * close button is tapped.
     */
    private String finalPrice;

    /**
     * "0" means share and "1" means buy; the click sets it and handleMerchandiseAction reads it
     * when the reply arrives.
     */
    private String actionType;
    /**
     * Created on the first clipboard callback and reused afterwards.
     */
    private SearchDialog clipboardDialog;
    /**
     * Latest clipboard text; the confirm listener reads this field at click time, so it searches
     * for the newest text.
     */
    private String clipboardText;

    private MerchandiseDetailContract.MerchandiseDetailPresenterView merchPresenter;
    private TabContract.TabPresenter dispatchPresenter;

    private OrderContract.OrderPresenter rewardPresenter;
    private BonusDialog rewardDialog;
    /**
     * Order code from the last onOrderPaid, used later by openRedPacket.
     */
    private String rewardCode;

    /**
     * The extra keys must match what initData reads; a null info sends initData down the
     * loadItemDetail path.
     */
    public static void start(Context context, String numIid, MerchandiseInfo info) {
        Intent intent = new Intent(context, ExclusiveMercDetailActivity.class);
        intent.putExtra("numIid", numIid);
        intent.putExtra("couponInfo", info);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exclusive_merc;
    }

    @Override
    protected void initFragments() {
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.topBack);
        backButton.setImageResource(R.mipmap.ic_back_circle_black);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.topTitle);
        titleView.setVisibility(View.INVISIBLE);
        titleBgView = findViewById(R.id.topBg);
        titleBgView.setVisibility(View.INVISIBLE);
        statusBarView = findViewById(R.id.topStatusBar);
        statusBarView.setVisibility(View.INVISIBLE);

        bannerIndicator = findViewById(R.id.detailmCircleIndicator);
        scrollView = findViewById(R.id.nestedScrollView);
        bannerPager = findViewById(R.id.detailBanners);
        bannerPager.addOnPageChangeListener(this);
        bannerAdapter = new BannerAdapter(this);
        bannerPager.setAdapter(bannerAdapter);
        // Keeps two pages on each side of the current banner loaded, so swiping does not wait for
        // the next image to build.
        bannerPager.setOffscreenPageLimit(2);

        detailImageList = findViewById(R.id.merchandiseDetailImageList);
        // The list sits inside the NestedScrollView, so it stops scrolling on its own and the
        // outer view scrolls everything together.
        detailImageList.setNestedScrollingEnabled(false);
        detailImageList.setLayoutManager(new LinearLayoutManager(this));
        detailImageAdapter = new MerchandiseImageAdapter(this);
        detailImageList.setAdapter(detailImageAdapter);

        tagView = findViewById(R.id.merchandiseTag);
        titleTextView = findViewById(R.id.merchandiseTitle);
        discountedPriceView = findViewById(R.id.discountedPrice);
        originalPriceView = findViewById(R.id.originalPrice);
        soldNumView = findViewById(R.id.soldNum);
        storeNameView = findViewById(R.id.storeName);

        shareButton = findViewById(R.id.detailShare);
        shareButton.setOnClickListener(this);
        buyButton = findViewById(R.id.detailBuy);
        buyButton.setOnClickListener(this);

        rebateTextView = findViewById(R.id.rebateText);
        rebateNumView = findViewById(R.id.rebateNum);
        useLimitView = findViewById(R.id.useLimit);
        collectButton = findViewById(R.id.collectImmediately);
        collectButton.setOnClickListener(this);
        useTimeView = findViewById(R.id.useTime);
        // Has to come after useTimeView is bound, because startCountDown writes to it at once.
        startCountDown();
        couponNumView = findViewById(R.id.couponNum);
        couponSizeView = findViewById(R.id.couponSize);
        priceTipsView = findViewById(R.id.price_tips);
    }

    private void startCountDown() {
        // A logged-out user has no account, so no window: the placeholder time is shown.
        if (!UserManager.getInstance().isLogin()) {
            useTimeView.setText(getString(R.string.exclusive_rest_time_2) + "--:--:--");
            return;
        }
        // The account creation time is parsed as epoch milliseconds; a string that is not a number
        // makes Long.parseLong throw.
        String timeStr = UserManager.getInstance().getUserInfo().getData().getCreateTime();
        long createTime = Long.parseLong(timeStr);
        // 48 * 60 * 60 * 1000 is 172,800,000 ms, which fits in an int. An account created 47 hours
        // ago gives a duration of 3,600,000 ms, so the view counts down from about one hour.
        long end = createTime + 48 * 60 * 60 * 1000;
        long duration = end - System.currentTimeMillis();
        // When the window has already passed the duration is zero or less, and CountDownTimer then
        // calls onFinish straight away, which shows the placeholder time.
        countDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                useTimeView.setText(getString(R.string.exclusive_rest_time_2) + TimeUtils.formatDuration(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                useTimeView.setText(getString(R.string.exclusive_rest_time_2) + "--:--:--");
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void initData() {
        shareData = new ShareData();
        Intent intent = getIntent();
        numIid = intent.getStringExtra("numIid");
        merchPresenter = new MerchandiseDetailPresenter(this);
        // The clipboard presenter gets this activity both as context and as its listener, so
        // showClipboardSearch is its callback.
        dispatchPresenter = new ClipboardPresenter(this, this);
        rewardPresenter = new OrderListPresenter(this);
        //是否存在优惠券
        if (intent.getSerializableExtra("couponInfo") != null) {
            couponInfo = (MerchandiseInfo) intent.getSerializableExtra("couponInfo");
            applyCouponInfo(couponInfo);
            String tkRate = couponInfo.getTkRate();
            if (TextUtils.isEmpty(tkRate)) {
                // When tkRate is missing it is derived from the commission rate divided by 100,
                // e.g. "2000" gives 20.0 and is sent as "20.0".
                tkRate = String.valueOf(Double.valueOf(couponInfo.getCommissionRate()) / 100);
            }
            // Sends the coupon window, coupon text and total count to the presenter so the item
            // request can carry them along.
            merchPresenter.requestItemInfo(numIid, couponInfo.getCouponStartTime(),
                    couponInfo.getCouponEndTime(), couponInfo.getCouponInfo(),
                    String.valueOf(couponInfo.getCouponTotalCount()), tkRate);
        } else {
            merchPresenter.loadItemDetail(numIid);
        }
        // This listener, not the activity's own empty overrides, keeps the "n/total" indicator
        // current. The + 1 is integer addition done before the string join, so real position 2 of
        // 3 shows "3/3".
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (bannerAdapter.getRealCount() > 0) {
                    bannerIndicator.setText(bannerAdapter.getRealPosition(position) + 1 + "/" + bannerAdapter.getRealCount());
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (bannerAdapter.getRealCount() > 0) {
                    bannerIndicator.setText(bannerAdapter.getRealPosition(position) + 1 + "/" + bannerAdapter.getRealCount());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Writes the coupon block, rebate text and both prices, and sets priceCents and finalPrice for
     * the buy and reward steps.
     */
    private void applyCouponInfo(MerchandiseInfo info) {
        String commission = PriceUtils.calculateCommission(info);
        rebateNumView.setVisibility(View.INVISIBLE);
        couponNumView.setText("剩余" + info.getCouponRemainCount() + "张");
        rebateTextView.setText("通过软件下单，收货后预估返利" + commission + "元");
        shareButton.setText("分享");
        shareData.setItemId(commission);
        shareData.setShareUrl(commission);
        useLimitView.setText(R.string.exclusive_tips_2);

        // Falls back from zkFinalPrice to zkFinalPriceWap, and to "" when both are empty.
        String zkPrice = "";
        if (!TextUtils.isEmpty(info.getZkFinalPrice())) {
            zkPrice = info.getZkFinalPrice();
        } else if (!TextUtils.isEmpty(info.getZkFinalPriceWap())) {
            zkPrice = info.getZkFinalPriceWap();
        }
        String currentPrice = zkPrice;
        if (TextUtils.isEmpty(currentPrice)) {
            currentPrice = "";
        }
        String couponDiscount = PriceUtils.getCouponDiscount(info);
        // The coupon is subtracted only when both strings are present, e.g. "39.90" minus "3"
        // gives 36.9 before PriceUtils.formatPrice formats it; otherwise the price is shown as it
        // came.
        if (!TextUtils.isEmpty(couponDiscount) && !TextUtils.isEmpty(currentPrice)) {
            double cp = Double.valueOf(currentPrice) - Double.valueOf(couponDiscount);
            currentPrice = PriceUtils.formatPrice(cp);
        }
        // One trimmed value feeds the price label, the tips text and finalPrice, so all three
        // always agree.
        String shownPrice = NumberUtils.trimTrailingZeros(currentPrice);
        finalPrice = shownPrice;
        discountedPriceView.setText("￥" + shownPrice);

        originalPriceView.setText("￥" + NumberUtils.trimTrailingZeros(zkPrice));
        // The tips format string receives the shown price for both of its placeholders.
        priceTipsView.setText(String.format(getString(R.string.exclusive_tips_1), shownPrice, shownPrice));
        TextViewUtils.setStrikeThrough(originalPriceView);

        shareData.setCurrentPrice(currentPrice);
        // The price after the coupon in cents, "36.90" gives 3690; the int cast truncates toward
        // zero. This value is used as both order total and item price in handleMerchandiseAction.
        priceCents = TextUtils.isEmpty(currentPrice) ? 0 : (int) (Float.parseFloat(currentPrice) * 100);
        // A null count or "0" remaining hides the whole coupon block and renames the buy button.
        if (info.getCouponRemainCount() == null || info.getCouponRemainCount().equals("0")) {
            hideCouponViews();
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dispatchPresenter != null) {
            DispatchEventInfo event = new DispatchEventInfo();
            event.setType(1);
            dispatchPresenter.dispatchEvent(event);
        }
    }

    /**
     * The activity is registered on the pager in initViews but does nothing here; the indicator is
     * handled by the listener added in initData.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        // Read once per click, so both the share branch and the buy branch see the same login
        // state.
        boolean isLogin = UserManager.getInstance().isLogin();
        switch (v.getId()) {
            case R.id.topBack:
                finish();
                break;
            case R.id.detailShare:
                // actionType is stored in a field because the result arrives later in
                // handleMerchandiseAction, which branches on it; share and buy use the same request.
                actionType = "0";    //分享
                if (isLogin) {
                    // One-shot listener: each outcome removes it, so it fires for a single
                    // request. It is added before requestPermissions() so the reply cannot arrive first.
                    PermissionManager.getInstance().addCallback(new StringListCallback() {
                        @Override
                        public void onGranted(List<String> permissions) {
                            showLoading();
                            merchPresenter.requestShareBuy(numIid, actionType);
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
            // The collect button and the buy button run the same purchase path.
            case R.id.collectImmediately:
            case R.id.detailBuy:
                actionType = "1";    //购买
                if (isLogin) {
                    // When the cached flag is true, a TipsDialog must be confirmed before buyNow
                    // runs; otherwise the purchase starts at once.
                    boolean isBrought = LauncherModel.getInstance().getCache().getBoolean("KEY_EXCLUSIVE_BROUGHT",
                            false);
                    if (isBrought) {
                        TipsDialog dialog = new TipsDialog(this, false);
                        dialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                buyNow();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        buyNow();
                    }
                } else {
                    // The click is still reported before the user is sent to log in.
                    StatisticsReporter.reportEvent("not_logged_tobuy_click");
                    PlatformLoginActivity.start(this);
                }
                break;
        }
    }

    private void buyNow() {
        // The loading indicator stays up until the presenter replies; onLoadComplete or onLoadError
        // hides it.
        showLoading();
        merchPresenter.requestShareBuy(numIid, actionType);
    }

    @Override
    public void showBanners(List<BannerInfo> banners) {
        // Every banner image URL also becomes a share image, so a reply with no banners leaves
        // sharing without images.
        if (bannerAdapter != null) {
            List<String> imageUrls = new ArrayList<>();
            for (BannerInfo info : banners) {
                imageUrls.add(info.getImageUrl());
            }
            // These URLs are the share images; handleMerchandiseAction opens the share page only
            // when this list is non-empty.
            shareData.setImageUrls(imageUrls);
            bannerAdapter.setBanners(banners);
            // Auto-scroll starts only when there is more than one banner to move between.
            if (banners.size() > 1) {
                bannerPager.startAutoScroll();
            }
            // The indicator starts at "1/N"; with no real pages it is hidden rather than showing
            // "1/0".
            if (bannerAdapter.getRealCount() > 0) {
                bannerIndicator.setVisibility(View.VISIBLE);
                bannerIndicator.setText("1/" + bannerAdapter.getRealCount());
            } else {
                bannerIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showDetail(MerchandiseDetailInfo detailInfo) {
        // A null reply is ignored, so nothing is filled, reported or loaded further.
        if (detailInfo != null) {
            fillDetail(detailInfo);
            StatisticsBean bean = new StatisticsBean("newcomer_commodity_show");
            // The numeric item id becomes a string through the + "" join before it is reported.
            bean.tab = detailInfo.getData().getItem().getNumIid() + "";
            StatisticsReporter.report(bean);
            // The detail URL from this reply is passed to loadH5Info as the next request.
            merchPresenter.loadH5Info(detailInfo.getData().getDetaiUrl());
        }
    }

    @Override
    public void showDetailImages(List<String> images) {
        // Replaces the list below the summary with the given image URLs.
        detailImageAdapter.setImageUrls(images);
    }

    @Override
    public void handleMerchandiseAction(MerchandiseInfo info) {
        // Which branch runs depends on the last button tapped, because share and buy send the same
        // request.
        if (TextUtils.equals(actionType, "0")) {
            shareData.setShopName(info.getTbkPwd());
            shareData.setQrcodeUrl(info.getQrItemUrl());
            // The share page opens only when showBanners has already put at least one image into
            // shareData.
            if (shareData.getImageUrls().size() > 0) {
                ShareActivity.start(this, shareData);
            }
        } else if (TextUtils.equals(actionType, "1")) {
            // If AlibcManager is not logged in, only its login starts and the purchase stops, so
            // the user has to tap buy again afterwards.
            if (!AlibcManager.getInstance().isLoggedIn()) {
                AlibcManager.getInstance().login();
                return;
            }
            // The order id joins the item id, the user id and the current millis with underscores,
            // e.g. item 123 and user 45 give "123_45_" followed by the millis.
            String orderId = numIid + "_" + UserManager.getInstance().getUserInfo().getData().getId() + "_" + System.currentTimeMillis();
            // priceCents serves as the order total in CNY and as the price of its single line with
            // quantity 1, so both hold the price after the coupon.
            Order order = Order.createOrder(orderId, priceCents, "CNY");
            order.addItem(numIid, "淘宝", titleTextView.getText().toString(), priceCents, 1);
            StatisticsReporter.reportPlaceOrder(order);
            // Opens the coupon click URL and passes this activity as the listener, so a payment
            // comes back through onOrderPaid.
            AlibcManager.getInstance().showPageWithListener(this, info.getCouponClickUrl(), this);
        }
    }

    @Override
    public void onLoadError() {
        hideLoading();
    }

    /**
     * Fills the sold count, mall tag, title and store name from the item reply, and also the
     * prices when no coupon data came with the intent.
     */
    private void fillDetail(MerchandiseDetailInfo detailInfo) {
        MerchandiseDetailInfo.DetailInfo.ItemInfo info = detailInfo.getData().getItem();

        String zkPrice = "";
        if (!TextUtils.isEmpty(info.getZkFinalPrice())) {
            zkPrice = info.getZkFinalPrice();
        } else if (!TextUtils.isEmpty(info.getZkFinalPriceWap())) {
            zkPrice = info.getZkFinalPriceWap();
        }
        // With coupon data from the intent, the prices were set in initData and are left as they
        // are.
        if (couponInfo == null) {   //有优惠券信息时已由 applyCouponInfo 处理
            applyCouponInfo(info);
            String currentPrice = zkPrice;
            if (TextUtils.isEmpty(currentPrice)) {
                currentPrice = "";
            }
            String couponDiscount = PriceUtils.getCouponDiscount(info);
            if (!TextUtils.isEmpty(couponDiscount) && !TextUtils.isEmpty(currentPrice)) {
                double cp = Double.valueOf(currentPrice) - Double.valueOf(couponDiscount);
                currentPrice = PriceUtils.formatPrice(cp);
            }
            String shownPrice = NumberUtils.trimTrailingZeros(currentPrice);
            finalPrice = shownPrice;
            discountedPriceView.setText("￥" + shownPrice);

            originalPriceView.setText("￥" + NumberUtils.trimTrailingZeros(zkPrice));
            TextViewUtils.setStrikeThrough(originalPriceView);

            shareData.setCurrentPrice(currentPrice);
        }
        // Counts of 10000 or more are shown in units of ten thousand with two decimals, e.g. 12345
        // gives "1.23万", while 9999 stays "9999".
        int volume = info.getVolume();
        String volString = String.valueOf(volume);
        if (volume >= 10000) {
            volString = String.format("%.2f", volume / 10000.f) + "万";
        }
        soldNumView.setText("月售" + volString);

        boolean tmall;
        String mallName;
        // User type 1 selects the first mall name and sets the tmall flag; 0 and any other value
        // select the second.
        switch (info.getUserType()) {
            case 1:
                mallName = "天猫";
                tmall = true;
                break;
            case 0:
            default:
                mallName = "淘宝";
                tmall = false;
                break;
        }
        tagView.setText(mallName);
        // The leading space keeps the title text apart from the tag that setSingleTag draws in
        // front of it.
        titleTextView.setSingleTag(" " + info.getTitle(), mallName);
        storeNameView.setText(info.getNick());
        // The share card uses the store nick as its title and the item title as both subtitle and
        // description.
        shareData.setTitle(info.getNick());
        shareData.setSubtitle(info.getTitle());
        shareData.setDescription(info.getTitle());
        shareData.setOriginalPrice(zkPrice);
        shareData.setTmall(tmall);
    }

    @Override
    public void showOrderGroup(OrderGroupInfo orderGroup) {
    }

    @Override
    public void showAutarkyInfo(AutarkyMerchandiseInfo value) {
    }

    /**
     * Hides the coupon background, size, collect button, countdown and remaining count, and
     * renames the buy button.
     */
    private void hideCouponViews() {
        findViewById(R.id.couponBg).setVisibility(View.GONE);
        couponSizeView.setVisibility(View.GONE);
        collectButton.setVisibility(View.GONE);
        useTimeView.setVisibility(View.GONE);
        couponNumView.setVisibility(View.GONE);
        buyButton.setText("立即购买");
    }

    @Override
    public void showClipboardSearch(String text) {
        clipboardText = text;
        // The dialog and its cancel listener are set up once; later calls only update the text and
        // the confirm listener.
        if (clipboardDialog == null) {
            clipboardDialog = new SearchDialog(this);
            clipboardDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clipboardDialog.dismiss();
                }
            });
        }
        clipboardDialog.setSearchText(text);
        clipboardDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipboardDialog.dismiss();
                StatisticsReporter.reportWithEntrance("clipboard_search", "");
                // Searches for clipboardText rather than the text argument, so a later callback's
                // text is used even with the dialog reused.
                SearchActivity.start(ExclusiveMercDetailActivity.this, clipboardText, 2, "cb");
            }
        });
        // Skips show() when the dialog is already open, so a repeat callback only refreshes its
        // text.
        if (!clipboardDialog.isShowing()) {
            clipboardDialog.show();
        }
    }

    @Override
    public void onOrderPaid(String orderCode) {
        // An empty order code is ignored, and so is a call when the order presenter is missing.
        if (!TextUtils.isEmpty(orderCode)) {
            if (rewardPresenter != null) {
                // Stored before the check so the reward dialog's close button can open the red
                // packet for this same order.
                rewardCode = orderCode;
                rewardPresenter.checkOwnOrder(orderCode, true);
            }
        }
    }

    @Override
    public void showConsumeResult(ConsumeInfo info) {
    }

    @Override
    public void onOwnOrderChecked() {
        // Own order confirmed: close button shown, open button hidden, no tips text.
        showRewardDialog("", View.VISIBLE, View.INVISIBLE);
        StatisticsBean bean = new StatisticsBean("newcomer_reward_show");
        bean.entrance = "1";
        StatisticsReporter.report(bean);
    }

    @Override
    public void showRedPacket(String content) {
        // Red packet opened: the reverse, with the amount shown as the tips.
        showRewardDialog(content, View.INVISIBLE, View.VISIBLE);
    }

    private void showRewardDialog(String content, int closeVisibility, int openVisibility) {
        // Built once and reused for both the own-order state and the red-packet state, so the
        // listeners are attached only on first use.
        if (rewardDialog == null) {
            rewardDialog = new BonusDialog(this);
            rewardDialog.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rewardDialog.dismiss();
                    // Opening the red packet sends the stored order code and the shown price; the
                    // reply arrives in showRedPacket, which reuses this dialog.
                    if (rewardPresenter != null) {
                        rewardPresenter.openRedPacket(rewardCode, finalPrice);
                        StatisticsReporter.reportEvent("newcomer_reward_click");
                    }
                }
            });
            rewardDialog.setWithdrawListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The withdraw button closes the dialog and goes to the withdraw page.
                    rewardDialog.dismiss();
                    StatisticsReporter.reportEvent("newcomer_reward_immediately");
                    WithdrawActivity.start(ExclusiveMercDetailActivity.this);
                }
            });
        }
        // Tips and both visibilities are set on every call because the reused dialog keeps
        // whatever the previous state set.
        rewardDialog.setWithdrawTips(content);
        rewardDialog.setCloseVisibility(closeVisibility);
        rewardDialog.setOpenVisibility(openVisibility);
        rewardDialog.show();
    }

    @Override
    protected String getTrackPageName() {
        return "0元购商品详情";
    }

    @Override
    public void onLoadComplete() {
        hideLoading();
    }

    /**
     * The presenters are created and kept in initData, so this contract setter and the two below
     * store nothing.
     */
    @Override
    public void setPresenter(MerchandiseDetailContract.MerchandiseDetailPresenterView presenter) {

    }

    @Override
    public void setPresenter(TabContract.TabPresenter presenter) {

    }

    @Override
    public void setPresenter(OrderContract.OrderPresenter presenter) {

    }
}
