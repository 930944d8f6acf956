/*
 * A fragment that only inflates the fragment_song_list_common layout. Its onActivityCreated adds
 * nothing to BaseFragment, and getInstance returns a new instance with no arguments.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseFragment;

/**
 *  描述：歌曲列表
 */
public class SongsFragment extends BaseFragment {

    /**
     * Each call builds a fresh fragment and sets no Bundle.
     */
    public static SongsFragment getInstance() {
        SongsFragment fragment = new SongsFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_song_list_common, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
