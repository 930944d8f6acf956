/*
 * Builds a three-page tabbed screen: a ViewPager backed by child fragments, with a TabLayout bound
 * to it. Views are looked up in onViewCreated. onActivityCreated then fills the page list,
 * installs the adapter and finally relabels the tabs from the tabs array. That order matters
 * because the tabs only exist after setupWithViewPager. Each page fragment is given the same
 * mOnAddFragmentListener so it can report back through this host.
 */
package com.ly.mmusic.ui.main.stream;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseFragment;
import com.ly.mmusic.ui.adapter.MyFragmentPageAdapter;
import com.ly.mmusic.ui.main.RankingFragment;
import com.ly.mmusic.ui.main.SelectionPlaylistFragment;
import com.ly.mmusic.ui.main.SoundCloudGenresFragment;
import com.ly.mmusic.ui.main.soundcloud.NewAndTopFragment;

import java.util.ArrayList;
import java.util.List;

public class Stream2Fragment extends BaseFragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Resolved when the fragment object is constructed, so MusicApp.mContext must already be set.
     * Its length has to match the number of pages, because initTabLayout fetches a tab for every
     * entry.
     */
    private String[] tabs = {MusicApp.mContext.getResources().getString(R.string.new_and_hot),
    MusicApp.mContext.getResources().getString(R.string.genres),
    MusicApp.mContext.getResources().getString(R.string.playlist1)};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_stream, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = view.findViewById(R.id.streamTl);
        mViewPager = view.findViewById(R.id.streamVp);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFragment();
        initViewPager();
        initTabLayout();
    }

    private void initFragment(){
        // The list outlives the view, so a recreated view starts it afresh.
        fragmentList.clear();
        NewAndTopFragment newAndTopFragment = new NewAndTopFragment();
        newAndTopFragment.setOnAddFragmentListener(mOnAddFragmentListener);
        RankingFragment rankingFragment = new RankingFragment();
        rankingFragment.setOnAddFragmentListener(mOnAddFragmentListener);
        SoundCloudGenresFragment genresFragment = new SoundCloudGenresFragment();
        genresFragment.setOnAddFragmentListener(mOnAddFragmentListener);
        SelectionPlaylistFragment selectionPlaylistFragment = new SelectionPlaylistFragment();
        selectionPlaylistFragment.setOnAddFragmentListener(mOnAddFragmentListener);
        fragmentList.add(newAndTopFragment);
        fragmentList.add(genresFragment);
        fragmentList.add(selectionPlaylistFragment);
    }

    private void initViewPager(){
        // Uses the child fragment manager so the pages live inside this fragment and go away with
        // it.
        MyFragmentPageAdapter adapter = new MyFragmentPageAdapter(getChildFragmentManager(), fragmentList);
        // A limit of 3 is more than the two neighbours any of the three pages can have, so every
        // page stays created while swiping instead of being destroyed and rebuilt.
        mViewPager.setOffscreenPageLimit(3);
        //给ViewPager设置适配器
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        //将TabLayout和ViewPager关联起来。
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initTabLayout(){
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i =0;i<tabs.length;i++){
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // getTabAt returns null for an index past the tab count, so a tabs array longer than
            // the page list would throw here.
            tab.setText(tabs[i]);
        }
    }
}
