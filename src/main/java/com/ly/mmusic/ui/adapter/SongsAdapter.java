/*
 * A raw-typed BaseAdapter subclass that only passes its context to the base constructor.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;

/**
 * 歌曲列表 适配器
 */
public class SongsAdapter extends BaseAdapter {

    public SongsAdapter(Context mContext) {
        super(mContext);
    }
}
