package com.ly.mmusic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * data here is a list of modules. In HotModuleBean it is a single DataBean.
 */
public class IndexInfoBean extends com.ly.mmusic.base.IndexBaseBean implements Serializable {

    public List<IndexInfoBean.DataBean> data;

    public static class DataBean implements Serializable {
        public String module_name;
        public String type;
        public List<MusicInfoBean> list;
    }
}
