/*
 * Watches the clipboard to offer a search: the constructor registers this presenter with its
 * listener, and each type-1 event reads the first clipboard item. It drops text copied by the app
 * itself, blank text and a repeat of the last offer, then records the text and asks the listener
 * to show a search for it. destroy drops the context and listener, after which every event returns
 * at the first check.
 */
package com.norvilix.nicestore.module.tab;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.norvilix.nicestore.bean.DispatchEventInfo;
import com.norvilix.nicestore.util2.ClipboardUtils;

/**
 * Looks at the clipboard when a screen comes back and offers a search for text the user copied
 * outside this app.
 */
public class ClipboardPresenter implements TabContract.TabPresenter {

    /**
     * The last text offered, shared by all screens, so one copied text is offered only once.
     */
    private static String lastOfferedText;

    private Context context;
    private TabContract.ClipboardListener listener;

    public ClipboardPresenter(Context context, TabContract.ClipboardListener listener) {
        this.context = context;
        this.listener = listener;
        listener.setPresenter(this);
    }

    @Override
    public void dispatchEvent(DispatchEventInfo eventInfo) {
        // Type 1, sent when a screen comes back to the front, is the one event handled.
        if (eventInfo.getType() != 1 || context == null || listener == null) {
            return;
        }
        String copied = readClipboardText();
        // Text this app copied itself is skipped, and so are blank text and text already offered.
        if (copied == null || ClipboardUtils.isCopied(copied)) {
            return;
        }
        // Trimming before the comparison makes "abc" and " abc " count as the same text, so
        // surrounding spaces never cause a second offer.
        String text = copied.trim();
        if (TextUtils.isEmpty(text) || text.equals(lastOfferedText)) {
            return;
        }
        lastOfferedText = text;
        listener.showClipboardSearch(text);
    }

    private String readClipboardText() {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null || !manager.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // Only the first item is read; getText is null for a non-text item such as a URI clip, and
        // that ends the check.
        CharSequence text = clip.getItemAt(0).getText();
        return text == null ? null : text.toString();
    }

    @Override
    public void destroy() {
        context = null;
        listener = null;
    }
}
