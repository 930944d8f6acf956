/*
 * Declares an empty class with no fields or methods.
 */
package com.ly.mmusic.ui.adapter;

public class ChartsGroupAdapter {
}
