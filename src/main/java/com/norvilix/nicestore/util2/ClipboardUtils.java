/*
 * Puts plain text on the system clipboard and records each copied text in a shared list. isCopied
 * reports true for a recorded text or for any text containing ".~".
 */
package com.norvilix.nicestore.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.norvilix.nicestore.base.App;

import java.util.ArrayList;
import java.util.List;

public class ClipboardUtils {
    public static List<String> copiedTexts = new ArrayList<>();

    public static boolean isCopied(String text) {
        return copiedTexts.contains(text) || text.contains(".~");
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cmb = (ClipboardManager) App.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, text);

        if (cmb != null) {
            // Text is recorded only when the clipboard service exists, and repeated copies add the
            // same entry again.
            copiedTexts.add(text);
            cmb.setPrimaryClip(clip);
        }
    }
}
