/*
 * Holds a total_results count and a collection of PlayListInfoBean playlists, each carrying
 * metadata, a nested UserInfoBean and its MusicInfoBean tracks.
 */
package com.ly.mmusic.bean.soundcloud;

import com.ly.mmusic.bean.MusicInfoBean;

import java.io.Serializable;
import java.util.List;

public class PlayListBean implements Serializable {

    public int total_results;
    public List<PlayListInfoBean> collection;

    /**
     * Non-static inner class: each instance keeps a reference to its enclosing PlayListBean, which
     * Java serialization writes out with it.
     */
    public class PlayListInfoBean implements Serializable {

        public String artwork_url;
        public String last_modified;
        public String calculated_artwork_url;
        public String created_at;
        public long user_id;
        public String description;
        public long duration;
        public int track_count;
        public String permalink;
        public String permalink_url;
        public UserInfoBean user;
        public String license;
        public String kind;
        /**
         * id is a String here while user_id is long.
         */
        public String id;
        public int reposts_count;
        public String display_date;
        public String embeddable_by;
        public String uri;
        public String title;
        public int likes_count;
        public List<MusicInfoBean> tracks;
    }
}
