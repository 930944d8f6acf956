/*
 * One entry in MediaBean's transcodings list; it is Serializable because MediaBean serializes its
 * entries.
 */
package com.ly.mmusic.bean

import java.io.Serializable

data class TranscodingsInfoBean(
        var url: String,
        var preset: String,
        var duration: Long,
        var snipped: Boolean,
        var quality: String,
        var format: TranscodingsFormatBean
) : Serializable
