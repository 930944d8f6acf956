package com.ly.mmusic.bean;

import java.io.Serializable;

/**
 * Serializable album record holding albumId, album_art, albumName, numberOfSongs and artist.
 */
public class AlbumBean implements Serializable {

    public long albumId;
    public String album_art;
    public String albumName;
    public int numberOfSongs;
    public String artist;

    @Override
    public String toString() {
        // The label printed here is SearchAlbumBean, so text searches in logs must use that name.
        return "SearchAlbumBean{" +
                "albumId=" + albumId +
                ", album_art='" + album_art + '\'' +
                ", albumName='" + albumName + '\'' +
                ", numberOfSongs=" + numberOfSongs +
                ", artist='" + artist + '\'' +
                '}';
    }
}
