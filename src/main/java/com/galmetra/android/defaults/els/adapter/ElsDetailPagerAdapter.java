/*
 * Serves the given fragment list to a ViewPager by position: page i is fragments.get(i), and the
 * page count is the list size.
 */
package com.galmetra.android.defaults.els.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 课程详情的分页：简介、目录、讨论。每次选课状态变化都会换一组新的页面，故不复用旧页面
 */
public class ElsDetailPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Owned by the caller; the adapter reads it on every call and never copies it.
     */
    private List<Fragment> mFragments;

    public ElsDetailPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
