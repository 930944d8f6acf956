package com.ly.mmusic.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One ViewPager page per fragment, in list order. The pages get no titles here: the callers set
 * the tab texts after TabLayout.setupWithViewPager. Pages still receive setUserVisibleHint when
 * they are selected.
 */
public class MyFragmentPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MyFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
