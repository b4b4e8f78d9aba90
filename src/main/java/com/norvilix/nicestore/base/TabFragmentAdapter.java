/*
 * Pager adapter that serves fragments, and optional tab titles, from lists the caller supplies.
 * Each setter replaces the lists and calls notifyDataSetChanged. The page count follows the
 * fragment list alone.
 */
package com.norvilix.nicestore.base;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        // The caller's list is stored as passed, so later changes to it show in the pager.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void setFragmentsAndTitles(List<Fragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The title list may be shorter than the fragment list. With two titles, position 2 falls
        // back to the superclass, which returns null.
        if (position < titles.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
