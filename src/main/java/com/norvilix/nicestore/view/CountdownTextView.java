/*
 * Shows the time left until thirty minutes after a start timestamp, as a caller-given prefix
 * followed by a 00:mm:ss clock. While the countdown flag is set, every draw queues a text update
 * one second later on the main thread; the changed text redraws the view, which queues the next
 * update, so the loop keeps itself going. When time runs out the text switches to a fixed zero
 * label and the flag is cleared, ending the loop.
 */
package com.norvilix.nicestore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CountdownTextView extends AppCompatTextView {
    private Context context;
    private Handler handler;

    private boolean needCountdown;
    private long countdownTime;
    private String textContent;

    public CountdownTextView(Context context) {
        super(context);
        init(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Bound to the main looper so the delayed setText runs on the UI thread.
        handler = new Handler(context.getMainLooper());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needCountdown) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CountdownTextView.this.setText(getTimeText());
                }
            }, 1000);
        }
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setNeedCountdown(boolean needCountdown) {
        this.needCountdown = needCountdown;
    }

    public void setCountdownTime(long countdownTime) {
        this.countdownTime = countdownTime;
    }

    public void updateText() {
        this.setText(getTimeText());
    }

    private String getTimeText() {
        String timeText;
        long currentTimeMillis = System.currentTimeMillis();
        // countdownTime is a start time in epoch milliseconds and the deadline is 30 minutes after
        // it. Example: a start 5 minutes ago leaves 1,500,000 ms, printed as 25 minutes and 00
        // seconds.
        long residueTime = countdownTime + 30 * 60 * 1000 - currentTimeMillis;
        if (residueTime > 0) {
            int time = (int) residueTime;
            int minute = time / (60 * 1000);
            int second = time % (60 * 1000) / 1000;

            String minuteStr = String.valueOf(minute);
            String secondStr = String.valueOf(second);
            if (minute < 10) {
                minuteStr = "0" + minute;
            }
            if (second < 10) {
                secondStr = "0" + second;
            }
            // The hour field is always 00; set textContent first, since a null prefix is
            // concatenated as the word null.
            timeText = textContent + "00:" + minuteStr + ":" + secondStr;
        } else {
            timeText = "剩余：00:00:00";
            needCountdown = false;
        }
        return timeText;
    }
}
