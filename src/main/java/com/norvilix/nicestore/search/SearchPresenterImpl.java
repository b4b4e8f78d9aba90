/*
 * Holds the paging state for category searches and merges each page into one growing list. search
 * stores the query and asks the model for page 1, and loadNextPage asks for the next page with the
 * same query. onMerchandiseLoaded replaces the list on page 1, appends on later pages, hands the
 * list to the view and always ends with onLoadComplete. The constructor links the view and a new
 * SearchModelImpl to this presenter before any request can be made.
 */
package com.norvilix.nicestore.search;

import com.norvilix.nicestore.bean.CategorySearchInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.util.time.DateUtils;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenterImpl implements SearchContract.SearchPresenter {

    private final SearchContract.SearchView view;
    private SearchContract.SearchModel model;
    /**
     * Page last requested, starting at 1. loadNextPage raises it, and it goes back down when that
     * page comes back empty.
     */
    private int pageNo = 1;
    /**
     * The same list object is handed to the view every time; it is cleared on page 1 and grows
     * with later pages.
     */
    private List<MerchandiseInfo> merchandiseList;
    private String keyword;
    private String categoryId;
    private String sortOrder;

    public SearchPresenterImpl(SearchContract.SearchView view) {
        this.view = view;
        // Both links are set here, so the view and the model have a presenter before any search
        // runs.
        this.view.attachView(this);
        model = new SearchModelImpl();
        model.setPresenter(this);
        merchandiseList = new ArrayList<>();
    }

    @Override
    public void search(String keyword, String cid, String sort) {
        // A new query restarts paging. The keyword, category and sort are kept so that loadNextPage
        // can request later pages.
        pageNo = 1;
        this.keyword = keyword;
        this.categoryId = cid;
        this.sortOrder = sort;
        model.searchMerchandise(keyword, cid, pageNo, sort);
    }

    @Override
    public void loadNextPage() {
        // The page advances before the request; onMerchandiseLoaded steps it back if that page
        // comes back empty.
        pageNo++;
        model.searchMerchandise(keyword, categoryId, pageNo, sortOrder);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onCategoriesLoaded(List<CategorySearchInfo> categoryInfoList) {
        // Category results are turned into MerchandiseInfo and go through the same paging logic,
        // and null counts as an empty page.
        if (categoryInfoList != null) {
            onMerchandiseLoaded(convertToMerchandise(categoryInfoList));
        } else {
            onMerchandiseLoaded(null);
        }
    }

    @Override
    public void onMerchandiseLoaded(List<MerchandiseInfo> merchandises) {
        // Example: page 1 with 20 items clears the list and shows 20; page 2 with 20 more shows
        // 40.
        if (merchandises != null && merchandises.size() > 0) {
            if (pageNo == 1) {
                merchandiseList.clear();
            }
            merchandiseList.addAll(merchandises);
            view.loadMerchandise(merchandiseList);
        } else {
            // An empty page 1 clears the list, so the view shows no results. An empty later page,
            // say pageNo 3, shows the end-of-list toast, sets pageNo back to 2 and shows the
            // existing list again, so the next loadNextPage asks for page 3 again.
            if (pageNo == 1) {
                merchandiseList.clear();
            } else {
                if (pageNo > 1) {
                    ToastUtils.showToast("已经到底了");
                }
                pageNo--;
            }
            view.loadMerchandise(merchandiseList);
        }
        view.onLoadComplete();
    }

    /**
     * Maps each category result field by field. Example: couponmoney 10 gives the coupon text
     * "减10元". The item price fills both the final and the reserve price. Coupon times are
     * multiplied by 1000L, which makes the product a long, before DateUtils.formatDate formats
     * them.
     */
    private List<MerchandiseInfo> convertToMerchandise(List<CategorySearchInfo> searchInfos) {
        List<MerchandiseInfo> merchandiseInfoList = new ArrayList<>();
        for (CategorySearchInfo searchInfo : searchInfos) {
            MerchandiseInfo merchandiseInfo = new MerchandiseInfo();
            merchandiseInfo.setNumIid(searchInfo.getItemid());
            merchandiseInfo.setTitle(searchInfo.getItemtitle());
            merchandiseInfo.setCouponInfo("减" + searchInfo.getCouponmoney() + "元");
            merchandiseInfo.setCouponRemainCount(String.valueOf(searchInfo.getCouponsurplus()));
            merchandiseInfo.setCouponTotalCount(searchInfo.getCouponnum());
            merchandiseInfo.setShopTitle(searchInfo.getShopname());
            merchandiseInfo.setUserType(searchInfo.getMerType());
            merchandiseInfo.setTkRate(searchInfo.getTkrates());
            merchandiseInfo.setZkFinalPrice(searchInfo.getItemprice());
            merchandiseInfo.setReservePrice(searchInfo.getItemprice());
            merchandiseInfo.setVolume(searchInfo.getItemsale());
            merchandiseInfo.setPictUrl(searchInfo.getItempic());
            merchandiseInfo.setCouponStartTime(DateUtils.formatDate(String.valueOf(searchInfo.getCouponstarttime() * 1000L)));
            merchandiseInfo.setCouponEndTime(DateUtils.formatDate(String.valueOf(searchInfo.getCouponendtime() * 1000L)));
            merchandiseInfoList.add(merchandiseInfo);
        }
        return merchandiseInfoList;
    }

}
