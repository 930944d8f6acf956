/*
 * Pairs one MusicInfoBean track with a score kept as a String.
 */
package com.ly.mmusic.bean.soundcloud;

import com.ly.mmusic.bean.MusicInfoBean;

import java.io.Serializable;

public class TopMusicInfoBean implements Serializable {

    public MusicInfoBean track;
    public String score;
}
