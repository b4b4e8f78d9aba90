/*
 * Pairs a presenter fed screen events with a listener view: the presenter registers itself through
 * setPresenter, receives events through dispatchEvent and is released with destroy.
 */
package com.norvilix.nicestore.module.tab;

import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.DispatchEventInfo;

/**
 * The clipboard search prompt shown by the home and item detail screens.
 */
public interface TabContract {

    /**
     * Declares its own setPresenter rather than extending BaseView, because its implementers are
     * also views of other presenters.
     */
    interface ClipboardListener extends LoadCallback {

        void setPresenter(TabPresenter presenter);

        /**
         * Offers a search for text found on the clipboard.
         */
        void showClipboardSearch(String text);
    }

    interface TabPresenter {

        /**
         * The screens send type 1 on every resume.
         */
        void dispatchEvent(DispatchEventInfo eventInfo);

        /**
         * Ends the pairing; ClipboardPresenter clears its context and listener here, so later
         * events are ignored.
         */
        void destroy();
    }
}
