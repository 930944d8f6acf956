package com.ly.mmusic.bean

import java.io.Serializable

/**
 * 数据源
 */
data class MediaBean(
        var transcodings: List<TranscodingsInfoBean>
) : Serializable
