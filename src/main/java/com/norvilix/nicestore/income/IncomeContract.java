/*
 * Declares the three roles of the income screen. The list view receives records and its presenter.
 * The presenter starts first-page or next-page loads and takes back each loaded group. The model
 * role is typed on the presenter.
 */
package com.norvilix.nicestore.income;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.IncomeGroupInfo;
import com.norvilix.nicestore.bean.IncomeInfo;

import java.util.List;

public interface IncomeContract {
    interface IncomeListView extends LoadCallback {
        void showIncomeList(List<IncomeInfo> incomeItems);

        void setPresenter(IncomePresenter presenter);
    }

    interface IncomePresenter extends Destroyable {
        void loadIncome(IncomeQuery query);

        void loadMore();

        void onIncomeGroupLoaded(IncomeGroupInfo incomeGroupInfo, boolean loadFirstPage);
    }

    interface IncomeModelContract extends BaseView<IncomePresenter> {
    }
}
