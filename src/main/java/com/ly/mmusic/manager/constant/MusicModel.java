package com.ly.mmusic.manager.constant;

/** 音乐播放的模式.
 *
 */
public enum MusicModel {

    //全部循环
    REPEAT_ALL,

    //当前循环
    REPEAT_CURRENT,

    //全部随机
    SHUFFLE_ALL

}
