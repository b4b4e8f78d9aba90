/*
 * Forwards CategorySearchGroupInfo responses from the ResponseCallback contract to a Listener,
 * with successes in onSuccess and failures in onCategorySearchFailure; the class, its Listener and
 * both Listener methods are marked deprecated.
 */
package com.norvilix.nicestore.callback2;

import com.norvilix.nicestore.bean.CategorySearchGroupInfo;
import com.norvilix.nicestore.callback.ResponseCallback;

@Deprecated
public class CategorySearchGroupInfoAdapter implements ResponseCallback<CategorySearchGroupInfo> {
    /**
     * Assigned once in the constructor; when null, neither callback does anything.
     */
    private Listener listener;


    public CategorySearchGroupInfoAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Class<CategorySearchGroupInfo> getResponseClass() {
        // Type token for the expected response.
        return CategorySearchGroupInfo.class;
    }

    @Override
    public void onSuccess(CategorySearchGroupInfo categorySearchGroupInfo) {
        if (null != listener) {
            // The result object is passed as received, without checks on its content.
            listener.onSuccess(categorySearchGroupInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (null != listener) {
            // Failures arrive as onCategorySearchFailure, which cannot merge with another Listener's
            // onFailure(String) in one implementing class.
            listener.onCategorySearchFailure(msg);
        }
    }

    @Deprecated
    public interface Listener {

        @Deprecated
        void onSuccess(CategorySearchGroupInfo categorySearchGroupInfo);

        @Deprecated
        void onCategorySearchFailure(String msg);
    }
}
