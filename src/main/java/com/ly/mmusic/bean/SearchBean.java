/*
 * Wraps one title string, set through the constructor.
 */
package com.ly.mmusic.bean;

public class SearchBean {

    public String title;

    public SearchBean(String title) {
        this.title = title;
    }

}
