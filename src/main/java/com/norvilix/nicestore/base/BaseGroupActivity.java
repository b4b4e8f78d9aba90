/*
 * Activity base for pages held in a ViewPager. It turns page selection into BaseFragment
 * visibility callbacks: the selected page gets onVisible and its index is stored, and every other
 * page gets onInvisible. onResume replays the stored selection, and onPause hides every page. Each
 * entry in fragments must be a BaseFragment, or the cast throws ClassCastException.
 */
package com.norvilix.nicestore.base;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGroupActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * 内部包含Fragments集合
     */
    protected List<Fragment> fragments = new ArrayList<>();

    /**
     * 当前选中
     */
    private int currentPosition = 0;

    @Override
    public void onPageSelected(int position) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (i == position) {
                    ((BaseFragment) fragments.get(i)).onVisible();
                    currentPosition = i;
                    // Skips the onInvisible call for the selected page.
                    continue;
                }
                ((BaseFragment) fragments.get(i)).onInvisible();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays the last selection after the activity comes back, so the current page gets
        // onVisible again; at first start this is page 0.
        onPageSelected(currentPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                ((BaseFragment) fragments.get(i)).onInvisible();
            }
        }
    }

}
