/*
 * Serializable pair of an int tag and a title, with no no-arg constructor.
 */
package com.ly.mmusic.bean;

import java.io.Serializable;

public class CommonBean implements Serializable {
    public int tag;
    public String title;

    public CommonBean(int tag, String title) {
        this.tag = tag;
        this.title = title;
    }

}
