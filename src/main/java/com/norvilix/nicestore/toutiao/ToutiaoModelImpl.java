/*
 * Sends the event type to the backend callback endpoint as a GET parameter. It tells the presenter
 * only when the response reports success, and errors are ignored.
 */
package com.norvilix.nicestore.toutiao;

import com.norvilix.nicestore.bean.BaseInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.BaseInfoCallback;

import java.util.HashMap;
import java.util.Map;

public class ToutiaoModelImpl implements BaseInfoCallback.BaseInfoListener, ToutiaoContract.ToutiaoModel {

    /**
     * The same response handler serves every request and routes results back to this object.
     */
    private BaseInfoCallback callback = new BaseInfoCallback(this);
    private ToutiaoContract.ToutiaoPresenter presenter;

    @Override
    public void postCallback(String eventType) {
        Map<String, String> params = new HashMap<>();
        params.put("eventType", eventType);
        ApiClient.getInstance().get("https://api.backend.example/api/front/v1/toutiao/callback", params, callback);
    }

    @Override
    public void setPresenter(ToutiaoContract.ToutiaoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseInfo obj) {
        // A null response, or one without request success, leaves the presenter untouched, so no
        // flag gets stored.
        if (obj != null) {
            if (obj.isRequestSuccess()) {
                presenter.onCallbackSuccess();
            }
        }
    }

    @Override
    public void onError(String msg) {

    }
}
