/*
 * Base URLs for the Retrofit builders. Each ends in a slash, which Retrofit requires of a base
 * URL, and relative endpoint paths resolve beneath it.
 */
package com.ly.mmusic.network;

public class UrlConstants {
    public static final String SOUNDCLOUD_BASE_URL = "https://api.soundcloud.com/";
    public static final String SOUNDCLOUD_V2_BASE_URL = "https://api-v2.soundcloud.com/";
    public static final String WALL_PAGER_BASE_URL = "http://wallpaper.example/";
    public static final String QINIUURL = "http://files.example/";
    public static final String ITUNES_BASE_URL = "http://itunes.apple.com/us/rss/topsongs/";

    public static final String BASE_URL = "http://itunes.apple.com/us/rss/topsongs/";

}
