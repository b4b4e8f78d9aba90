/*
 * Sends the theme and recommended-merchandise requests and turns their callbacks into presenter
 * calls. setPresenter creates both callback objects, so it has to run before either request
 * method. Theme results reach the presenter only on success, while every merchandise result,
 * including failures, is forwarded so the presenter can finish its paging step.
 */
package com.norvilix.nicestore.boutique;

import com.norvilix.nicestore.bean.MerchandiseGroupInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.bean.ThemeGroupInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.MerchandiseGroupInfoSecondAdapter;
import com.norvilix.nicestore.callback2.ThemeGroupCallback;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoutiqueModelImpl implements BoutiqueContract.BoutiqueModel, MerchandiseGroupInfoSecondAdapter.Listener
        , ThemeGroupCallback.ThemeGroupListener {

    private BoutiqueContract.BoutiquePresenter presenter;
    private ThemeGroupCallback subjectRequest;
    private MerchandiseGroupInfoSecondAdapter recommendRequest;

    @Override
    public void setPresenter(BoutiqueContract.BoutiquePresenter presenter) {
        this.presenter = presenter;
        subjectRequest = new ThemeGroupCallback(this);
        recommendRequest = new MerchandiseGroupInfoSecondAdapter(this);
    }

    @Override
    public void requestThemes() {
        // No query parameters are sent for the theme list.
        ApiClient.getInstance().get("https://api.store.example/api/front/v1.3/subject/list", null,subjectRequest);
    }

    @Override
    public void requestMerchandise(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(page));
        ApiClient.getInstance().get("https://api.store.example/api/front/v1/item/recommend", params, recommendRequest);
    }

    @Override
    public void onSuccess(ThemeGroupInfo info) {
        // A failed theme response only shows its message when one exists; the presenter is not
        // told, so its view is left unchanged.
        if (info != null && info.isRequestSuccess()) {
            presenter.onThemesLoaded(info);
        } else if (info != null && info.getMsg() != null) {
            ToastUtils.showToast(info.getMsg());
        }
    }

    @Override
    public void onError(String error) {
        ToastUtils.showToast(error);
    }

    @Override
    public void onSuccess(MerchandiseGroupInfo data) {
        // Missing data is passed on as null, which the presenter treats as an empty page.
        List<MerchandiseInfo> merchandise = data != null && data.getData() != null ? data.getData() : null;
        presenter.onMerchandiseLoaded(merchandise);
    }

    @Override
    public void onFailure(String error) {
        ToastUtils.showToast(error);
        // Forwarding null lets the presenter step its page back and stop the loading indicators.
        presenter.onMerchandiseLoaded(null);
    }
}
