package com.norvilix.nicestore.toutiao;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;

/**
 * The view starts the Toutiao callback. The presenter keeps the event type and stores a flag once
 * the model's request succeeds.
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
