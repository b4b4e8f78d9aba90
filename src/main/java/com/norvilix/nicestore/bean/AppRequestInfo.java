/*
 * Startup configuration answer: the BaseInfo envelope plus an AppData payload.
 */
package com.norvilix.nicestore.bean;

/**
 * Startup configuration response; data is the app configuration.
 */
public class AppRequestInfo extends BaseInfo {

    private AppData data;

    public AppData getData() {
        return data;
    }
}
