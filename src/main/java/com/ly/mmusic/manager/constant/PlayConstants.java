/*
 * Intent action strings and integer codes that drive playback and its notification. Notification
 * commands travel as small ints, and the PlayActionConstants actions share one dotted prefix with
 * ACTION_SCREEN_CLOSE.
 */
package com.ly.mmusic.manager.constant;

/**
 * 播放相关的常量.
 */
public class PlayConstants {

    /** 关闭屏幕时候的Action. */
    public static final String ACTION_SCREEN_CLOSE = "com.ly.freemusic.MusicService.ACTION_SCREEN_CLOSE";

    /** Notification的接收器的广播. */
    public static final String NOTIFICATION_BROADCAST = "notification_broadcast";

    public static final String NOTIFICATION_BROADCAST_EXTRA = "notification_broadcast_extra";

    /** Notification的Flag. */
    public static final int NOTIFICATION_FLAG = 11;

    /**
     * The notification command codes are 0, 1, 2, 4 and 6. Codes 3 and 5 match none of them, so a
     * switch over these values should handle unknown codes.
     */
    public static final int NOTIFICATION_BROADCAST_PLAY_OR_PAUSE = 0;

    public static final int NOTIFICATION_BROADCAST_NEXT = 1;

    public static final int NOTIFICATION_BROADCAST_PREVIOUS = 2;

    public static final int NOTIFICATION_BROADCAST_DISMISS = 4;

    public static final int NOTIFICATION_BROADCAST_START = 6;

    /** 播放的操作的Action. */
    public static class PlayActionConstants {

        /**
         * Every action string must stay unique, since intent filters and action checks tell
         * actions apart by exact string match.
         */
        public static final String ACTION_PLAY = "com.ly.freemusic.MusicService.ACTION_PLAY";

        public static final String ACTION_PAUSE = "com.ly.freemusic.MusicService.ACTION_PAUSE";

        public static final String ACTION_CONTINUE = "com.ly.freemusic.MusicService.ACTION_CONTINUE";

        public static final String ACTION_CLEAR = "com.ly.freemusic.MusicService.ACTION_CLEAR";

        public static final String ACTION_NEXT = "com.ly.freemusic.MusicService.ACTION_NEXT";

        public static final String ACTION_PREVIOUS = "com.ly.freemusic.MusicService.ACTION_PREVIOUS";

        /**
         * Dismiss is a separate action from ACTION_CLEAR and ACTION_PAUSE, with its own string.
         */
        public static final String ACTION_DISMISS = "com.ly.freemusic.MusicService.ACTION_DISMISS";
        
    }
}
