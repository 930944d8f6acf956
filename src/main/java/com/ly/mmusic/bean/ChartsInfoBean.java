/*
 * Models a chart response as the inherited status plus one ResultBean, which carries two int
 * column settings and a list of ChartsItemsBean entries, each giving type, title, genre,
 * image_url, song_name and song_artist.
 */
package com.ly.mmusic.bean;

import java.util.List;

public class ChartsInfoBean extends ChartsBaseBean {

    public ResultBean result;

    /**
     * Static nested, so it can be created without a ChartsInfoBean; toString prints items through
     * the list's own toString, which calls each ChartsItemsBean.toString.
     */
    public static class ResultBean {

        public int hot_column_scale;
        public int hot_column_num;
        public List<ChartsItemsBean> items;

        @Override
        public String toString() {
            return "ResultBean{" +
                    "hot_column_scale=" + hot_column_scale +
                    ", hot_column_num=" + hot_column_num +
                    ", items=" + items +
                    '}';
        }

        public static class ChartsItemsBean {

            public int type;
            public String title;
            public String genre;
            public String image_url;
            public String song_name;
            public String song_artist;

            @Override
            public String toString() {
                // genre is printed without quotes while the other strings are quoted; null fields
                // print as null.
                return "ChartsItemsBean{" +
                        "type=" + type +
                        ", title='" + title + '\'' +
                        ", genre=" + genre +
                        ", image_url='" + image_url + '\'' +
                        ", song_name='" + song_name + '\'' +
                        ", song_artist='" + song_artist + '\'' +
                        '}';
            }
        }
    }
}
