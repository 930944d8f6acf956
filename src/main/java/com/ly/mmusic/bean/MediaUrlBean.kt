package com.ly.mmusic.bean

/**
 * 歌曲URL数据源
 */
data class MediaUrlBean(
        var url: String
)
