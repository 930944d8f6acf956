/*
 * Code and msg pair; the beans shown extend com.ly.mmusic.base.IndexBaseBean, not this one.
 */
package com.ly.mmusic.bean;

public class IndexBaseBean {

    public int code;
    public String msg;
}
