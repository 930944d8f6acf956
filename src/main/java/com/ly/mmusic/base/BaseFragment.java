package com.ly.mmusic.base;

import androidx.fragment.app.Fragment;

import com.ly.mmusic.listener.OnAddFragmentListener;

/**
 * Base of the app's screens. The host (MainActivity, or the parent fragment passing its own on)
 * sets the listener that opens other screens; it is not kept across a state restore.
 */
public class BaseFragment extends Fragment {

    protected OnAddFragmentListener mOnAddFragmentListener;

    public void setOnAddFragmentListener(OnAddFragmentListener mOnAddFragmentListener) {
        this.mOnAddFragmentListener = mOnAddFragmentListener;
    }
}
