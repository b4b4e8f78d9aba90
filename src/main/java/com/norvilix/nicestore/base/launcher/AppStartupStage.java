/*
 * Template for a startup step with a running flag. start sets the flag, then calls onPreload and
 * then onReady on the caller's thread. stop clears the flag, then calls onStop.
 */
package com.norvilix.nicestore.base.launcher;

public abstract class AppStartupStage {
    protected volatile boolean running = false;

    public AppStartupStage() {
    }

    public final void start() {
        running = true;
        onPreload();
        onReady();
    }

    public final void stop() {
        running = false;
        onStop();
    }

    public abstract void onPreload();

    public abstract void onReady();

    public abstract void onStop();
}
