package com.ly.mmusic.manager;

/**
 * 有米广告管理
 */

public class YouMiAdManager {
}
