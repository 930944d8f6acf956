/*
 * Data holder whose collection field carries a list of music info entries.
 */
package com.ly.mmusic.bean.soundcloud

import com.ly.mmusic.bean.MusicInfoBean

data class SearchListBean(
    var collection:List<MusicInfoBean>
)
