/*
 * Splash screen that counts down about two seconds on a skip button, then opens HomeActivity and
 * finishes. The skip button cancels the timer and jumps at once. The jumped flag lets jumpToHome
 * open home at most once, whichever path reaches it first. initData also fires a one-time ad
 * callback through the presenter unless the key_toutiao_callback preference is already true.
 */
package com.norvilix.nicestore.home;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.prefs.AccountPreferences;
import com.norvilix.nicestore.toutiao.ToutiaoContract;
import com.norvilix.nicestore.toutiao.ToutiaoPresenterImpl;

public class LauncherActivity extends BaseActivity implements ToutiaoContract.ToutiaoView {

    private ImageView mainImage;
    private TextView skipButton;
    /**
     * Seconds shown on the skip button; starts at 2 to match the 2000 ms timer.
     */
    private long secondsLeft = 2;
    private CountDownTimer countDownTimer;
    private boolean jumped = false;
    private ToutiaoContract.ToutiaoPresenter adPresenter;

    @Override
    protected String getTrackPageName() {
        return "启动页";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {
        skipButton = findViewById(R.id.btn_launcher_skip);
        mainImage = findViewById(R.id.iv_launcher_main);
        updateCountText();
        startCountDown();
    }

    private void updateCountText() {
        String skipText = secondsLeft + getString(R.string.launcher_second) + " " + getString(R.string.launcher_skip);
        skipButton.setText(skipText);
    }

    private void startCountDown() {
        // Runs for 2000 ms in total, with a tick each 1000 ms.
        countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds with integer division: 1500 ms left gives 1500/1000 +
                // 1 = 2, and 400 ms gives 1.
                secondsLeft = (millisUntilFinished / 1000) + 1;
                // After a jump the count is still stored, but the text is left alone.
                if (jumped) {
                    return;
                }
                updateCountText();
            }

            @Override
            public void onFinish() {
                secondsLeft = 0;
                updateCountText();
                jumpToHome();
            }
        };
        countDownTimer.start();
    }

    private void jumpToHome() {
        // Keeps the timer finish and the skip click from both starting HomeActivity.
        if (!jumped) {
            jumped = true;
            Intent intent = new Intent();
            intent.setClass(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void initData() {
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels first so that onFinish cannot fire after a skip.
                countDownTimer.cancel();
                jumpToHome();
            }
        });

        // The ad callback fires only while this preference is missing or false.
        boolean hasBeenTriggered = AccountPreferences.getAccountPrefs().getBoolean("key_toutiao_callback", false);
        if (!hasBeenTriggered) {
            adPresenter = new ToutiaoPresenterImpl(this);
            adPresenter.setEventType("0");
            adPresenter.triggerCallback();
        }

    }

    @Override
    protected void initFragments() {

    }

    @Override
    protected void onDestroy() {
        // A splash left before the countdown ends opens nothing afterwards.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void setPresenter(ToutiaoContract.ToutiaoPresenter presenter) {

    }

}
