/*
 * Empty class with no members.
 */
package com.ly.mmusic.bean.soundcloud;

public class MediaBean {

}
