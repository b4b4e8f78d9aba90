/*
 * Callers register listeners, set a duration in milliseconds and call start. Every second the
 * platform CountDownTimer calls onTick, which passes the time left to each listener; at the end,
 * onFinish clears the state and tells them all. endTime is kept separately so that
 * getRemainingTime can answer at any moment, for example to resume a screen's countdown display
 * without waiting for the next tick.
 */
package com.norvilix.nicestore.manager;

import android.os.CountDownTimer;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The one SMS-code countdown shared by every screen that sends a code, so a countdown started on
 * one screen is still running when another opens. Ticks once a second.
 */
public class CountdownTimer {

    private static volatile CountdownTimer instance;

    private final List<CountdownListener> listeners = new ArrayList<>();
    /**
     * Zero until setDuration is called; start uses whatever value is set at that moment.
     */
    private long duration;
    /**
     * SystemClock.elapsedRealtime() at which the running countdown ends; 0 when none runs.
     */
    private long endTime;
    private CountDownTimer timer;

    private CountdownTimer() {
    }

    public static CountdownTimer getInstance() {
        if (instance == null) {
            synchronized (CountdownTimer.class) {
                if (instance == null) {
                    instance = new CountdownTimer();
                }
            }
        }
        return instance;
    }

    public void addListener(CountdownListener listener) {
        // A listener added twice is told only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CountdownListener listener) {
        listeners.remove(listener);
    }

    /**
     * Length in milliseconds of the next countdown started.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Starts a countdown of the set duration, replacing one that is still running. Call it on the
     * main thread.
     */
    public void start() {
        if (timer != null) {
            // Cancelling first stops the old timer's ticks and its finish, so listeners hear only
            // from the new countdown.
            timer.cancel();
        }
        // Example: a duration of 60000 started at elapsedRealtime 5000 gives endTime 65000.
        // elapsedRealtime ignores changes to the wall clock, so the user resetting the time does
        // not affect the countdown.
        endTime = SystemClock.elapsedRealtime() + duration;
        timer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A copy, so a listener may remove itself while being told.
                for (CountdownListener listener : new ArrayList<>(listeners)) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Reset before the listeners are told, so a listener that calls getRemainingTime
                // or start inside onFinish sees no countdown running.
                endTime = 0;
                timer = null;
                for (CountdownListener listener : new ArrayList<>(listeners)) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * Milliseconds left of the running countdown; 0 when none runs.
     */
    public long getRemainingTime() {
        // Example: with endTime 65000, asking at 25000 gives 40000. After a finish endTime is 0,
        // so the negative difference clamps to 0.
        return Math.max(0, endTime - SystemClock.elapsedRealtime());
    }

    public interface CountdownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
