/*
 * Opens a titled list screen for one favorites collection. start() packs the title and favoritesId
 * into the intent. initData reads them back and shows the title, and initFragments adds a
 * GoodsThemeFragment that receives the id and is wired to a MerchandisePresenterImpl.
 * initFragments reads favoritesId, so it must run after initData, or the fragment gets null and
 * loads nothing.
 */
package com.norvilix.nicestore.goodstheme;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.merchandisesearch.MerchandisePresenterImpl;

public class GoodsThemeActivity extends BaseActivity implements View.OnClickListener {
    private View backView;
    private TextView titleView;
    private String favoritesId;

    /**
     * Both extras are plain strings read back in initData; a null favoritesId makes the fragment
     * skip loading.
     */
    public static void start(Context context, String title, String favoritesId) {
        Intent intent = new Intent(context, GoodsThemeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("favoritesId", favoritesId);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.topBack);
        backView.setOnClickListener(this);

        titleView = findViewById(R.id.topTitle);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        favoritesId = intent.getStringExtra("favoritesId");

        titleView.setText(title);
    }

    @Override
    protected void initFragments() {
        GoodsThemeFragment goodsThemeFragment = new GoodsThemeFragment();
        goodsThemeFragment.setFavoritesId(favoritesId);
        // No reference to the presenter is kept here; it is built around the fragment, which
        // exposes setPresenter for the link.
        new MerchandisePresenterImpl(goodsThemeFragment);
        getSupportFragmentManager().beginTransaction().add(R.id.content, goodsThemeFragment).commit();
    }

    @Override
    public void onClick(View v) {
        // The back view is the only view registered with this listener, so any click closes the
        // screen.
        finish();
    }

    @Override
    protected String getTrackPageName() {
        // An empty track page name is returned, while getPageName supplies the readable page name.
        return "";
    }

    @Override
    protected String getPageName() {
        return "商品专题页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_and_content;
    }
}
