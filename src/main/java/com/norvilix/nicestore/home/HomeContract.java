package com.norvilix.nicestore.home;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.CategoryGroupInfo;
import com.norvilix.nicestore.bean.CategoryInfo;

import java.util.List;

/**
 * MVP contract for categories. The presenter loads category lists into a CategoryView, which shows
 * either a group or an empty state.
 */
public interface HomeContract {

    interface CategoryModel extends BaseView<CategoryPresenter> {

        void requestCategories();
    }

    interface CategoryView extends LoadCallback {

        void attachView(CategoryPresenter presenter);

        void showCategories(List<CategoryInfo> categories);
    }

    interface CategoryPresenter extends Destroyable {

        void loadCategories();

        void onCategoriesLoaded(CategoryGroupInfo groupInfo);
    }
}
