/*
 * Wraps a Listener so it can serve as the ResponseCallback for CategoryGroupInfo requests, passing
 * each success object and failure message straight through.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.CategoryGroupInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

public class CategoryGroupInfoAdapter implements ResponseCallback<CategoryGroupInfo> {
    private Listener listener;


    public CategoryGroupInfoAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<CategoryGroupInfo> getResponseClass() {
        // Reports CategoryGroupInfo as the response type; the adapter itself does no parsing or
        // conversion.
        return CategoryGroupInfo.class;
    }

    @Override
    public void onSuccess(CategoryGroupInfo categoryGroupInfo) {
        if (null != listener) {
            // Skipped when no listener was given.
            listener.onSuccess(categoryGroupInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            listener.onFailure(msg);
        }
    }

    public interface Listener {

        void onSuccess(CategoryGroupInfo categoryGroupInfo);

        void onFailure(String msg);
    }
}
