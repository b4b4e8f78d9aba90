/*
 * The home screen fragment. It turns the loaded categories into pager tabs: the first category
 * becomes a boutique page, and every later category becomes a category page that is also listed in
 * an all-categories grid. It also shows a vertical list of icon banners. onAfterInit asks the
 * category and banner presenters for data, and results come back through showCategories and
 * showBannerGroup. An empty or failed category load shows a no-data image with a refresh button.
 * EventBus events trigger popup checks, the red packet dialog and banner reloads. The fragment
 * registers for them in initViews and unregisters in onDestroy.
 */
package com.norvilix.nicestore.home;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.base.BaseGroupFragment;
import com.norvilix.nicestore.base.CommonPopManager;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.base.HomePopManager;
import com.norvilix.nicestore.base.TabFragmentAdapter;
import com.norvilix.nicestore.bean.BannerGroupInfo;
import com.norvilix.nicestore.bean.BannerInfo;
import com.norvilix.nicestore.bean.CategoryInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.bean.PropertyInfo;
import com.norvilix.nicestore.bean.ThemeInfo;
import com.norvilix.nicestore.boutique.BoutiqueFragment;
import com.norvilix.nicestore.boutique.BoutiquePresenterImpl;
import com.norvilix.nicestore.category.CategoryFragment;
import com.norvilix.nicestore.category.CategoryPresenterImpl;
import com.norvilix.nicestore.dialog.BonusDialog;
import com.norvilix.nicestore.dialog.CustomServiceDialog;
import com.norvilix.nicestore.event.CountBean;
import com.norvilix.nicestore.event.PageBean;
import com.norvilix.nicestore.event.PlainBean;
import com.norvilix.nicestore.event.SimpleBean;
import com.norvilix.nicestore.log.AppLogger;
import com.norvilix.nicestore.loginregister.PlatformLoginActivity;
import com.norvilix.nicestore.module.banner.BannerContract;
import com.norvilix.nicestore.module.banner.BannerPresenterImpl;
import com.norvilix.nicestore.merchandisesearch.MerchandisePresenterImpl;
import com.norvilix.nicestore.home.adapter.PropertyAdapter;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;
import com.norvilix.nicestore.push.PushHelper;
import com.norvilix.nicestore.push.PushListActivity;
import com.norvilix.nicestore.search.SearchActivity;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.webview.NiceStoreWebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseGroupFragment implements View.OnClickListener, HomeContract.CategoryView,
        BannerContract.BannerView, ThemeClickListener {
    private HomeContract.CategoryPresenter presenter;
    private BannerContract.BannerPresenter bannerPresenter;

    private RelativeLayout searchLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;
    private TextView searchNewsButton;

    private ConstraintLayout allTypeLayout;
    private RecyclerView allTypeList;
    private PropertyAdapter typeAdapter;

    private ImageView typeMoreButton;
    private ImageView allTypeCloseButton;
    /**
     * Tab titles in category order, so index i names pager page i. It stays null until categories
     * are shown, and until then page selections are not reported.
     */
    private List<String> categoryNames; // 分类名统计用
    private View typeShadow;

    private BonusDialog redPacketPopup; // 红包弹窗
    private CustomServiceDialog customServiceDialog; // 客服诱导弹窗

    private TextView refreshButton;
    private ImageView noDataImage;
    private TextView courseButton;

    private RecyclerView iconBannerList;
    private BannerAdapter iconBannerAdapter;

    /**
     * Set by CountBean events: count 0 marks categories ready and count 1 marks banners ready. The
     * forced popup check needs both, and both flags are cleared after it runs.
     */
    private boolean categoryDataReady;
    private boolean bannerDataReady;

    /**
     * Lets the first onPageSelected call pass without being reported.
     */
    private boolean isFirstSelection = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected String getPageName() {
        return "hm";
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroy, so the fragment gets events for the whole span
        // between these two calls.
        EventBusHelper.register(this);
        searchLayout = rootView.findViewById(R.id.topSearchLayout);
        searchLayout.setOnClickListener(this);

        tabLayout = rootView.findViewById(R.id.tabLayout);
        searchNewsButton = rootView.findViewById(R.id.search_news);
        searchNewsButton.setOnClickListener(this);
        courseButton = rootView.findViewById(R.id.courseBtn);
        courseButton.setOnClickListener(this);

        viewPager = rootView.findViewById(R.id.homeViewPager);
        // The fragment itself listens for page changes, so its onPageSelected override handles
        // both swipes and tab taps.
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // 所有分类
        typeMoreButton = rootView.findViewById(R.id.typeMore);
        typeMoreButton.setOnClickListener(this);
        // Hidden until showCategories finds more than one category.
        typeMoreButton.setVisibility(View.GONE);

        allTypeCloseButton = rootView.findViewById(R.id.allTypeClose);
        allTypeCloseButton.setOnClickListener(this);

        allTypeLayout = rootView.findViewById(R.id.allTypeLayout);
        allTypeList = rootView.findViewById(R.id.allTypeList);
        typeAdapter = new PropertyAdapter(getActivity());
        typeAdapter.setOnItemClickListener(this);
        // The all-categories overlay lays out its category entries in five columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        allTypeList.setLayoutManager(layoutManager);
        allTypeList.setAdapter(typeAdapter);

        typeShadow = rootView.findViewById(R.id.typeShadow);
        typeShadow.setOnClickListener(this);

        // 无数据
        noDataImage = rootView.findViewById(R.id.ivNoData);
        refreshButton = rootView.findViewById(R.id.tvRefresh);
        refreshButton.setOnClickListener(this);

        // 图标、banner
        iconBannerList = rootView.findViewById(R.id.iconBannerLists);
        // The third argument reverses the layout, so the first banner is drawn at the bottom of
        // the list and later ones stack above it.
        LinearLayoutManager iconLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
        iconBannerList.setLayoutManager(iconLayoutManager);
        iconBannerAdapter = new BannerAdapter(getActivity());
        iconBannerAdapter.setOnBannerClickListener(this);
        iconBannerList.setAdapter(iconBannerAdapter);

        // 调用弹框管理器 处理具体弹框逻辑关系
        CommonPopManager.getInstance().checkPopup(getActivity(), 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SimpleBean simpleBean) {
        AppLogger.log("CommonPopManager", "接收到数据更新完成event");
        // 调用弹框管理器 处理具体弹框逻辑关系
        CommonPopManager.getInstance().checkPopup(getActivity(), 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountBean countBean) {
        // Any count other than 0 or 1 changes neither flag. For example, the events 1 and then 0
        // set bannerDataReady and then categoryDataReady, and the second event runs the popup
        // check. A repeated 0 on its own does not run it.
        if (countBean.getCount() == 0) {
            categoryDataReady = true;
        } else if (countBean.getCount() == 1) {
            bannerDataReady = true;
        }
        if (categoryDataReady && bannerDataReady) {
            // 调用弹框管理器 处理具体弹框逻辑关系
            CommonPopManager.getInstance().checkPopup(getActivity(), 1000, true);
            // Clearing both flags means the forced check runs again only after a new ready signal
            // for each.
            categoryDataReady = bannerDataReady = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlainBean plainBean) {
        showRedPacket(); // 显示红包弹窗
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageBean pageBean) {
        // bannerPresenter is null until setPresenter runs, so a reload request before that is
        // dropped.
        if (bannerPresenter != null) {
            bannerPresenter.loadBanners();
        }
    }

    // 显示红包
    private void showRedPacket() {
        // The dialog appears only when app data exists and its redAmount text is not empty.
        // Otherwise this event does nothing.
        if (HomePopManager.getInstance().getAppData() != null &&
                !TextUtils.isEmpty(HomePopManager.getInstance().getAppData().redAmount)) {
            String withdraw = HomePopManager.getInstance().getAppData().redAmount; // 含有现金的Tips
            // The dialog and its withdraw listener are built once and reused. Each later show only
            // refreshes the tips text and the two button visibilities. Tapping withdraw closes
            // this dialog and opens the customer service dialog, which is also created only once.
            if (redPacketPopup == null) {
                redPacketPopup = new BonusDialog(getActivity());
                redPacketPopup.setWithdrawListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redPacketPopup.dismiss();
                        if (customServiceDialog == null) {
                            customServiceDialog = new CustomServiceDialog(getActivity());
                        }
                        customServiceDialog.show();
                    }
                });
            }
            redPacketPopup.setWithdrawTips(withdraw);
            redPacketPopup.setCloseVisibility(View.INVISIBLE);
            redPacketPopup.setOpenVisibility(View.VISIBLE);
            redPacketPopup.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        // presenter is set through attachView. bannerPresenter is refreshed without a null
        // check, so setPresenter must already have run whenever presenter is set.
        if (presenter != null) {
            // The loading indicator is hidden again by onLoadError, which the category presenter
            // calls before it handles every result.
            startLoading();
            presenter.loadCategories();
            bannerPresenter.loadBanners();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The first selection is never reported. showCategories triggers that first call itself
        // with onPageSelected(0).
        if (isFirstSelection) {
            // Flips to false, so every later selection goes through the reporting branch.
            isFirstSelection = !isFirstSelection;
        } else {
            if (categoryNames == null) {
                return;
            }
            // A selection is reported only when its position differs from currentIndex, and the
            // report is sent before the super call runs.
            if (position != currentIndex) {
                StatisticsBean bean = new StatisticsBean("main_classification_click");
                // position indexes categoryNames directly, because the pager pages and the names
                // are in the same category order.
                bean.tab = categoryNames.get(position);
                StatisticsReporter.report(bean);
            }
        }
        super.onPageSelected(position);
    }

    @Override
    public void showCategories(List<CategoryInfo> categories) {
        // A null or empty category list shows the no-data image and refresh button instead of
        // tabs.
        if (categories == null || categories.size() <= 0) {
            onLoadComplete();
        } else {
            int size = categories.size();
            // Each call replaces the whole page list with a new one sized to the category count.
            childFragments = new ArrayList<>(size);
            // Page 0 is always the boutique page for the first category. Its banners are loaded
            // with that category's id.
            BoutiqueFragment boutiqueFragment = new BoutiqueFragment();
            boutiqueFragment.setSkipAutoVisible(true);
            new BoutiquePresenterImpl(boutiqueFragment); // 主View与子Presenter的绑定
            BannerPresenterImpl loader = new BannerPresenterImpl(boutiqueFragment);
            loader.load(categories.get(0).getId());
            childFragments.add(boutiqueFragment); // 加入Fragment容器
            // For example, four categories give one boutique page plus three CategoryFragments.
            // Those three also get PropertyInfo entries with indices 1, 2 and 3, which match their
            // pager positions.
            if (size > 1) { // 有多类商品
                List<PropertyInfo> propertyList = new ArrayList<>();
                for (int i = 1; i < size; i++) {
                    CategoryFragment fragment = new CategoryFragment();
                    fragment.setSkipAutoVisible(true);
                    fragment.setKeyword(categories.get(i).getName()); // 分类Fragment关键词，用以区分分类
                    fragment.setCid(String.valueOf(categories.get(i).getCid())); // 分类Fragment商品分类id
                    PropertyInfo info = new PropertyInfo();
                    // onPropertyClick uses this index to select the pager page, so it must equal
                    // the fragment's position in childFragments.
                    info.setCurrentIndex(i);
                    info.setName(categories.get(i).getName()); // 分类名
                    info.setImageUrl(categories.get(i).getImageUrl()); // 分类图
                    propertyList.add(info);
                    // Runs on every pass of the loop, but the result is the same as doing it once:
                    // the all-categories button appears whenever there is a second category.
                    typeMoreButton.setVisibility(View.VISIBLE); // 显示所有分类按钮
                    CategoryPresenterImpl presenter = new CategoryPresenterImpl(fragment);
                    presenter.setCategoryId(categories.get(i).getId()); // 设置分类面商品列表id
                    BannerPresenterImpl subLoader = new BannerPresenterImpl(fragment);
                    subLoader.load(categories.get(i).getId());
                    new MerchandisePresenterImpl(fragment);
                    fragment.setSkipAutoVisible(true);
                    // 添加商品列表fragment
                    childFragments.add(fragment);
                }
                if (propertyList.size() > 0) {
                    typeAdapter.setProperties(propertyList);
                }
            }

            // The first category's name is included, so there are as many titles as pages.
            categoryNames = new ArrayList<>(size);
            for (CategoryInfo info : categories) {
                categoryNames.add(info.getName());
            }
            // Keeping as many offscreen pages as there are categories keeps every category page in
            // memory once it has been created.
            viewPager.setOffscreenPageLimit(size);
            pagerAdapter.setFragmentsAndTitles(childFragments, categoryNames);
            // Calling this directly uses up the first-selection skip, so the initial page is not
            // reported as a tap.
            onPageSelected(0);
            // The boutique page receives its category and system banners only after the pager
            // adapter holds it.
            boutiqueFragment.setCategory(categories.get(0));
            boutiqueFragment.showBanners(categories.get(0).getSysBanners());
        }
    }

    @Override
    public void attachView(HomeContract.CategoryPresenter presenter) {
        // Called from the CategoryPresenter constructor. Having a presenter is what lets
        // onAfterInit start loading.
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topSearchLayout:
                StatisticsReporter.reportWithEntrance("main_search_click", "");
                SearchActivity.start(getActivity(), buildEventKey("1"));
                break;
            case R.id.typeMore:
                allTypeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.allTypeClose:
            case R.id.typeShadow:
                allTypeLayout.setVisibility(View.GONE);
                break;
            case R.id.search_news:
                // Users who are not logged in are sent to the login screen instead of the message
                // list.
                if (UserManager.getInstance().isLoggedIn()) {
                    PushListActivity.start(getActivity());
                } else {
                    PlatformLoginActivity.start(getActivity());
                }
                break;
            case R.id.courseBtn:
                NiceStoreWebView.start(getActivity(), "http://h5.shop.example/saveMoney");
                break;
            case R.id.tvRefresh:
                // Reruns the same load as the first start, which does nothing while presenter is
                // null. The no-data image and button are hidden at once, whatever the outcome.
                onAfterInit();
                noDataImage.setVisibility(View.INVISIBLE);
                refreshButton.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public void startLoading() {
        showLoading();
    }

    @Override
    public void onLoadComplete() {
        // Shows the empty state. The presenter and showCategories call this only for a null,
        // failed or empty category result.
        noDataImage.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadError() {
        // Only hides the loading indicator. The category presenter calls it for successful results
        // as well.
        hideLoading();
    }

    @Override
    public void onBannerClick(BannerInfo info) {
        // What happens on a banner tap is decided by PushHelper from the tapped BannerInfo.
        PushHelper.handleAction(getContext(), info);
    }

    @Override
    public void onMerchandiseClick(MerchandiseInfo info) {

    }

    @Override
    public void onPropertyClick(PropertyInfo info) {
        // The stored index is the pager position of the chosen category. The overlay closes after
        // the page is selected.
        viewPager.setCurrentItem(info.getCurrentIndex());
        allTypeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onThemeClick(ThemeInfo info) {

    }

    @Override
    public void setPresenter(BannerContract.BannerPresenter presenter) {
        // onAfterInit calls bannerPresenter without a null check, so this must run before
        // onAfterInit whenever a category presenter is attached.
        this.bannerPresenter = presenter;
    }

    @Override
    public void showBannerGroup(BannerGroupInfo groupInfo) {
        // A null group or null data is ignored and the banners already on screen stay.
        if (null != iconBannerAdapter && groupInfo != null && groupInfo.getData() != null) {
            iconBannerAdapter.setBanners(groupInfo.getData());
        }
    }
}
