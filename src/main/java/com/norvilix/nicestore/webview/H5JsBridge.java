/*
 * Adds to the JavaScript bridge an h5Transition call that forwards to a native listener, and does
 * nothing while no listener is set.
 */
package com.norvilix.nicestore.webview;

import android.webkit.JavascriptInterface;

public class H5JsBridge extends JsBridge {
    private H5TransitionListener listener;

    @JavascriptInterface
    public void h5Transition(){
        if(listener != null){
            listener.onH5Transition();
        }
    }

    public void setListener(H5TransitionListener listener){
        this.listener = listener;
    }

    public interface H5TransitionListener{
        void onH5Transition();
    }

}
