package com.ly.mmusic.bean

/**
 * 广告配置数据源
 */
data class AdConfigBean(
        var config: AdConfigInfoBean?
)
