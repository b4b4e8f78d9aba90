/*
 * Keeps paging state for three kinds of merchandise query (category, favorites and keyword) and
 * gathers the loaded pages into one list for the view. Each first-page call resets pageNo to 1 and
 * stores its query terms. Each next-page call raises pageNo and repeats the stored query. Replies
 * return through onDataLoaded, which replaces or appends items and then pushes the whole list to
 * the view.
 */
package com.norvilix.nicestore.merchandisesearch;

import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchandisePresenterImpl implements MerchandiseSearchContract.SearchPresenter {
    private final MerchandiseSearchContract.MerchandiseListView view;
    private MerchandiseSearchContract.SearchModel model;
    /**
     * The page count is shared by all three query kinds. A next-page call should follow a
     * first-page call of the same kind; otherwise it sends that kind's stored terms with another
     * query's page number.
     */
    private int pageNo = 1;
    private List<MerchandiseInfo> merchandiseList;
    private String keyword;
    private String categoryId,favoritesId;

    private String sortOrder;


    public MerchandisePresenterImpl(MerchandiseSearchContract.MerchandiseListView view) {
        this.view = view;
        this.view.setPresenter(this);
        this.model = new MerchandiseSearchModelImpl();
        this.model.setPresenter(this);
        this.merchandiseList = new ArrayList<>();
    }

    @Override
    public void searchCategory(String keyword, String categoryId,String sortOrder) {
        pageNo = 1;
        this.keyword = keyword;
        this.categoryId = categoryId;
        this.sortOrder = sortOrder;
        model.searchCategory(keyword, categoryId, pageNo,sortOrder);
    }

    @Override
    public void loadNextCategoryPage() {
        // pageNo is raised before the reply arrives, and onDataLoaded lowers it again if that page
        // comes back null.
        pageNo++;
        model.searchCategory(keyword, categoryId, pageNo,sortOrder);
    }

    @Override
    public void loadFavorites(String favoritesId) {
        pageNo = 1;
        this.favoritesId = favoritesId;
        model.loadFavorites(favoritesId, pageNo);
    }

    @Override
    public void loadNextFavoritesPage() {
        pageNo++;
        model.loadFavorites(favoritesId,pageNo);
    }

    @Override
    public void searchKeyword(String keyword,String sortOrder) {
        pageNo = 1;
        this.keyword = keyword;
        this.sortOrder = sortOrder;
        model.searchKeyword(keyword, pageNo,sortOrder);
    }

    @Override
    public void loadNextKeywordPage() {
        pageNo++;
        model.searchKeyword(keyword, pageNo,sortOrder);
    }

    @Override
    public void onDataLoaded(List<MerchandiseInfo> data) {
        if (data != null) {
            // Page 1 replaces the gathered list and later pages append to it, e.g. two replies of
            // 20 items each leave 40 in the list.
            if (pageNo == 1) {
                merchandiseList.clear();
            }
            merchandiseList.addAll(data);
            view.showMerchandise(merchandiseList);
        } else {
            // A null reply on page 1 empties the list. On a later page it shows the end-of-list
            // toast and steps pageNo back, so the next request asks for that same page again.
            if (pageNo == 1) {
                merchandiseList.clear();
            } else {
                if (pageNo > 1) {
                    ToastUtils.showToast("已经到底了");
                }
                pageNo--;
            }
            view.showMerchandise(merchandiseList);
        }
        // onLoadError is called after every reply, successful ones included, not only on errors.
        view.onLoadError();
    }

    @Override
    public void onDestroy() {

    }
}
