/*
 * Renders the boutique home list and forwards user actions, acting as view for both the boutique
 * presenter and the banner presenter. The adapter starts with placeholder groups built here, and
 * presenter results replace those groups or the item section in place. Pull-to-refresh, any posted
 * MarkerBean and the first data load all reload banners, themes and page one of merchandise, while
 * scrolling to the end asks the presenter for the next page. Clicks on banners, themes and
 * merchandise are routed to PushHelper or to a detail activity. The fragment registers with the
 * event bus when data is initialised and unregisters when its view is destroyed.
 */
package com.norvilix.nicestore.boutique;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.analytics.StatisticsBean;
import com.norvilix.nicestore.analytics.StatisticsReporter;
import com.norvilix.nicestore.autarkymerchandise.AutarkyMerchandiseDetailActivity;
import com.norvilix.nicestore.base.BaseFragment;
import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.bean.BannerGroupInfo;
import com.norvilix.nicestore.bean.BannerInfo;
import com.norvilix.nicestore.bean.CategoryInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.bean.PropertyInfo;
import com.norvilix.nicestore.bean.ThemeGroupInfo;
import com.norvilix.nicestore.bean.ThemeInfo;
import com.norvilix.nicestore.event.MarkerBean;
import com.norvilix.nicestore.module.banner.BannerContract;
import com.norvilix.nicestore.home.adapter.ModuleAdapter;
import com.norvilix.nicestore.home.list.item.LayoutTypeProvider;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailActivity;
import com.norvilix.nicestore.push.PushHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoutiqueFragment extends BaseFragment implements XRecyclerView.SpanSizeLookupListener,XRecyclerView.LoadingListener,
        BoutiqueContract.BoutiqueView, BannerContract.BannerView,ThemeClickListener{

    private BoutiqueContract.BoutiquePresenter presenter;
    private BannerContract.BannerPresenter bannerPresenter;
    private XRecyclerView recyclerView;
    private ModuleAdapter adapter;
    private GridLayoutManager layoutManager;
    private CategoryInfo category;

    @Override
    protected void initViews() {

        // The two-column grid set here is what getSpanSize divides, and the adapter is seeded so
        // that the group slots exist before any data arrives.
        recyclerView = rootView.findViewById(R.id.boutiqueList);

        adapter = new ModuleAdapter(getActivity(),buildGroups());
        adapter.setOnItemClickListener(this);
        layoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView.setSpanSizeLookupListener(this);
        recyclerView.setHeadLayoutBgColor(Color.parseColor("#F10D3A"));
        recyclerView.setHeadTextColor(getResources().getColor(R.color.white));
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Paired with the unregister call in onViewDestroyed, so events are received only while
        // the view exists.
        EventBusHelper.register(this);
        StatisticsReporter.reportEvent("main_page_show");
        // With no presenter attached, nothing loads until a later refresh.
        if(presenter != null) {
            presenter.loadThemes();
            presenter.refresh();
        }
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        EventBusHelper.unregister(this);
    }

    /**
     * Any MarkerBean event triggers a full reload on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MarkerBean markerBean) {
        onRefresh();
    }

    /**
     * Builds one banner slot and four empty theme groups in the order 101, 103, 102, 100; the
     * replace methods later fill these slots.
     */
    private List<LayoutTypeProvider> buildGroups() {
        List<LayoutTypeProvider> groups = new ArrayList<>();
        groups.add(new BannerGroupInfo());
        ThemeGroupInfo firstGroup = new ThemeGroupInfo();
        firstGroup.setGroupType(101);
        groups.add(firstGroup);
        ThemeGroupInfo thirdGroup = new ThemeGroupInfo();
        thirdGroup.setGroupType(103);
        groups.add(thirdGroup);
        ThemeGroupInfo secondGroup = new ThemeGroupInfo();
        secondGroup.setGroupType(102);
        groups.add(secondGroup);
        ThemeGroupInfo fourthGroup = new ThemeGroupInfo();
        fourthGroup.setGroupType(100);
        groups.add(fourthGroup);
        return groups;
    }

    /**
     * The category is kept so that onVisible can apply its banners when the adapter did not yet
     * exist at this call.
     */
    public void setCategory(CategoryInfo info) {
        category = info;
        if(adapter != null) {
            BannerGroupInfo bannerGroup = new BannerGroupInfo();
            bannerGroup.setData(info.getSysBanners());
            adapter.replaceBannerGroup(bannerGroup);
        }
    }

    @Override
    public void showFirstGroup(ThemeGroupInfo group) {
        if(adapter != null && group != null) {
            adapter.replaceFirstThemeGroup(group);
        }
    }

    @Override
    public void showSecondGroup(ThemeGroupInfo group) {
        if(adapter != null && group != null) {
            adapter.replaceSecondThemeGroup(group);
        }
    }

    @Override
    public void showThirdGroup(ThemeGroupInfo group) {
        if(adapter != null && group != null) {
            adapter.replaceThirdThemeGroup(group);
        }
    }

    @Override
    public void showFourthGroup(ThemeGroupInfo group) {
        if(adapter != null && group != null) {
            adapter.replaceFourthThemeGroup(group);
        }
    }

    @Override
    public void showItems(List<LayoutTypeProvider> data) {
        if(adapter != null && data != null) {
            // Merchandise items are handed to the adapter along with the value 103.
            adapter.replaceItems(data,103);
        }
    }

    /**
     * The presenter calls this after every merchandise load, successful or not, so both the
     * refresh header and the load-more footer are stopped each time.
     */
    @Override
    public void onLoadError() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    protected String getPageName() {
        return "hm";
    }

    @Override
    public void setPresenter(BoutiqueContract.BoutiquePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Applies the stored category banners only on the first time the fragment becomes visible.
        if(isFirstVisible() && adapter != null && category != null) {
            BannerGroupInfo bannerGroup = new BannerGroupInfo();
            bannerGroup.setData(category.getSysBanners());
            adapter.replaceBannerGroup(bannerGroup);
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void onBannerClick(BannerInfo info) {
        // The entrance is set to "1" on the banner before it is dispatched.
        info.setEntrance("1");
        PushHelper.handleAction(getContext(),info);
    }

    @Override
    public void onThemeClick(ThemeInfo themeInfo) {
        // Themes with UI type 5 are dispatched with the context and are not reported; other themes
        // need a non-empty name, are dispatched with the activity and reported with their
        // favorites id as the tab. A null theme does nothing.
        if(themeInfo != null && themeInfo.getUiType() == 5){
            PushHelper.handleAction(getContext(), themeInfo);
        }else if(themeInfo != null && !TextUtils.isEmpty(themeInfo.getName())) {
            PushHelper.handleAction(getActivity(), themeInfo);
            StatisticsBean statistics = new StatisticsBean("main_special_click");
            statistics.tab = themeInfo.getFavoritesId();
            StatisticsReporter.report(statistics);
        }
    }

    @Override
    public void onPropertyClick(PropertyInfo info) {

    }

    @Override
    public void onMerchandiseClick(MerchandiseInfo merchandiseInfo) {
        if(merchandiseInfo != null) {
            int userType = merchandiseInfo.getUserType();
            String numIid = String.valueOf(merchandiseInfo.getNumIid());
            // User type 2 opens the autarky detail screen with only the id; all other types pass
            // the full item and an event key built from an empty string.
            if(userType == 2){
                AutarkyMerchandiseDetailActivity.start(this.getActivity(), numIid);
            }else {
                MerchandiseDetailActivity.start(this.getActivity(),numIid,merchandiseInfo,buildEventKey(""));
            }
        }
    }

    @Override
    public void onRefresh() {
        // Banners, themes and page one of merchandise are reloaded together; each presenter is
        // skipped if not attached.
        if(bannerPresenter != null){
            bannerPresenter.loadBanners();
        }
        if(presenter != null) {
            presenter.loadThemes();
            presenter.refresh();
        }
    }

    @Override
    public void onLoadMore() {
        if(presenter != null) {
            presenter.loadMore();
        }
    }

    // Items of view type 104 take one column, all others span the full row.
    @Override
    public int getSpanSize(int position) {
        // With a span count of 2, two type 104 items share one row while any other item fills a
        // row alone; a missing adapter gives 1.
        return adapter == null || 104 == adapter.getItemViewType(position) ? 1 : layoutManager.getSpanCount();
    }

    @Override
    public void setPresenter(BannerContract.BannerPresenter presenter) {
        bannerPresenter = presenter;
    }

    @Override
    public void showBannerGroup(BannerGroupInfo data) {
        if(adapter != null && data != null) {
            adapter.replaceBannerGroup(data);
        }
    }

    public void showBanners(List<BannerInfo> banners) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_boutique;
    }
}
