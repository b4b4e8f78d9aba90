/*
 * Declares the three roles of the boutique screen. The view shows four theme groups and a
 * merchandise list, the presenter drives loading and paging, and the model issues network
 * requests. onThemesLoaded and onMerchandiseLoaded are the path by which model results return to
 * the presenter, which then calls the matching show methods on the view.
 */
package com.norvilix.nicestore.boutique;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.bean.ThemeGroupInfo;
import com.norvilix.nicestore.home.list.item.LayoutTypeProvider;

import java.util.List;

public interface BoutiqueContract {

    interface BoutiqueView extends LoadCallback {
        void setPresenter(BoutiquePresenter presenter);

        void showFirstGroup(ThemeGroupInfo group);

        void showSecondGroup(ThemeGroupInfo group);

        void showThirdGroup(ThemeGroupInfo group);

        void showFourthGroup(ThemeGroupInfo group);

        void showItems(List<LayoutTypeProvider> data);
    }

    interface BoutiquePresenter extends Destroyable {
        void loadThemes();

        void onThemesLoaded(ThemeGroupInfo data);

        void onMerchandiseLoaded(List<MerchandiseInfo> data);

        void refresh();

        void loadMore();
    }

    interface BoutiqueModel extends BaseView<BoutiquePresenter> {
        void requestThemes();

        /**
         * The page number starts at 1; the presenter resets it to 1 on refresh and raises it by
         * one on each loadMore.
         */
        void requestMerchandise(int page);
    }
}
