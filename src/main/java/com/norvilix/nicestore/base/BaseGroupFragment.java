/*
 * Fragment version of the pager container. Selecting a page calls onVisible on that child and
 * onInvisible on the others, and stores currentIndex. When the container itself becomes visible it
 * replays the stored selection, and when it becomes hidden it hides every child. The visibility
 * therefore flows down from the outer container to the nested pages. Each entry in childFragments
 * must be a BaseFragment.
 */
package com.norvilix.nicestore.base;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 容器基类
 */

public abstract class BaseGroupFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * 内部包含Fragments集合
     */
    protected List<Fragment> childFragments = new ArrayList<>();

    /**
     * 当前页面
     */
    protected int currentIndex = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (childFragments != null && childFragments.size() > 0) {
            for (int i = 0; i < childFragments.size(); i++) {
                if (i == position) {
                    ((BaseFragment) childFragments.get(i)).onVisible();
                    // Unlike BaseGroupActivity, the stored index is protected, so subclasses can
                    // set the start page before the first onVisible.
                    currentIndex = i;
                } else {
                    ((BaseFragment) childFragments.get(i)).onInvisible();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onVisible() {
        super.onVisible();
        // super.onVisible runs first, so the container counts as visible before its selected child
        // is told it is visible.
        onPageSelected(currentIndex);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (childFragments != null && childFragments.size() > 0) {
            for (int i = 0; i < childFragments.size(); i++) {
                ((BaseFragment) childFragments.get(i)).onInvisible();
            }
        }
    }

}
