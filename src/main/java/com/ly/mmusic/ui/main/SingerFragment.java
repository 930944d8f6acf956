/*
 * A fragment whose onCreateView defers entirely to BaseFragment, adding no views, data or requests
 * of its own.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ly.mmusic.base.BaseFragment;

public class SingerFragment extends BaseFragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
