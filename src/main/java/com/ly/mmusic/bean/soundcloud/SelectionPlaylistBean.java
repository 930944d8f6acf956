/*
 * Groups selections, each a SelectionPlaylistInfoBean that can reach playlists three ways, through
 * items.collection, playlists and system_playlists, all typed as PlayListBean.PlayListInfoBean.
 */
package com.ly.mmusic.bean.soundcloud;

import java.io.Serializable;
import java.util.List;

public class SelectionPlaylistBean implements Serializable {

    public List<SelectionPlaylistInfoBean> collection;

    /**
     * The playlist element type is PlayListBean's non-static inner class, so Java serialization of
     * these lists also writes each element's enclosing PlayListBean.
     */
    public static class SelectionPlaylistInfoBean implements Serializable {
        public String id;
        public String tracking_feature_name;
        public String kind;
        public String title;
        public String urn;
        public String last_updated;
        public String description;
        public SelectionItemsBean items;
        public List<PlayListBean.PlayListInfoBean> playlists;
        public List<PlayListBean.PlayListInfoBean> system_playlists;
    }

    public static class SelectionItemsBean implements Serializable {
        public List<PlayListBean.PlayListInfoBean> collection;
    }

    /**
     * Refers to tracks only by TracksIdsBean kind and long id, not full MusicInfoBean records.
     */
    public static class SelectionPlaylistInfoItemBean implements Serializable {
        public String id;
        public String kind;
        public String title;
        public List<TracksIdsBean> tracks;
        public String calculated_artwork_url;
    }

    public static class TracksIdsBean implements Serializable {
        public String kind;
        public long id;
    }
}
