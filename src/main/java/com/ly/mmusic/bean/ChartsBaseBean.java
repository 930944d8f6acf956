/*
 * Base holding an int status that ChartsInfoBean inherits.
 */
package com.ly.mmusic.bean;

public class ChartsBaseBean {

    public int status;
}
