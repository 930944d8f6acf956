/*
 * Implements the sliding-up panel's slide and state callbacks for the SlidingUpPanelLayout passed
 * to the constructor, which is kept in a field. It also defines a Status enum that names three
 * panel states: expanded, collapsed and fullscreen.
 */
package com.ly.mmusic.listener;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MyPanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {

    private SlidingUpPanelLayout mSlidingUpPanelLayout;

    public MyPanelSlideListener(SlidingUpPanelLayout slidingUpPanelLayout){
        mSlidingUpPanelLayout = slidingUpPanelLayout;

    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

    }

    private void initView(){

    }

    public enum  Status{
        EXPANDED,
        COLLAPSED,
        FULLSCREEN

    }

}
