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
     * Takes a list of merchandise that was already loaded and gives it to the attached SearchView.
     */
    interface SearchListPresenter extends LoadCallback {
        void loadMerchandise(List<MerchandiseInfo> merchandiseList);
        void attachView(SearchView searchView);
    }

    interface SearchPresenter extends BaseView<SearchView> {
        /**
         * page selects which page of results to fetch, and sort sets the order of the results.
         */
        void searchMerchandise(String keyword, String categoryId, int page, String sort);
    }

    interface SearchView extends Destroyable {
        void showMerchandise(List<MerchandiseInfo> merchandiseInfoList);
        void showEmpty();
        /**
         * Shows the header for the current search: its name, sort type and category.
         */
        void showSearchHeader(String searchName, String sortType, String categoryId);
        void showCategories(List<CategorySearchInfo> categoryList);
    }
}
