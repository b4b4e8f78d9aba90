package com.norvilix.nicestore.toutiao;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;

/**
 * ToutiaoPresenterImpl implements ToutiaoPresenter, and ToutiaoModelImpl implements ToutiaoModel.
 */
public interface ToutiaoContract {

    interface ToutiaoPresenter extends Destroyable {
        void setEventType(String eventType);
        void triggerCallback();
        void onCallbackSuccess();
    }

    interface ToutiaoModel extends BaseView<ToutiaoPresenter> {
        void postCallback(String eventType);
    }

    interface ToutiaoView extends LoadCallback {
        void setPresenter(ToutiaoPresenter presenter);
    }
}
