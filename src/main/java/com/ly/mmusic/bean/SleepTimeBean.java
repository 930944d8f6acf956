/*
 * Holds a single long time value; no unit is fixed here.
 */
package com.ly.mmusic.bean;

public class SleepTimeBean {
    public long time;
}
