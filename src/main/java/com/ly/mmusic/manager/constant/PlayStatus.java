package com.ly.mmusic.manager.constant;

/**
 * 播放状态的常量.
 */
public enum PlayStatus {

    /**
     * Declaration order fixes ordinal(), so reordering changes those values.
     */
    NONE,//没有播放

    START,//准备播放

    PLAY,//开始播放

    PLAYING,//正在播放

    PAUSE,//暂停播放

    STOP,//停止播放

    DISMISS//关闭播放
    
}
