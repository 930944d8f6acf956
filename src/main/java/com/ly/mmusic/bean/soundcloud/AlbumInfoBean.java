/*
 * Serializable album record whose ids and duration are long, counts are int, and dates are kept as
 * unparsed strings; user nests a UserInfoBean.
 */
package com.ly.mmusic.bean.soundcloud;

import java.io.Serializable;

public class AlbumInfoBean implements Serializable {

    public long id;
    public String created_at;
    public long user_id;
    public String title;
    public String permalink;
    public int track_count;
    public String permalink_url;
    /**
     * UserInfoBean must stay Serializable, otherwise serializing an album with a non-null user
     * throws NotSerializableException.
     */
    public UserInfoBean user;
    public String last_modified;
    public long duration;
    public String description;
    public int reposts_count;
    public String artwork_url;
    public String purchase_url;
    public String purchase_title;
    public String embeddable_by;
    public int likes_count;
    public String kind;
    public String license;
    public String uri;
    public String published_at;
    public String display_date;
    public String release_date;
    public String genre;
    public String set_type;
    public String label_name;
}
