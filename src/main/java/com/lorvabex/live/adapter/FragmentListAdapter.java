/*
 * Gives a fragment pager the fragments of a list passed in at construction, with no copy made.
 */
package com.lorvabex.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Position is used as the list index unchanged, so the pager must ask only for 0..size-1.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
