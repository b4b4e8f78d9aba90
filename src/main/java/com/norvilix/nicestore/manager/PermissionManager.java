/*
 * Registered StringListCallbacks are told the result each time requestPermissions runs. It only
 * checks the permissions, through ContextCompat against the application context, and never asks
 * the user. Because PERMISSIONS is empty, both lists stay empty and every callback gets onGranted
 * with an empty list.
 */
package com.norvilix.nicestore.manager;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.norvilix.nicestore.base.App;
import com.norvilix.nicestore.listener.StringListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the permissions that sharing needs and tells every registered callback: onGranted
 * with the permissions when all are granted, onDenied with the missing ones otherwise.
 * Sharing needs none, since ShareHelper saves its images in the app's own cache.
 */
public class PermissionManager {

    /**
     * A permission added here gets checked; if any listed one is not granted, every callback gets
     * onDenied instead.
     */
    private static final String[] PERMISSIONS = {};

    private static volatile PermissionManager instance;

    private final List<StringListCallback> callbacks = new ArrayList<>();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    public void addCallback(StringListCallback callback) {
        // The same callback added twice is told only once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(StringListCallback callback) {
        callbacks.remove(callback);
    }

    public void requestPermissions() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // Checking against the application context works from any screen, since permission
            // grants belong to the app as a whole.
            if (ContextCompat.checkSelfPermission(App.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        // A copy, because callbacks remove themselves when told.
        for (StringListCallback callback : new ArrayList<>(callbacks)) {
            // All callbacks get the same outcome: onDenied with only the missing permissions as
            // soon as one is missing, and onGranted only when none is.
            if (denied.isEmpty()) {
                callback.onGranted(granted);
            } else {
                callback.onDenied(denied);
            }
        }
    }
}
