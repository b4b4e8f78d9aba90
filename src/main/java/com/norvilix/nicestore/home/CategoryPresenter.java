package com.norvilix.nicestore.home;

import com.norvilix.nicestore.bean.CategoryGroupInfo;

public class CategoryPresenter implements HomeContract.GroupView {
    private final HomeContract.CategoryPresenter view;
    private HomeContract.CategoryCallback loader;

    /**
     * Wires both directions: the view gets this presenter, and a new loader is attached to it.
     */
    public CategoryPresenter(HomeContract.CategoryPresenter view) {
        this.view = view;
        this.view.attachView(this);
        this.loader = new CategoryLoader();
        this.loader.setPresenter(this);
    }

    @Override
    public void showEmpty() {
        loader.showLoading();
    }

    @Override
    public void showGroup(CategoryGroupInfo groupInfo) {
        // Loading is hidden first for every result. null or missing data then leads to the empty
        // state.
        view.onLoadError();
        if (groupInfo == null || groupInfo.getData() == null) {
            view.onLoadComplete();
        } else {
            this.view.loadCategories(groupInfo.getData());
        }
    }

    @Override
    public void onDestroy() {

    }
}
