/*
 * Declares the roles for merchandise lists. The view displays a complete list. The presenter
 * starts first-page queries and next-page loads for category, favorites and keyword searches. The
 * model makes one page request per call, given an explicit page number, and replies to the
 * presenter.
 */
package com.norvilix.nicestore.merchandisesearch;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.MerchandiseInfo;

import java.util.List;

public interface MerchandiseSearchContract {
    interface MerchandiseListView extends LoadCallback {

        void setPresenter(SearchPresenter presenter);

        void showMerchandise(List<MerchandiseInfo> merchandiseList);

    }

    interface SearchPresenter extends Destroyable {

        void searchCategory(String text,String cid,String sort);

        void loadNextCategoryPage();

        void loadFavorites(String favoritesId);

        void loadNextFavoritesPage();

        void searchKeyword(String keyword,String sort);

        void loadNextKeywordPage();

        /**
         * Implementations pass null here for a failed page.
         */
        void onDataLoaded(List<MerchandiseInfo> data);
    }

    interface SearchModel extends BaseView<SearchPresenter> {
        void searchCategory(String text,String cid,int pageNo,String sort);

        void loadFavorites(String favoritesId,int pageNo);

        void searchKeyword(String keyword,int pageNo,String sort);
    }
}
