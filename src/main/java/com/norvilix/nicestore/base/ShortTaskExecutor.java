/*
 * Posts runnables to the main looper or to one shared background HandlerThread. Because the worker
 * is a single thread with one queue, background tasks run one at a time, in the order they were
 * posted.
 */
package com.norvilix.nicestore.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ShortTaskExecutor {
    private static final Handler mainHandler;
    private static final Handler workerHandler;

    private static final HandlerThread workerThread = new HandlerThread("Short-Task-Worker-Thread");

    static {
        // The thread must be started before getLooper, which returns null for a thread that was
        // never started.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * run code in background
     *
     * @param runnable callback
     */
    public static void runInBackground(Runnable runnable) {
        postTo(workerHandler, runnable);
    }

    /**
     * run code in main thread
     *
     * @param runnable callback
     */
    public static void runOnMain(Runnable runnable) {
        postTo(mainHandler, runnable);
    }

    private static void postTo(Handler handler, Runnable runnable) {
        handler.post(runnable);
    }
}
