/*
 * Declares read-only queries for music on the device: all songs, songs by artist name or folder,
 * albums, artists and folders. Each result is emitted through a Flowable, a single bean for the
 * lookup methods and a list otherwise. LocalSongsDataSourceImpl implements these queries against
 * MediaStore.
 */
package com.ly.mmusic.data;

import com.ly.mmusic.bean.AlbumBean;
import com.ly.mmusic.bean.ArtistBean;
import com.ly.mmusic.bean.FolderBean;
import com.ly.mmusic.bean.MusicInfoBean;

import io.reactivex.Flowable;

import java.util.List;

public interface ILocalSongsDataSource {

   Flowable<List<MusicInfoBean>> getSongs();

   Flowable<List<MusicInfoBean>> getSongsByArtistName(String name);

   Flowable<List<MusicInfoBean>> getSongsByFolderPath(String folderPath);

   Flowable<List<AlbumBean>> getAlbums();

   Flowable<List<AlbumBean>> getAlbumsByArtistId(String artistId);

   Flowable<AlbumBean> getAlbumByAlbumId(String albumId);

   Flowable<List<ArtistBean>> getArtists();

   Flowable<ArtistBean> getArtistByArtistId(String artistId);

   Flowable<List<FolderBean>> getFolders();
}
