/*
 * Thin null-tolerant wrapper over one SharedPreferences file. open returns null when the context
 * is null or opening throws. Reads go straight to the file and return the caller's default when no
 * file is open. Puts stage changes on one editor, which apply commits on a background task.
 */
package com.norvilix.nicestore.base.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.norvilix.nicestore.base.ShortTaskExecutor;

/**
 * 首选项助手
 */
public final class PreferencesHelper {
    private SharedPreferences prefs;
    /**
     * Created in open and reused for every edit, so staged changes build up on it until committed.
     */
    private SharedPreferences.Editor editor;

    private PreferencesHelper() {
    }

    public static PreferencesHelper open(Context c) {
        // Opens a private file named default_cfg.
        return open(c, "default_cfg", Context.MODE_PRIVATE);
    }

    public static PreferencesHelper open(Context c, String prefName, int mode) {
        if (c != null) {
            try {
                PreferencesHelper ph = new PreferencesHelper();
                ph.prefs = c.getSharedPreferences(prefName, mode);
                ph.editor = ph.prefs.edit();
                return ph;
            } catch (Exception e) {
                // Any exception while opening is swallowed and reported as null.
                return null;
            }
        }
        return null;
    }

    public boolean contains(String key) {
        // A null key counts as absent instead of being passed to SharedPreferences.
        if (prefs != null && key != null) {
            return prefs.contains(key);
        } else {
            return false;
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (prefs != null) {
            return prefs.getBoolean(key, defValue);
        } else {
            return defValue;
        }
    }

    public int getInt(String key, int defValue) {
        if (prefs != null) {
            return prefs.getInt(key, defValue);
        } else {
            return defValue;
        }
    }

    public long getLong(String key, long defValue) {
        if (prefs != null) {
            return prefs.getLong(key, defValue);
        } else {
            return defValue;
        }
    }

    public String getString(String key, String defValue) {
        if (prefs != null) {
            return prefs.getString(key, defValue);
        } else {
            return defValue;
        }
    }

    public void putBoolean(String key, boolean value) {
        if (editor != null) {
            editor.putBoolean(key, value);
        }
    }

    public void putInt(String key, int value) {
        if (editor != null) {
            editor.putInt(key, value);
        }
    }

    public void putLong(String key, long value) {
        if (editor != null) {
            editor.putLong(key, value);
        }
    }

    public void putString(String key, String value) {
        if (editor != null) {
            editor.putString(key, value);
        }
    }

    /**
     * Committing happens in another thread.
     */
    public void apply() {
        if (editor != null) {
            // Commits the shared editor, so every change staged since the last commit is written,
            // including changes staged by other callers.
            commitAsync(editor);
        }
    }

    /**
     * Begin to edit.
     */
    @SuppressLint("CommitPrefEdits")
    public void beginEdit() {
        // open sets editor together with prefs, so after a successful open this finds an editor
        // and creates nothing.
        if (editor == null && prefs != null) {
            editor = prefs.edit();
        }
    }

    private static void commitAsync(final SharedPreferences.Editor editor) {
        ShortTaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                // commit writes synchronously, hence the background task; its boolean result is
                // ignored.
                editor.commit();
            }
        });
    }
}
