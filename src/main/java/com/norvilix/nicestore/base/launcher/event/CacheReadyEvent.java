/*
 * Empty marker event that PreferenceCache posts when its stage starts.
 */
package com.norvilix.nicestore.base.launcher.event;

/**
 * 缓存准备事件
 */
public class CacheReadyEvent {
    public CacheReadyEvent() {
    }
}
