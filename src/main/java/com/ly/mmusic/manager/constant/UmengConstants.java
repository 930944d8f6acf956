package com.ly.mmusic.manager.constant;

/**
 * Umeng相关.
 */

public class UmengConstants {

    /** 打开页面的事件ID. */
    public static final String OPEN_PAGE = "open_page";
}
