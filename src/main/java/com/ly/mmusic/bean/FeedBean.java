/*
 * Wraps a single ITunesBean in the field feed.
 */
package com.ly.mmusic.bean;

public class FeedBean {

    public ITunesBean feed;

}
