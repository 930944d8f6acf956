/*
 * Pairs a title and genres string with an int genresImg.
 */
package com.ly.mmusic.bean.soundcloud;

import java.io.Serializable;

public class SoundCloudGenresBean implements Serializable {

    public String title;
    public String genres;

    public int genresImg;

}
