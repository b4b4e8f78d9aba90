/*
 * Shows a category page as one grid list: a banner group, a property group and a title row, plus
 * merchandise from a keyword search. Three presenters, for banners, properties and merchandise,
 * are handed in through the setPresenter overloads. refreshData() asks each one that is present to
 * load, and results come back through showBannerGroup(), showProperties() and showMerchandise(),
 * which change content in the shared ModuleAdapter. Sort callbacks store a sort value and search
 * again with the same keyword and cid, and clicks on banners, merchandise and properties open
 * other screens.
 */
package com.norvilix.nicestore.category;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.autarkymerchandise.AutarkyMerchandiseDetailActivity;
import com.norvilix.nicestore.base.BaseFragment;
import com.norvilix.nicestore.bean.BannerGroupInfo;
import com.norvilix.nicestore.bean.BannerInfo;
import com.norvilix.nicestore.bean.CategoryTitleInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.bean.PropertyGroupInfo;
import com.norvilix.nicestore.bean.PropertyInfo;
import com.norvilix.nicestore.bean.ThemeInfo;
import com.norvilix.nicestore.module.banner.BannerContract;
import com.norvilix.nicestore.home.adapter.ModuleAdapter;
import com.norvilix.nicestore.home.list.item.LayoutTypeProvider;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;
import com.norvilix.nicestore.home.list.item.SortListener;
import com.norvilix.nicestore.merchandisesearch.MerchandiseSearchContract;
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailActivity;
import com.norvilix.nicestore.push.PushHelper;
import com.norvilix.nicestore.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment
        implements XRecyclerView.LoadingListener, XRecyclerView.SpanSizeLookupListener, CategoryContract.CategoryView,
        BannerContract.BannerView, MerchandiseSearchContract.MerchandiseListView,
        ThemeClickListener, SortListener {

    private String cid;
    private String keyword;

    /**
     * Passed as the sort argument of every category search; the sort callbacks overwrite it, and
     * it stays in effect for later refreshes.
     */
    private String sort = "";

    private boolean loading = false;
    private boolean firstLoad = true;

    private XRecyclerView recyclerView;

    private GridLayoutManager layoutManager;
    private ModuleAdapter adapter;

    private CategoryContract.CategoryPresenter presenter;
    private BannerContract.BannerPresenter bannerPresenter;
    private MerchandiseSearchContract.SearchPresenter merchandisePresenter;

    @Override
    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.categoryList);

        // The adapter starts with one empty placeholder each for banners, properties and the
        // title; replaceBannerGroup() and replacePropertyGroup() later swap in loaded data.
        adapter = new ModuleAdapter(getActivity(), buildInitialItems());
        // The fragment itself handles the adapter's item clicks and sort events.
        adapter.setOnItemClickListener(this);
        adapter.setSortListener(this);

        // Two columns. getSpanSize() returns this span count for every full-width row.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setSpanSizeLookupListener(this);

        recyclerView.setHeadLayoutBgColor(Color.parseColor("#F10D3A"));
        recyclerView.setHeadTextColor(getResources().getColor(R.color.white));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Placeholders in a fixed order: banner group first, property group second, title third.
     */
    private List<LayoutTypeProvider> buildInitialItems() {
        List<LayoutTypeProvider> items = new ArrayList<>();
        items.add(new BannerGroupInfo());
        items.add(new PropertyGroupInfo());
        items.add(new CategoryTitleInfo());
        return items;
    }

    @Override
    protected String getPageName() {
        return "hm";
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onVisible() {
        super.onVisible();

        // Loads only the first time the fragment becomes visible. Later reloads go through onRefresh().
        if (isFirstVisible()) {
            refreshData();
        }
    }

    /**
     * Runs on first visibility and on pull-to-refresh. Each presenter is optional and a missing
     * one is skipped, so with no presenters set nothing is requested.
     */
    private void refreshData() {
        if (null != bannerPresenter) {
            bannerPresenter.loadBanners();
        }

        if (null != presenter) {
            presenter.loadData();
        }

        requestCategories();
    }

    private void requestCategories() {
        // With a null or empty keyword, nothing is requested. cid may still be null here.
        if (null != merchandisePresenter && !TextUtils.isEmpty(keyword)) {
            merchandisePresenter.searchCategory(keyword, cid, sort);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public void setPresenter(CategoryContract.CategoryPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Must be set before the first load; without a keyword requestCategories() never sends a
     * search.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Passed with each search and to SearchActivity on property clicks; it may stay null.
     */
    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public void showProperties(PropertyGroupInfo propertyGroupInfo) {
        // A null result is ignored, and the previous property group stays shown.
        if (null != adapter && null != propertyGroupInfo) {
            adapter.replacePropertyGroup(propertyGroupInfo);
        }
    }

    @Override
    public void setPresenter(BannerContract.BannerPresenter presenter) {
        this.bannerPresenter = presenter;
    }

    @Override
    public void showBannerGroup(BannerGroupInfo bannerGroupInfo) {
        if (null != adapter && null != bannerGroupInfo) {
            adapter.replaceBannerGroup(bannerGroupInfo);
        }
    }

    @Override
    public void onBannerClick(BannerInfo bannerInfo) {
        PushHelper.handleAction(getContext(), bannerInfo);
    }

    @Override
    public void onMerchandiseClick(MerchandiseInfo merchandiseInfo) {
        if (null != merchandiseInfo) {
            // numIid is turned into its decimal string to serve as the item id for both detail
            // screens.
            String itemId = String.valueOf(merchandiseInfo.getNumIid());
            // User type 2 opens the autarky detail screen with only the item id; any other type
            // opens the regular detail screen, which also gets the whole item and an event key
            // built from an empty string.
            if (merchandiseInfo.getUserType() == 2) {
                AutarkyMerchandiseDetailActivity.start(getActivity(), itemId);
            } else {
                MerchandiseDetailActivity.start(getActivity(), itemId, merchandiseInfo,
                        buildEventKey(""));
            }
        }
    }

    @Override
    public void onThemeClick(ThemeInfo themeInfo) {

    }

    @Override
    public void onPropertyClick(PropertyInfo propertyInfo) {
        if (null != propertyInfo) {
            // The property's remark becomes the search text, and the current cid is carried
            // over.
            SearchActivity.start(getActivity(), propertyInfo.getRemark(),
                    1, cid, "");
        }
    }

    @Override
    public void setPresenter(MerchandiseSearchContract.SearchPresenter presenter) {
        this.merchandisePresenter = presenter;
    }

    @Override
    public void showMerchandise(List<MerchandiseInfo> merchandises) {
        if (null != adapter && null != merchandises) {
            List<LayoutTypeProvider> items = new ArrayList<>();
            items.addAll(merchandises);
            // The results are copied into a list of layout providers and passed to replaceItems()
            // with view type 106; a null list or a missing adapter leaves the rows as they are.
            adapter.replaceItems(items, 106);
        }
    }

    // Items of view type 104 take a single column; every other row spans the full width.
    @Override
    public int getSpanSize(int position) {
        // Example: with two spans, a row of type 104 returns 1 so two sit side by side, while
        // banner, property and title rows return 2. Before the adapter exists every position gets
        // 1.
        return null == adapter || 104 == adapter.getItemViewType(position)
                ? 1 : layoutManager.getSpanCount();
    }

    @Override
    public void onRefresh() {
        // Reloads banners and properties as well, not only the merchandise.
        refreshData();
    }

    @Override
    public void onLoadMore() {
        if (null != merchandisePresenter) {
            // Load-more only pages the merchandise search; banners and properties are not
            // requested again.
            merchandisePresenter.loadNextCategoryPage();
        }
    }

    @Override
    public void onLoadError() {
        // Both indicators are stopped because the failed load may have come from either a refresh
        // or a load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onComprehensiveSort() {
        // Clears the sort before requesting again, so the next search uses the default order.
        sort = "";
        loading = false;
        firstLoad = true;

        requestCategories();
    }

    @Override
    public void onPriceSort(String sort) {
        // Keeps the sort string from the price control and searches again; it stays in effect
        // until another sort replaces it.
        this.sort = sort;
        requestCategories();
    }

    @Override
    public void onSalesSort(String sort) {
        // Same flow as the price sort, using the sales sort string.
        this.sort = sort;
        requestCategories();
    }
}
