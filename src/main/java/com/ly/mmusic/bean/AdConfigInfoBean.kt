/*
 * Holds app-level ad settings, with separate ad info for the splash and lock screens.
 */
package com.ly.mmusic.bean

data class AdConfigInfoBean(
    var appIsLive: Int,
    var splashAdInfo: AdInfoBean,
    var lockScreenAdInfo: AdInfoBean,
    var musicClientId: String,
    var recommend_app: String
)
