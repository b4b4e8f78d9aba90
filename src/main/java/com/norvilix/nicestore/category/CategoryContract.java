/*
 * Declares the roles of the category screen: a view that shows property groups, a presenter that
 * starts loading and receives results, and a loader that fetches properties for a category id.
 */
package com.norvilix.nicestore.category;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.PropertyGroupInfo;

public interface CategoryContract {

    interface CategoryView extends LoadCallback {

        void setPresenter(CategoryPresenter presenter);

        void showProperties(PropertyGroupInfo propertyGroupInfo);
    }

    interface CategoryPresenter extends Destroyable {

        void loadData();

        void onPropertiesLoaded(PropertyGroupInfo propertyGroupInfo);
    }

    interface PropertyLoader extends BaseView<CategoryPresenter> {

        void loadProperties(int categoryId);
    }
}
