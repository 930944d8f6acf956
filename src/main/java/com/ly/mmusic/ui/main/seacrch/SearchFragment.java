/*
 * Search screen with three child result pages (songs, albums, playlists) in a ViewPager under
 * fixed tabs. onCreateView finds the views and wires listeners. onActivityCreated then sets up
 * back navigation, builds the children, attaches the pager and tab titles, and opens the keyboard.
 * A search from the keyboard or the icon passes the trimmed keyword to all three children, but
 * only the visible page is told to load. The back arrow may show a rating dialog instead of
 * leaving, and destroying the fragment asks the ad manager for an interstitial.
 */
package com.ly.mmusic.ui.main.seacrch;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.ad.AdShowManager;
import com.ly.mmusic.base.BaseAdsFragment;
import com.ly.mmusic.ui.adapter.MyFragmentPageAdapter;
import com.ly.mmusic.ui.dialog.EvaluateDialog;
import com.ly.mmusic.ui.main.seacrch.album.SearchAlbumFragment;
import com.ly.mmusic.ui.main.seacrch.playlist.SearchPlaylistFragment;
import com.ly.mmusic.ui.main.seacrch.songs.SearchSongsFragment;
import com.ly.mmusic.util.L;
import com.ly.mmusic.util.MusicUtils;
import com.ly.mmusic.util.PreferencesUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页
 */

public class SearchFragment extends BaseAdsFragment implements TextView.OnEditorActionListener,
        View.OnClickListener {

    private Toolbar mToolbar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private EditText editText;
    private TextView input_tv;
    private SearchSongsFragment mSearchSongsFragment;
    private SearchAlbumFragment mSearchAlbumFragment;
    private SearchPlaylistFragment mSearchPlaylistFragment;
    /**
     * The order here matches the tabs array and the page indexes 0, 1 and 2 that searchData
     * checks.
     */
    private List<Fragment> fragments;
    private ImageView delete_ImageView;
    private ImageView search_ImageView;

    /**
     * Titles are resolved from the application context when the fragment object is constructed, so
     * MusicApp.mContext must already be set by then.
     */
    private String[] tabs = {
            MusicApp.mContext.getResources().getString(R.string.songs),
            MusicApp.mContext.getResources().getString(R.string.albums),
            MusicApp.mContext.getResources().getString(R.string.playlist1)};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_search, container, false);
        mToolbar = view.findViewById(R.id.toolbar);
        mTabLayout = view.findViewById(R.id.tabLayout);
        mViewPager = view.findViewById(R.id.viewPager);
        editText = view.findViewById(R.id.editText);
        // The keyboard's search key reaches onEditorAction through this listener.
        editText.setOnEditorActionListener(this);
        input_tv = view.findViewById(R.id.input_tv);
        delete_ImageView = view.findViewById(R.id.delete_ImageView);
        delete_ImageView.setOnClickListener(this);
        search_ImageView = view.findViewById(R.id.search_ImageView);
        search_ImageView.setOnClickListener(this);
        MusicUtils.showStatusBar(view.findViewById(R.id.status_bar));
        // initView only wires the placeholder text; the pager and tabs are built later in
        // onActivityCreated.
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft();
                // The threshold is 24*60*60*1000*2 = 172,800,000 ms, two days, which still fits in
                // an int. If the last prompt was three days ago and the user has not rated, the
                // dialog shows and the back press is skipped. In every other case the screen goes
                // back.
                long timeEvaluate = PreferencesUtility.getTimeEvaluate();
                if (System.currentTimeMillis() - timeEvaluate > 24 * 60 * 60 * 1000 * 2) {
                    if (!PreferencesUtility.isEvaluate()) {
                        // Storing the time before showing the dialog makes the next prompt wait
                        // another two days, even if this one is dismissed.
                        PreferencesUtility.setTimeEvaluate(System.currentTimeMillis());
                        EvaluateDialog evaluateDialog = new EvaluateDialog();
                        evaluateDialog.show(getActivity().getSupportFragmentManager(), EvaluateDialog.class.getName());
                    } else {
                        getActivity().onBackPressed();
                    }
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        // initFragment must run before initViewPager because the adapter takes the fragments list.
        // initTabLayout must come after setupWithViewPager, which creates the tabs that getTabAt
        // returns.
        initFragment();
        initViewPager();
        initTabLayout();
        showKeyBoard();
    }

    private void initView() {
        // Tapping the placeholder swaps it for the edit box, opens the keyboard and hides the
        // songs page's ad.
        input_tv.setOnClickListener(view -> {
            input_tv.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            showKeyBoard();
            if (mSearchSongsFragment != null) {
                mSearchSongsFragment.hideAd();
            }
        });
    }

    private void initViewPager() {
        MyFragmentPageAdapter mMyFragmentPageAdapter = new MyFragmentPageAdapter(getChildFragmentManager(), fragments);
        // With three pages, a limit of 3 keeps every page alive once created, so switching tabs
        // does not tear a page down.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mMyFragmentPageAdapter);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initTabLayout() {
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabs.length; i++) {
            // getTabAt(i) is non-null only because the adapter supplies exactly as many pages as
            // there are titles, three each.
            mTabLayout.getTabAt(i).setText(tabs[i]);
        }
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        mSearchSongsFragment = new SearchSongsFragment();
        // All three children receive this fragment's own arguments bundle.
        mSearchSongsFragment.setArguments(getArguments());
        mSearchSongsFragment.setOnAddFragmentListener(mOnAddFragmentListener);
        mSearchAlbumFragment = new SearchAlbumFragment();
        mSearchAlbumFragment.setArguments(getArguments());
        mSearchAlbumFragment.setOnAddFragmentListener(mOnAddFragmentListener);
        mSearchPlaylistFragment = new SearchPlaylistFragment();
        mSearchPlaylistFragment.setArguments(getArguments());
        mSearchPlaylistFragment.setOnAddFragmentListener(mOnAddFragmentListener);
        fragments.add(mSearchSongsFragment);
        fragments.add(mSearchAlbumFragment);
        fragments.add(mSearchPlaylistFragment);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoft() {
        // Any failure, such as getContext returning null after detach, is caught and printed
        // instead of crashing the back press.
        try {
            // The decor view's token hides the keyboard whichever view currently holds focus.
            InputMethodManager systemService = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != systemService) {
                systemService.hideSoftInputFromWindow(getActivity()
                        .getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showKeyBoard() {
        if (editText != null) {
            // The edit box is made focusable and given focus first so that showSoftInput has a
            // focused view to open the keyboard for.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != inputManager) {
                inputManager.showSoftInput(editText, 0);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; returning false leaves other editor actions to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchData();
            return true;
        }
        return false;
    }

    private void searchData() {
        closeKeyboard();
        // Surrounding spaces are dropped, so "  abc " becomes "abc"; an empty result is still
        // passed on.
        String editable = editText.getText().toString().trim();
        // Every child gets the keyword, so a page switched to later already knows the current
        // search.
        if (mSearchSongsFragment != null) {
            mSearchSongsFragment.setKeyWord(editable);
        }
        if (mSearchAlbumFragment != null) {
            mSearchAlbumFragment.setKeyWord(editable);
        }
        if (mSearchPlaylistFragment != null) {
            mSearchPlaylistFragment.setKeyWord(editable);
        }
        // Index 0 is songs, 1 albums and 2 playlists, matching the fragments list. The isAdded
        // check skips a page that is not yet attached.
        int currentItem = mViewPager.getCurrentItem();
        if (currentItem == 0) {//歌曲
            if (mSearchSongsFragment != null && mSearchSongsFragment.isAdded()) {
                mSearchSongsFragment.loadData();
            }
            L.d("SearchFragment", "------------1------------");
        }
        if (currentItem == 1) {//专辑
            if (mSearchAlbumFragment != null && mSearchAlbumFragment.isAdded()) {
                mSearchAlbumFragment.loadData();
            }
            L.d("SearchFragment", "------------2------------");
        }
        if (currentItem == 2) {//歌单
            if (mSearchPlaylistFragment != null && mSearchPlaylistFragment.isAdded()) {
                mSearchPlaylistFragment.loadData();
            }
            L.d("SearchFragment", "------------3------------");
        }
    }

    /**
     * 关闭软键盘
     */
    public void closeKeyboard() {
        if (editText != null) {
            // This uses the application context and the edit box's own window token, unlike
            // hideSoft, which uses the activity's decor view.
            InputMethodManager inputManagerNew = (InputMethodManager) MusicApp.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManagerNew != null) {
                inputManagerNew.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The search icon behaves like the keyboard's search key. Delete only clears the text; it
        // neither searches again nor clears loaded results.
        switch (view.getId()) {
            case R.id.search_ImageView:
                searchData();
                break;
            case R.id.delete_ImageView:
                editText.setText("");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the search screen triggers an AdMob interstitial through the shared ad manager
        // once the base teardown has run.
        AdShowManager.getInstance().showAdmobInterstitialAd();
    }
}
