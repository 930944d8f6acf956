/*
 * Carries one DataBean with count, logo, name and description of a module plus its list of
 * MusicInfoBean tracks.
 */
package com.ly.mmusic.bean;

import java.util.List;

public class SongListBean extends com.ly.mmusic.base.IndexBaseBean {

    public DataBean data;

    public static class DataBean {

        public int count;
        public String module_logo;
        public String module_name;
        public String module_desc;
        public List<MusicInfoBean> list;

    }
}
