/*
 * Declares an empty class in the util package with no members.
 */
package com.ly.mmusic.util;

public class ShortcutUtils {

}
