/*
 * Pairs a float value with a suffix string.
 */
package com.ly.mmusic.bean;

public class StorageSize {
    public float value;
    public String suffix;
}
