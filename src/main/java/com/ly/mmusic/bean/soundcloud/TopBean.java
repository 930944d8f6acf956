/*
 * Holds a kind string and a collection of TopMusicInfoBean entries.
 */
package com.ly.mmusic.bean.soundcloud;

import java.io.Serializable;
import java.util.List;

public class TopBean implements Serializable {
    public String kind;

    public List<TopMusicInfoBean> collection;
}
