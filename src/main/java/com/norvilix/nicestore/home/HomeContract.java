package com.norvilix.nicestore.home;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.CategoryGroupInfo;
import com.norvilix.nicestore.bean.CategoryInfo;

import java.util.List;

/**
 * MVP contract for categories. The presenter loads category lists into a GroupView, which shows
 * either a group or an empty state.
 */
public interface HomeContract {

    interface CategoryCallback extends BaseView<GroupView> {

        void showLoading();
    }

    interface CategoryPresenter extends LoadCallback {

        void attachView(GroupView callback);

        void loadCategories(List<CategoryInfo> categories);
    }

    interface GroupView extends Destroyable {

        void showEmpty();

        void showGroup(CategoryGroupInfo groupInfo);
    }
}
