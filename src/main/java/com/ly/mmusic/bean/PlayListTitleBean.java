/*
 * Serializable playlist title with name, int id and long count; implementing BaseColumns gives it
 * the _ID and _COUNT constant names.
 */
package com.ly.mmusic.bean;

import android.provider.BaseColumns;

import java.io.Serializable;

public class PlayListTitleBean implements BaseColumns, Serializable {

    public String name;
    public int id = -1;
    public long count = 0;

    public PlayListTitleBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Leaves id at -1 and count at 0.
     */
    public PlayListTitleBean(String name) {
        this.name = name;
    }

    public PlayListTitleBean() {

    }

    @Override
    public String toString() {
        // count is not printed, and id is wrapped in quotes though it is an int.
        return "PlayListTitleBean{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
