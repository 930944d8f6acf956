/*
 * Callback that reports a finished music deletion through one boolean flag.
 */
package com.ly.mmusic.listener;

public interface OnDeleteMusicListener {
    void onDeleted(boolean isMakedDefault);
}
