/*
 * Track record adding ids, lyric, a playing flag, uri, artwork, kind, type and media to
 * BaseMusicInfoBean.
 */
package com.ly.mmusic.bean;

import com.ly.mmusic.base.BaseMusicInfoBean;

import java.io.Serializable;

public class MusicInfoBean extends BaseMusicInfoBean implements Serializable {
    /**
     * Starts at -1 rather than the int default of 0.
     */
    public int id = -1;

    public String songId;
    public String lyric;

    public boolean isPlaying = false;
    public String uri;

    public String calculated_artwork_url;//专辑封面
    public String kind;
    public String type;

    public MediaBean media;


}
