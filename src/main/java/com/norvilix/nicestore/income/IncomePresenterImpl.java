/*
 * Connects the income list view to a newly created IncomeModel and keeps the rows loaded so far.
 * Load requests go straight to the model. On each response it clears the list if the response is a
 * first page, appends the new records and shows the whole list.
 */
package com.norvilix.nicestore.income;

import com.norvilix.nicestore.bean.IncomeGroupInfo;
import com.norvilix.nicestore.bean.IncomeInfo;

import java.util.ArrayList;
import java.util.List;

public class IncomePresenterImpl implements IncomeContract.IncomePresenter {

    private final IncomeContract.IncomeListView view;
    private IncomeModel model;
    private List<IncomeInfo> incomeList;

    public IncomePresenterImpl(IncomeContract.IncomeListView view) {
        this.view = view;
        this.view.setPresenter(this);
        model = new IncomeModel();
        model.setPresenter(this);
        incomeList = new ArrayList<>();
    }

    @Override
    public void loadIncome(IncomeQuery query) {
        model.requestFirstPage(query);
    }

    @Override
    public void loadMore() {
        model.requestNextPage();
    }

    @Override
    public void onIncomeGroupLoaded(IncomeGroupInfo incomeGroupInfo, boolean loadFirstPage) {
        // A null group or null data, as on failure, leaves the list and the screen unchanged.
        // onLoadError still runs afterwards in every case to end the loading state. For example,
        // two loaded pages of 40 records show 80 rows.
        if (incomeGroupInfo != null && incomeGroupInfo.getData() != null) {
            if (loadFirstPage) {
                incomeList.clear();
            }
            incomeList.addAll(incomeGroupInfo.getData());
            view.showIncomeList(incomeList);
        }
        view.onLoadError();
    }

    @Override
    public void onDestroy() {

    }
}
