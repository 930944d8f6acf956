/*
 * Single no-argument callback; implementers react inside onShow.
 */
package com.ly.mmusic.listener;

public interface OnShowNavigationViewListener {
    void onShow();
}
