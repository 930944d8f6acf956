/*
 * Serializable artist summary of name, id and counts of tracks and albums, with a toString that
 * quotes only the name.
 */
package com.ly.mmusic.bean;

import java.io.Serializable;

public class ArtistBean implements Serializable {
    public String artistName;
    public int numberOfTracks;
    public long artistId;
    public int numberOfAlbum;

    @Override
    public String toString() {
        return "ArtistBean{" +
                "artistName='" + artistName + '\'' +
                ", numberOfTracks=" + numberOfTracks +
                ", artistId=" + artistId +
                ", numberOfAlbum=" + numberOfAlbum +
                '}';
    }
}
