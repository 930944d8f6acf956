/*
 * Serializable holder for a list of WallPagerInfoBean entries kept in a field named data.
 */
package com.ly.mmusic.bean.wallpager;

import java.io.Serializable;
import java.util.List;

public class WallPagerBean implements  Serializable{
    public List<WallPagerInfoBean> data;
}
