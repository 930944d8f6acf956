/*
 * Carries one DataBean with module_logo, module_name, type and a list of MusicInfoBean tracks.
 */
package com.ly.mmusic.bean;

import java.util.List;

public class HotModuleBean extends com.ly.mmusic.base.IndexBaseBean {

    public DataBean data;
    public static class DataBean {
        public String module_logo;
        public String module_name;
        public String type;
        public List<MusicInfoBean> list;
    }

}
