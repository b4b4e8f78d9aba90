package com.norvilix.nicestore.search;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.CategorySearchInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;

import java.util.List;

/**
 * Contracts for the search screen.
 */
public interface SearchContract {

    /**
     * Takes a list of merchandise that the attached SearchPresenter has loaded.
     */
    interface SearchView extends LoadCallback {
        void loadMerchandise(List<MerchandiseInfo> merchandiseList);
        void attachView(SearchPresenter presenter);
    }

    interface SearchModel extends BaseView<SearchPresenter> {
        /**
         * page selects which page of results to fetch, and sort sets the order of the results.
         */
        void searchMerchandise(String keyword, String categoryId, int page, String sort);
    }

    interface SearchPresenter extends Destroyable {
        void onMerchandiseLoaded(List<MerchandiseInfo> merchandiseInfoList);
        void loadNextPage();
        /**
         * Starts a new search from page 1 for a keyword in a category, in the given sort order.
         */
        void search(String keyword, String categoryId, String sort);
        void onCategoriesLoaded(List<CategorySearchInfo> categoryList);
    }
}
