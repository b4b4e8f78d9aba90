package com.norvilix.nicestore.toutiao;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;

/**
 * These interface names do not match their roles: ToutiaoPresenterImpl implements ToutiaoView, and
 * ToutiaoModelImpl implements ToutiaoModel.
 */
public interface ToutiaoContract {

    interface ToutiaoView extends Destroyable {
        void setEventType(String eventType);
        void triggerCallback();
        void onCallbackSuccess();
    }

    interface ToutiaoModel extends BaseView<ToutiaoView> {
        void postCallback(String eventType);
    }

    interface ToutiaoPresenter extends LoadCallback {
        void setPresenter(ToutiaoView toutiaoView);
    }
}
