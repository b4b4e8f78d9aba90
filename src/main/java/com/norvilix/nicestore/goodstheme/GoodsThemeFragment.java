/*
 * Shows a favorites collection as a banner on top of a two-column product grid. The fragment
 * starts with a placeholder banner and asks the presenter for the collection. When results arrive,
 * showMerchandise puts the first item's theme banner into the banner slot and the items into the
 * list. Pull-to-refresh reloads the same collection, and load-more asks the presenter for the next
 * page. Tapping a product opens either the self-operated detail screen or the general detail
 * screen, depending on its user type.
 */
package com.norvilix.nicestore.goodstheme;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.autarkymerchandise.AutarkyMerchandiseDetailActivity;
import com.norvilix.nicestore.base.BaseFragment;
import com.norvilix.nicestore.bean.BannerGroupInfo;
import com.norvilix.nicestore.bean.BannerInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.bean.PropertyInfo;
import com.norvilix.nicestore.bean.ThemeInfo;
import com.norvilix.nicestore.listener.MerchandiseCallback;
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailActivity;
import com.norvilix.nicestore.home.adapter.ModuleAdapter;
import com.norvilix.nicestore.home.list.item.LayoutTypeProvider;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;
import com.norvilix.nicestore.merchandisesearch.MerchandiseSearchContract;

import java.util.ArrayList;
import java.util.List;

public class GoodsThemeFragment extends BaseFragment implements
        XRecyclerView.LoadingListener,
        XRecyclerView.SpanSizeLookupListener,
        MerchandiseCallback,
        MerchandiseSearchContract.MerchandiseListView,
        ThemeClickListener{

    private XRecyclerView recyclerView;
    private ModuleAdapter adapter;
    private GridLayoutManager layoutManager;
    private MerchandiseSearchContract.SearchPresenter presenter;

    private String favoritesId;


    @Override
    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Two spans per row; getSpanSize decides which items take one span and which take the full
        // row.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(this);
        recyclerView.setSpanSizeLookupListener(this);

        // The list starts with one empty BannerGroupInfo so a banner slot exists before data
        // arrives; showMerchandise later replaces it through replaceBannerGroup.
        adapter = new ModuleAdapter(getActivity(), buildItems());
        adapter.setOnItemClickListener(this);

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Without a presenter or with an empty id, nothing is requested and no loading indicator
        // is shown.
        if (presenter != null && !TextUtils.isEmpty(favoritesId)) {
            showLoading();
            presenter.loadFavorites(favoritesId);
        }
    }

    private List<LayoutTypeProvider> buildItems() {
        List<LayoutTypeProvider> data = new ArrayList<>();
        data.add(new BannerGroupInfo());
        return data;
    }

    public void setFavoritesId(String favoritesId) {
        this.favoritesId = favoritesId;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_only_recycler;
    }

    @Override
    public void setPresenter(MerchandiseSearchContract.SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMerchandise(List<MerchandiseInfo> merchandiseList) {
        // A null or empty result changes nothing; the loading indicator is hidden by
        // onLoadComplete, not here.
        if (adapter != null && merchandiseList != null && merchandiseList.size() > 0) {
            // 填充banner
            String themeBanner = merchandiseList.get(0).getThemeBanner();
            // Only the first item's theme banner is used, wrapped as a one-image banner group.
            BannerGroupInfo bannerGroupInfo = new BannerGroupInfo();
            List<BannerInfo> bannerInfoList = new ArrayList<>();
            BannerInfo bannerInfo = new BannerInfo();
            bannerInfo.setImageUrl(themeBanner);
            bannerInfoList.add(bannerInfo);
            bannerGroupInfo.setData(bannerInfoList);

            adapter.replaceBannerGroup(bannerGroupInfo);
            // 填充商品列表
            List<LayoutTypeProvider> allData = new ArrayList<>();
            // The products are copied into a new LayoutTypeProvider list because replaceItems
            // takes that element type.
            allData.addAll(merchandiseList);
            adapter.replaceItems(allData, 0);
        }
    }

    @Override
    public void onMerchandiseClick(MerchandiseInfo merchandiseInfo) {
        // A null item is ignored. userType 2 opens the self-operated detail screen with the id
        // only; any other type passes the whole item and event key "1" to the general detail
        // screen.
        if (merchandiseInfo != null) {
            String numIid = String.valueOf(merchandiseInfo.getNumIid());
            if (merchandiseInfo.getUserType() == 2) {
                // 自营商品
                AutarkyMerchandiseDetailActivity.start(getActivity(), numIid);
            } else {
                MerchandiseDetailActivity.start(getActivity(), numIid, merchandiseInfo, buildEventKey("1"));
            }
        }
    }

    @Override
    public void onItemClick(MerchandiseInfo merchandiseInfo) {
        // Same routing as onMerchandiseClick, for clicks that come through the adapter's item
        // listener.
        if (merchandiseInfo != null) {
            String numIid = String.valueOf(merchandiseInfo.getNumIid());
            if (merchandiseInfo.getUserType() == 2) {
                // 自营商品
                AutarkyMerchandiseDetailActivity.start(getActivity(), numIid);
            } else {
                MerchandiseDetailActivity.start(getActivity(), numIid, merchandiseInfo, buildEventKey("1"));
            }
        }
    }

    @Override
    public void onLoadComplete() {
        hideLoading();
    }

    @Override
    public void onLoadError() {
        hideLoading();
        // Both the pull-to-refresh and the load-more indicators are reset, because the failed
        // request could have been either one.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onRefresh() {
        // Refresh checks the presenter and the id the same way initData does, but does not show
        // the loading indicator.
        if (presenter != null && !TextUtils.isEmpty(favoritesId)) {
            presenter.loadFavorites(favoritesId);
        }
    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            // No id check here; paging depends on the state the presenter kept from the last
            // loadFavorites.
            presenter.loadNextFavoritesPage();
        }
    }

    @Override
    public int getSpanSize(int position) {
        // 类型 104 的条目占一格，其余占满一行
        if (adapter != null && 104 != adapter.getItemViewType
                (position)) {
            // With the grid's 2 spans, a banner or any other non-104 item returns 2 and fills the
            // row, while a type 104 item returns 1, so two sit side by side.
            return layoutManager.getSpanCount();

        }
        // Also reached when the adapter is still null, so each position then takes one span.
        return 1;
    }

    // 轮播banner点击
    @Override
    public void onBannerClick(BannerInfo bannerInfo) {

    }

    // 主题item点击
    @Override
    public void onThemeClick(ThemeInfo themeInfo) {

    }

    // 属性item点击
    @Override
    public void onPropertyClick(PropertyInfo propertyInfo) {

    }
}
