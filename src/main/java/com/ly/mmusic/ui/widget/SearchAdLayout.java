/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.ly.mmusic.ui.widget;

public class SearchAdLayout {

}
