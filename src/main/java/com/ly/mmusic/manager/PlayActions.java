/*
 * Defines a shared action string constant for playback duration updates.
 */
package com.ly.mmusic.manager;

public class PlayActions {
    /**
     * 播放进度
     */
    public static final String DURATION_ACTION = "com.ly.freemusic.action.duration";
}
