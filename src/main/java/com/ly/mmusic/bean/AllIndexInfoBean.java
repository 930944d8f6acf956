/*
 * Adds a list of MusicInfoBean to the base-package IndexBaseBean, not the same-named class in this
 * package.
 */
package com.ly.mmusic.bean;

import java.util.List;

public class AllIndexInfoBean extends com.ly.mmusic.base.IndexBaseBean {

    public List<MusicInfoBean> data;

}
