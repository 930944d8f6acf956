/*
 * Pairs a sort string with two ad unit ids.
 */
package com.ly.mmusic.bean

data class AdInfoBean(
    var sort: String,
    var facebookUnitId: String,
    var googleUnitId: String
)
