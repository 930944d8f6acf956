/*
 * Hosts four child pages (downloads, songs, artists and folders) in a ViewPager with matching
 * tabs, under a toolbar whose arrow goes back. onActivityCreated builds the child fragments first,
 * because initViewPager hands that list to the page adapter. It then links the tabs to the pager
 * before initTabLayout sets the labels. Each child gets this fragment's mOnAddFragmentListener, so
 * any fragment a child opens goes through the same host.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseAdsFragment;
import com.ly.mmusic.ui.adapter.MyFragmentPageAdapter;
import com.ly.mmusic.util.MusicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地音乐界面
 */
public class LocalMusicFragment extends BaseAdsFragment {

    private Toolbar mToolbar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Labels are resolved from the application context when the instance is created. Label i names
     * fragments.get(i), so both must keep the same order and the same count of four.
     */
    private String[] tabs = {
            MusicApp.mContext.getResources().getString(R.string.download),
            MusicApp.mContext.getResources().getString(R.string.my_songs),
            MusicApp.mContext.getResources().getString(R.string.artists),
            MusicApp.mContext.getResources().getString(R.string.folder)
    };

    private DownloadFragment mDownloadFragment;
    private LocalSongFragment mLocalSongFragment;
    private ArtistFragment mArtistFragment;
    private FolderFragment mFolderFragment;

    private List<Fragment> fragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(v->getActivity().onBackPressed());
        MusicUtils.showStatusBar(view.findViewById(R.id.status_bar));

        initFragment();

        mTabLayout = view.findViewById(R.id.tabLayout);
        mViewPager = view.findViewById(R.id.viewPager);
        initViewPager();
        initTabLayout();
    }


    private void initViewPager() {
        // The child fragment manager keeps the pages owned by this fragment rather than by the
        // activity.
        MyFragmentPageAdapter mAdapter = new MyFragmentPageAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // 将TabLayout和ViewPager进行关联，让两者之间可以实现联动
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initTabLayout() {
        // Fixed mode shows all four tabs at once, without scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabs.length; i++) {
            // setupWithViewPager has already created one tab per page, so getTabAt(i) exists for
            // each of the four labels; the text set here replaces any page title the adapter
            // supplies.
            mTabLayout.getTabAt(i).setText(tabs[i]);
        }
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        mDownloadFragment = new DownloadFragment();
        mDownloadFragment.setOnAddFragmentListener(mOnAddFragmentListener);
        mLocalSongFragment = new LocalSongFragment();
        mLocalSongFragment.setOnAddFragmentListener(mOnAddFragmentListener);
        mArtistFragment = new ArtistFragment();
        mArtistFragment.setOnAddFragmentListener(mOnAddFragmentListener);
        mFolderFragment = new FolderFragment();
        mFolderFragment.setOnAddFragmentListener(mOnAddFragmentListener);

        // The order of these adds fixes the page order and must match the tabs array.
        fragments.add(mDownloadFragment);
        fragments.add(mLocalSongFragment);
        fragments.add(mArtistFragment);
        fragments.add(mFolderFragment);

    }
}
