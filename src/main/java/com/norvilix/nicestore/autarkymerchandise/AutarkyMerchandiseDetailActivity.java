/*
 * Opens a detail screen for one merchandise id. start packs the id into the launching Intent under
 * "numIid", initData reads it back, and initFragments builds the detail fragment, hands it the id,
 * attaches a MerchandiseDetailPresenter and adds the fragment to the content container.
 * BaseActivity's onCreate calls initData before initFragments, so the id is already read when the
 * fragment is created.
 */
package com.norvilix.nicestore.autarkymerchandise;

import android.content.Context;
import android.content.Intent;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailPresenter;

public class AutarkyMerchandiseDetailActivity extends BaseActivity {

    private String numIid;

    public static void start(Context context, String numIid) {
        Intent intent = new Intent(context, AutarkyMerchandiseDetailActivity.class);
        intent.putExtra("numIid", numIid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_autarky_merchandise_detail;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Yields null if the Intent was not built through start; the fragment then skips loading,
        // because its initData needs a non-empty id.
        numIid = getIntent().getStringExtra("numIid");
    }

    @Override
    protected void initFragments() {
        AutarkyMerchandiseDetailFragment fragment = new AutarkyMerchandiseDetailFragment();
        fragment.setNumIid(numIid);
        // the presenter binds itself to the fragment
        new MerchandiseDetailPresenter(fragment);
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
    }

    /**
     * A null name leaves BaseActivity's trackingEnabled false, so onResume and onPause report
     * nothing to StatisticsReporter for this screen.
     */
    @Override
    protected String getTrackPageName() {
        return null;
    }

    @Override
    protected String getPageName() {
        return null;
    }

}
