/*
 * Wraps a collection list of MusicInfoBean tracks.
 */
package com.ly.mmusic.bean.soundcloud;

import com.ly.mmusic.bean.MusicInfoBean;

import java.util.List;

public class MusicListBean {
    public List<MusicInfoBean> collection;
}
