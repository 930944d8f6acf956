/*
 * Two-level genre tree: genres holds GenresInfoBean groups, each with a title and a genreList of
 * GenresTitleInfoBean pairs of title and genre, all Serializable.
 */
package com.ly.mmusic.bean;

import com.ly.mmusic.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class GenresBean extends BaseBean implements Serializable {

    public List<GenresInfoBean> genres;

    public static class GenresInfoBean implements Serializable {
        public String title;
        public List<GenresTitleInfoBean> genreList;
    }

    public static class GenresTitleInfoBean implements Serializable {
        public String title;
        public String genre;
    }
}
