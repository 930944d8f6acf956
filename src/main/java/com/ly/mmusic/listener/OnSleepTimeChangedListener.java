/*
 * Single no-argument callback that carries no new value to the listener.
 */
package com.ly.mmusic.listener;

public interface OnSleepTimeChangedListener {
    public void onSleepTimeChanged();
}
