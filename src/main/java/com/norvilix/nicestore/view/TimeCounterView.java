/*
 * Shows a countdown as separate hour, minute and second text views with two separator views, all
 * from an inflated layout. startCountdown drives an Android CountDownTimer that ticks every second
 * and writes the zero-padded parts computed by TimeUtils; when it finishes, or when
 * showPlaceholder is called, each number field shows dashes. The styling setters apply the same
 * colour, size or background to all five text views so the parts stay uniform.
 */
package com.norvilix.nicestore.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.util.time.TimeUtils;

public class TimeCounterView extends LinearLayout {
    private TextView hourView, minuteView, secondView, dotView1, dotView2;

    private CountDownTimer timer;
    private Context context;
    private View rootView;

    /**
     * Last values written by onTick; nothing else reads them.
     */
    private long hours;
    private long minutes;
    private long seconds;

    public TimeCounterView(Context context) {
        super(context);
        init(context);
    }

    public TimeCounterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeCounterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Attaches the layout to this LinearLayout, so the views found below are its children.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_exclusive_counter, this);

        hourView = rootView.findViewById(R.id.tv_counter_hour);
        minuteView = rootView.findViewById(R.id.tv_counter_minute);
        secondView = rootView.findViewById(R.id.tv_counter_second);
        dotView1 = rootView.findViewById(R.id.tv_counter_dot_1);
        dotView2 = rootView.findViewById(R.id.tv_counter_dot_2);
    }

    // 占位符
    public void showPlaceholder() {
        hourView.setText("--");
        minuteView.setText("--");
        secondView.setText("--");
    }

    public void setTextColor(int color) {
        hourView.setTextColor(color);
        dotView1.setTextColor(color);
        minuteView.setTextColor(color);
        dotView2.setTextColor(color);
        secondView.setTextColor(color);
    }

    public void setTextBackgroundResource(int resourceId) {
        hourView.setBackgroundResource(resourceId);
        dotView1.setBackgroundResource(resourceId);
        minuteView.setBackgroundResource(resourceId);
        dotView2.setBackgroundResource(resourceId);
        secondView.setBackgroundResource(resourceId);
    }

    public void setTextSize(float size) {
        hourView.setTextSize(size);
        dotView1.setTextSize(size);
        minuteView.setTextSize(size);
        dotView2.setTextSize(size);
        secondView.setTextSize(size);
    }

    public void setTextBackgroundColor(int color) {
        hourView.setBackgroundColor(color);
        dotView1.setBackgroundColor(color);
        minuteView.setBackgroundColor(color);
        dotView2.setBackgroundColor(color);
        secondView.setBackgroundColor(color);
    }

    public void startCountdown(long duration) {
        // Each call cancels the running timer and creates a new one.
        cancelCountdown();
        // The one-second interval sets how often onTick runs; duration is the total time in
        // milliseconds.
        timer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 3,725,000 ms left gives 1 hour, 2 minutes and 5 seconds, shown as 01,
                // 02 and 05. Hours are not wrapped at 24, so 100 hours or more show three digits.
                hours = TimeUtils.hoursPart(millisUntilFinished);
                minutes = TimeUtils.minutesPart(millisUntilFinished);
                seconds = TimeUtils.secondsPart(millisUntilFinished);

                hourView.setText((hours < 10 ? "0" : "") + hours);
                minuteView.setText((minutes < 10 ? "0" : "") + minutes);
                secondView.setText((seconds < 10 ? "0" : "") + seconds);

            }

            @Override
            public void onFinish() {
                // The finished view shows dashes rather than zeros.
                showPlaceholder();
            }
        };

        // 真正开始倒计时
        timer.start();
    }

    public void cancelCountdown() {
        // The old timer object stays in the field after cancel, and the digits on screen are left
        // as they were.
        if (timer != null) {
            timer.cancel();
        }
    }

}
