/*
 * Serializable record of one track's metadata, its local and remote locations, its uploader and
 * its popularity counts, held in public fields with no logic. Implementing BaseColumns gives it
 * the _ID and _COUNT column name constants.
 */
package com.ly.mmusic.base;

import android.provider.BaseColumns;

import com.ly.mmusic.bean.UserBean;

import java.io.Serializable;

public class BaseMusicInfoBean implements BaseColumns, Serializable {

    /**
     * 歌手信息
     */
    public String singer;

    /**
     * 音乐名
     */
    public String title;

    /**
     * 本地路径
     */
    public String filePath;

    /**
     * 音乐文件路径
     */
    public String path;

    /**
     * 播放时长
     */
    public long duration;

    /**
     * 所属专辑
     */
    public String album;

    /**
     * 专辑封面
     */
    public String artwork_url;

    /**
     * 播放地址
     */
    public String stream_url;

    /**
     * 用户信息
     */
    public UserBean user;

    /**
     * 点赞数量
     */
    public long likes_count;

    /**
     * 播放量
     */
    public int playback_count;

    /**
     * Purchase link and its label; nothing here sets them, so they may be null.
     */
    public String purchase_url;
    public String purchase_title;
}
