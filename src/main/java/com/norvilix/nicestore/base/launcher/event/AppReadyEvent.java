/*
 * Empty marker event posted after the preference cache loads; AppStartupManager runs its startup
 * tasks on it.
 */
package com.norvilix.nicestore.base.launcher.event;

/**
 * 应用准备好了事件
 */
public class AppReadyEvent {
    public AppReadyEvent() {
    }
}
