/*
 * Wraps a single list of strings in the field list.
 */
package com.ly.mmusic.bean;

import java.util.List;

public class ArtistListBean {

    public List<String> list;
}
