package com.ly.mmusic.bean

/**
 * Format of one transcoding, held in TranscodingsInfoBean.format.
 */
data class TranscodingsFormatBean(
        var protocol: String,
        var mime_type: String
)
