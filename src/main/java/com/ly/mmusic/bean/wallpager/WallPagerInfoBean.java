/*
 * Holds one entry as public String fields with no behaviour of its own. Every value is a String,
 * including numeric-looking ones such as width, height, score and num_of_likes, so a caller must
 * parse them before doing arithmetic. Serializable lets whole instances be passed through Java
 * serialization.
 */
package com.ly.mmusic.bean.wallpager;

import java.io.Serializable;

public class WallPagerInfoBean implements  Serializable{

    public String id;
    public String title;
    public String intro;
    public String logo;
    public String logo_pressed;
    public String plat_head;
    public String download;
    public String collection;
    public String img_h;
    public String img_v;
    public String width;
    public String height;
    public String is_lock;
    public String type;
    public String url;
    public String is_sound;
    public String is_test;
    public String show_type;
    public String bg_color;
    public String num_of_likes;
    public String comment;
    public String difficult;
    public String score;
    public String author;
}
