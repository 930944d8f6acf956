/*
 * Pairs total_results with a collection of AlbumInfoBean albums.
 */
package com.ly.mmusic.bean.soundcloud;

import java.io.Serializable;
import java.util.List;

public class SearchAlbumBean implements Serializable {

    public int total_results;
    public List<AlbumInfoBean> collection;

}
