/*
 * Hosts a CustomServiceFragment under a top bar whose back button closes the screen. The fragment
 * is added into the content container when fragments are initialised, and the title text is set
 * when views are initialised.
 */
package com.norvilix.nicestore.customservice;

import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;

public class CustomServiceActivity extends BaseActivity implements View.OnClickListener {
    private View backButton;
    private TextView titleView;

    @Override
    protected void initViews() {

        backButton = findViewById(R.id.topBack);
        backButton.setOnClickListener(this);

        titleView = findViewById(R.id.topTitle);
        titleView.setText("添加专属客服领红包");
    }

    @Override
    protected void initFragments() {
        CustomServiceFragment fragment = new CustomServiceFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content,fragment).commit();
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, so any click finishes the
        // activity.
        finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTrackPageName() {
        return "专属客服";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_and_content;
    }
}
