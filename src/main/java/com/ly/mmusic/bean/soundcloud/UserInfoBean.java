/*
 * Serializable user profile of names, links, city, description, dates and counts.
 */
package com.ly.mmusic.bean.soundcloud;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    /**
     * int here, while AlbumInfoBean and PlayListInfoBean keep user_id as long, so compare them as
     * long.
     */
    public int id;
    public String kind;
    public String permalink;
    public String username;
    public String uri;
    public String permalink_url;
    public String avatar_url;
    public String city;
    public String first_name;
    public String last_name;
    public String full_name;
    public String description;
    public int followers_count;
    /**
     * A String, unlike the other counts, so parse it before doing arithmetic.
     */
    public String track_count;
    public int comments_count;
    public int groups_count;
    public String last_modified;
    public int likes_count;
    public int followings_count;
    public int playlist_likes_count;
    public int playlist_count;
    public String created_at;
}
