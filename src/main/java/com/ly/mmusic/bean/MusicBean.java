/*
 * Empty class with no fields or methods.
 */
package com.ly.mmusic.bean;

public class MusicBean {

}
