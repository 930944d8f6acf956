/*
 * Serializable holder whose data object carries a recommend list of WallPagerInfoBean, one level
 * deeper than WallPagerBean's data list.
 */
package com.ly.mmusic.bean.wallpager;

import java.io.Serializable;
import java.util.List;

public class WallPagerRankingBean implements Serializable{
    public WallPagerRankingRecommendBean data;

    public static class WallPagerRankingRecommendBean implements Serializable{
        public List<WallPagerInfoBean> recommend;
    }
}
