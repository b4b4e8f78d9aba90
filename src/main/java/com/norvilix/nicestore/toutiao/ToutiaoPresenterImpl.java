/*
 * Wires the view and a new model to itself on construction. When triggered, it posts the stored
 * event type, and on success it writes a flag into account preferences chosen by that type.
 */
package com.norvilix.nicestore.toutiao;

import android.text.TextUtils;

import com.norvilix.nicestore.prefs.AccountPreferences;

public class ToutiaoPresenterImpl implements ToutiaoContract.ToutiaoPresenter {

    private final ToutiaoContract.ToutiaoView view;
    private ToutiaoContract.ToutiaoModel model;
    private String eventType;

    public ToutiaoPresenterImpl(ToutiaoContract.ToutiaoView view) {
        this.view = view;
        this.view.setPresenter(this);
        model = new ToutiaoModelImpl();
        model.setPresenter(this);
    }

    @Override
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    @Override
    public void triggerCallback() {
        // Nothing is sent until setEventType has given a non-empty value.
        if (model != null && !TextUtils.isEmpty(eventType)) {
            model.postCallback(eventType);
        }
    }

    @Override
    public void onCallbackSuccess() {
        // Type 0 sets the first flag and type 1 sets the register flag; any other type stores
        // nothing.
        if (eventType.equals("0")) {
            AccountPreferences.getAccountPrefs().edit().putBoolean("key_toutiao_callback", true).apply();
        } else if (eventType.equals("1")) {
            AccountPreferences.getAccountPrefs().edit().putBoolean("key_register_toutiao_callback", true).apply();
        }
    }

    @Override
    public void onDestroy() {

    }
}
