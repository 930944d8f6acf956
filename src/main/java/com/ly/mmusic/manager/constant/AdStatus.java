package com.ly.mmusic.manager.constant;

/**
 * 广告状态.
 */

public enum AdStatus {

    /**
     * A single status value cannot express both networks' ads showing at once.
     */
    NONE,//没有广告展示

    ADMOB_AD_SHOWED,//admob广告

    FACEBO_AD_SHOWED,//facebook广告
    
}
