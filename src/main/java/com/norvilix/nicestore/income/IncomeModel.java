package com.norvilix.nicestore.income;

import com.norvilix.nicestore.bean.IncomeGroupInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.IncomeGroupInfoAdapter;
import com.norvilix.nicestore.util2.ToastUtils;

/**
 * Fetches income pages. It keeps its own copy of the query so that paging state survives between
 * requests.
 */
public class IncomeModel implements IncomeContract.IncomeModelContract, IncomeGroupInfoAdapter.Listener {
    private IncomeContract.IncomePresenter presenter;
    private IncomeGroupInfoAdapter requester = new IncomeGroupInfoAdapter(this);
    private IncomeQuery query = new IncomeQuery();

    /**
     * The caller's fields are copied rather than its reference kept. Later edits to the caller's
     * query therefore take effect only on the next first-page request.
     */
    public void requestFirstPage(IncomeQuery query) {
        this.query.startTime = query.startTime;
        this.query.endTime = query.endTime;
        this.query.transationType = query.transationType;
        this.query.pageNum = 1;
        ApiClient.getInstance().get("https://api.shop.example/api/front/v1/user/fundDetail/list", this.query.toParams(), requester);
    }

    /**
     * The page number is raised before the request is sent. A failed request steps it back, so
     * the next call asks for the same page again.
     */
    public void requestNextPage() {
        this.query.pageNum++;
        ApiClient.getInstance().get("https://api.shop.example/api/front/v1/user/fundDetail/list", query.toParams(), requester);
    }

    public void setPresenter(IncomeContract.IncomePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A null or unsuccessful response reaches the presenter as null, so loading ends. Its message,
     * if any, is shown as a toast.
     */
    @Override
    public void onSuccess(IncomeGroupInfo incomeGroupInfo) {
        if (incomeGroupInfo == null || !incomeGroupInfo.isRequestSuccess()) {
            if (incomeGroupInfo != null && incomeGroupInfo.getMsg() != null) {
                ToastUtils.showToast(incomeGroupInfo.getMsg());
            }
            query.pageNum--;
            presenter.onIncomeGroupLoaded(null, false);
            return;
        }

        // Whether this was the first page is read from pageNum when the response arrives.
        presenter.onIncomeGroupLoaded(incomeGroupInfo, query.pageNum == 1);
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtils.showToast(errorMsg);
        query.pageNum--;
        presenter.onIncomeGroupLoaded(null, false);
    }
}
