/*
 * Two-level key/value store. Reads check a static in-memory map first, then fall back to the
 * PreferencesHelper file and cache any value found there. Writes queue a background commit to disk
 * and update the map at once. As a startup stage, stopping it preloads two launch keys into the
 * map and starting it posts CacheReadyEvent. The map is static, so every instance shares it.
 */
package com.norvilix.nicestore.base.launcher;

import android.content.Context;

import com.norvilix.nicestore.base.EventBusHelper;
import com.norvilix.nicestore.base.launcher.event.CacheReadyEvent;

import java.util.HashMap;

/**
 * 首选项配置缓存
 */
public class PreferenceCache extends AppStartupStage{
    private PreferencesHelper prefs;
    /**
     * Values are boxed Boolean, Integer, Long or String, and the getters cast them back, so each
     * key must keep one type.
     */
    private static HashMap<String, Object> memoryCache = new HashMap<>();
    private Context context;//上下文

    public PreferenceCache(Context context) {
        this.context = context;
        prefs = PreferencesHelper.open(this.context);
    }

    @Override
    public void onStop() {
        /*
        首次启动以后将值放入缓存
         */
        loadFromPrefs();
    }

    private void loadFromPrefs() {
        // Absent keys get 0 for the first-start time and true for the new-user flag. These
        // defaults are cached too, so later gets return them instead of the caller's default.
        memoryCache.put("key_first_start_app_time", prefs.getLong("key_first_start_app_time", 0));
        memoryCache.put("key_is_new_user", prefs.getBoolean("key_is_new_user", true));
    }

    @Override
    public void onPreload() {

    }

    @Override
    public void onReady() {
        EventBusHelper.post(new CacheReadyEvent());
    }

    /**
     * 得到布尔
     */
    public boolean getBoolean(String key, boolean defValue) {
        // A cached value always wins over disk. On a miss a stored value is read and cached; a key
        // not stored gives the default uncached, so getInt("k", 5) then getInt("k", 7) return 5
        // and 7. A key cached as another type throws ClassCastException on the cast.
        boolean rst = defValue;
        if (memoryCache.containsKey(key)) {
            rst = (boolean) memoryCache.get(key);
        } else if (prefs != null && prefs.contains(key)) {
            rst = prefs.getBoolean(key, defValue);
            this.memoryCache.put(key, rst);
        }
        return rst;
    }

    /**
     * 获取int
     */
    public int getInt(String key, int defValue) {
        int rst = defValue;
        if (memoryCache.containsKey(key)) {
            rst = (int) memoryCache.get(key);
        } else if (prefs != null && prefs.contains(key)) {
            rst = prefs.getInt(key, defValue);
            this.memoryCache.put(key, rst);
        }
        return rst;
    }

    /**
     * 获取long
     */
    public long getLong(String key, long defValue) {
        long rst = defValue;
        if (memoryCache.containsKey(key)) {
            rst = (long) memoryCache.get(key);
        } else if (prefs != null && prefs.contains(key)) {
            rst = prefs.getLong(key, defValue);
            this.memoryCache.put(key, rst);
        }
        return rst;
    }

    /**
     * 得到字符串
     */
    public String getString(String key, String defValue) {
        String rst = defValue;
        if (memoryCache.containsKey(key)) {
            rst = (String) memoryCache.get(key);
        } else if (prefs != null && prefs.contains(key)) {
            rst = prefs.getString(key, defValue);
            memoryCache.put(key, rst);
        }
        return rst;
    }

    /**
     * The disk commit is asynchronous, but the map is updated immediately, so a following get
     * returns the new value even before the commit finishes.
     */
    public void putBoolean(String key, boolean value) {
        prefs.beginEdit();
        prefs.putBoolean(key, value);
        prefs.apply();
        memoryCache.put(key, value);
    }

    public void putInt(String key, int value) {
        prefs.beginEdit();
        prefs.putInt(key, value);
        prefs.apply();
        memoryCache.put(key, value);
    }

    public void putLong(String key, long value) {
        prefs.beginEdit();
        prefs.putLong(key, value);
        prefs.apply();
        memoryCache.put(key, value);
    }

    public void putString(String key, String value) {
        prefs.beginEdit();
        prefs.putString(key, value);
        prefs.apply();
        memoryCache.put(key, value);
    }

    /**
     * Whether exists or not
     */
    public boolean contains(String key) {
        // Checks disk only, not the map, so a key preloaded with its default but never stored
        // reports false.
        return prefs.contains(key);
    }



}
