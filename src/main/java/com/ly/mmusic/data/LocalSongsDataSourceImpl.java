/*
 * Implements ILocalSongsDataSource by querying Android's MediaStore through the content resolver
 * of MusicApp.mContext. Each cursor row becomes a MusicInfoBean, AlbumBean, ArtistBean or
 * FolderBean. Every method runs its query synchronously when called, closes the cursor, and wraps
 * the finished result in Flowable.just, so subscribing later does not query again. getAlbums,
 * getArtists, getArtistByArtistId and getFolders keep only tracks over FILTER_SIZE bytes and
 * FILTER_DURATION milliseconds, while the song queries and makeAlbumCursor apply no such filter.
 * Album and artist rows are read by column position, so they depend on the order of proj_album and
 * proj_artist.
 */
package com.ly.mmusic.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Albums;
import android.provider.MediaStore.Audio.Media;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.bean.AlbumBean;
import com.ly.mmusic.bean.ArtistBean;
import com.ly.mmusic.bean.FolderBean;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.UserBean;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalSongsDataSourceImpl implements ILocalSongsDataSource {
    /**
     * Single shared instance, created by getInstance on its first call and reused afterwards.
     */
    private static LocalSongsDataSourceImpl mLocalSongsDataSourceImpl;
    /**
     * Readers take positions 0 to 4 as id, art, album name, song count and artist, so reordering
     * this array breaks every album mapping.
     */
    private static String[] proj_album = new String[] {
            Albums._ID,
            Albums.ALBUM_ART,
            Albums.ALBUM,
            Albums.NUMBER_OF_SONGS,
            Albums.ARTIST
    };
    /**
     * Read by position as 0 id, 1 name, 2 track count and 3 album count.
     */
    private static String[] proj_artist = new String[] {
            MediaStore.Audio.Artists._ID,
            MediaStore.Audio.Artists.ARTIST,
            MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
            MediaStore.Audio.Artists.NUMBER_OF_ALBUMS
    };
    /**
     * Only the file path is fetched; getFolders derives both the folder path and the folder name
     * from it.
     */
    private static String[] proj_folder = new String[] { MediaStore.Files.FileColumns.DATA };
    /**
     * 1 * 1024 * 1024 = 1,048,576, compared against MediaStore's size column, which counts bytes.
     */
    private static final int FILTER_SIZE = 1 * 1024 * 1024;// 1MB
    /**
     * 1 * 60 * 1000 = 60,000, compared against MediaStore's duration column, which counts
     * milliseconds.
     */
    private static final int FILTER_DURATION = 1 * 60 * 1000;// 1分钟

    public static LocalSongsDataSourceImpl getInstance() {
        if (mLocalSongsDataSourceImpl == null) {
            mLocalSongsDataSourceImpl = new LocalSongsDataSourceImpl();
        }
        return mLocalSongsDataSourceImpl;
    }

    /**
     * Returns every row of the external audio table, unfiltered and in the provider's default
     * order; a null or empty cursor yields an empty list.
     */
    @Override
    public Flowable<List<MusicInfoBean>> getSongs() {
        Cursor cursor = MusicApp.mContext.getContentResolver().query(
                Media.EXTERNAL_CONTENT_URI, new String[] {
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.ALBUM },
                null, null, null);
        List<MusicInfoBean> songs = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                MusicInfoBean song = new MusicInfoBean();
                // Positions 0 to 4 follow the projection above: id, title, artist, file path,
                // album.
                song.songId = cursor.getString(0);
                song.title = cursor.getString(1);
                song.singer = cursor.getString(2);
                song.path = cursor.getString(3);
                song.album = cursor.getString(4);
                song.artwork_url = "content://media/external/audio/media/" + song.songId + "/albumart";
                songs.add(song);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return Flowable.just(songs);
    }

    @Override
    public Flowable<List<MusicInfoBean>> getSongsByArtistName(String artistName) {
        // The same argument is bound to both placeholders, so a row matches when its album or its
        // artist equals it. With no % wildcards, LIKE compares the whole value, ignoring ASCII
        // letter case in SQLite.
        Cursor cursor = MusicApp.mContext.getContentResolver().query(
                Media.EXTERNAL_CONTENT_URI, new String[] {
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.ALBUM },
                MediaStore.Audio.Media.ALBUM+" LIKE ? or "+MediaStore.Audio.Media.ARTIST+" LIKE ? ", new String[]{artistName,artistName}, null);
        List<MusicInfoBean> songs = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                MusicInfoBean song = new MusicInfoBean();
                // Songs from this query carry an empty UserBean, which getSongs does not set.
                song.user=new UserBean();
                song.songId = cursor.getString(0);
                song.title = cursor.getString(1);
                song.singer = cursor.getString(2);
                song.path = cursor.getString(3);
                song.album = cursor.getString(4);
                song.artwork_url = "content://media/external/audio/media/" + song.songId + "/albumart";
                songs.add(song);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return Flowable.just(songs);
    }

    @Override
    public Flowable<List<MusicInfoBean>> getSongsByFolderPath(String folderPath) {
        // The pattern %folderPath/% matches any path containing the folder followed by a slash, so
        // subfolders are included. For /sdcard/Music it matches both /sdcard/Music/a.mp3 and
        // /sdcard/Music/Rock/b.mp3.
        Cursor cursor = MusicApp.mContext.getContentResolver().query(
                Media.EXTERNAL_CONTENT_URI, new String[] {
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.ALBUM },
                MediaStore.Audio.Media.DATA+" LIKE ? ", new String[]{"%"+folderPath+"/%"}, null);
        List<MusicInfoBean> songs = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                MusicInfoBean song = new MusicInfoBean();
                song.user=new UserBean();
                song.songId = cursor.getString(0);
                song.title = cursor.getString(1);
                song.singer = cursor.getString(2);
                song.path = cursor.getString(3);
                song.album = cursor.getString(4);
                song.artwork_url = "content://media/external/audio/media/" + song.songId + "/albumart";
                songs.add(song);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return Flowable.just(songs);
    }


    @Override
    public Flowable<List<AlbumBean>> getAlbums() {
        // With the thresholds filled in, the clause reads _id in (select distinct album_id from
        // audio_meta where (1=1) and _size > 1048576 and duration > 60000 ). An album is therefore
        // listed only if at least one of its tracks passes both limits. The (1=1) lets each added
        // condition start with and.
        StringBuilder where = new StringBuilder(MediaStore.Audio.AudioColumns._ID
                + " in (select distinct " + MediaStore.Audio.Media.ALBUM_ID
                + " from audio_meta where (1=1)");// 去重album_id
        where.append(" and " + MediaStore.Audio.AudioColumns.SIZE + " > "
                + FILTER_SIZE);// 过滤掉1MB以下的文件
        where.append(" and " + MediaStore.Audio.AudioColumns.DURATION
                + " > " + FILTER_DURATION);// 过滤掉1分钟以下的文件
        where.append(" )");
        Cursor cursor = MusicApp.mContext.getContentResolver().query(
                Albums.EXTERNAL_CONTENT_URI, proj_album, where.toString(), null, null);
        List<AlbumBean> albums = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                AlbumBean album = new AlbumBean();
                // Positions follow proj_album.
                album.albumId = cursor.getLong(0);
                album.album_art = cursor.getString(1);
                album.albumName = cursor.getString(2);
                album.numberOfSongs = cursor.getInt(3);
                album.artist = cursor.getString(4);
                albums.add(album);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return Flowable.just(albums);
    }

    @Override
    public Flowable<List<AlbumBean>> getAlbumsByArtistId(String artistId) {
        // The argument is wrapped in % on both sides, so it matches as a substring of either the
        // album name or the album artist, ignoring ASCII case. No size or duration filter applies
        // here.
        Cursor cursor = makeAlbumCursor(MusicApp.mContext,
                MediaStore.Audio.Albums.ALBUM+" LIKE ? or "+MediaStore.Audio.Albums.ARTIST+" LIKE ? ",
                new String[]{"%"+artistId+"%","%"+artistId+"%"});
        List<AlbumBean> albums = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                AlbumBean album = new AlbumBean();
                album.albumId = cursor.getLong(0);
                album.album_art = cursor.getString(1);
                album.albumName = cursor.getString(2);
                album.numberOfSongs = cursor.getInt(3);
                album.artist = cursor.getString(4);
                albums.add(album);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return Flowable.just(albums);

    }

    @Override
    public Flowable<AlbumBean> getAlbumByAlbumId(String albumName) {
        // The argument is matched exactly against the album name column, not an id.
        Cursor cursor = makeAlbumCursor(MusicApp.mContext,
                MediaStore.Audio.Albums.ALBUM+" =? ",
                new String[]{albumName});
        AlbumBean album = new AlbumBean();
        if (cursor != null && cursor.moveToFirst()) {
            // Every matching row overwrites the same bean, so with several albums of that name the
            // last row wins. With no match, the emitted bean keeps its default field values.
            do {
                album.albumId = cursor.getLong(0);
                album.album_art = cursor.getString(1);
                album.albumName = cursor.getString(2);
                album.numberOfSongs = cursor.getInt(3);
                album.artist = cursor.getString(4);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return Flowable.just(album);
    }

    /**
     * Shared album query with the caller's selection and bound arguments, the provider's default
     * order, and no size or duration filter.
     */
    private static Cursor makeAlbumCursor(final Context context, final String selection,
                                          final String[] paramArrayOfString) {
        return context.getContentResolver().query(Albums.EXTERNAL_CONTENT_URI, proj_album, selection, paramArrayOfString,
                null);
    }


    @Override
    public Flowable<List<ArtistBean>> getArtists() {
        final Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        // Uses the same deduplicating subquery as getAlbums, keyed on artist_id, so an artist is
        // listed only when one of their tracks is over 1 MB and over one minute.
        StringBuilder where = new StringBuilder(MediaStore.Audio.AudioColumns._ID
                + " in (select distinct " + MediaStore.Audio.Media.ARTIST_ID
                + " from audio_meta where (1=1 )");// 去重artist_id
        where.append(" and " + MediaStore.Audio.AudioColumns.SIZE + " > "
                + FILTER_SIZE);// 过滤掉1MB以下的文件
        where.append(" and " + MediaStore.Audio.AudioColumns.DURATION
                + " > " + FILTER_DURATION);
        where.append(")");

        Cursor cursor = MusicApp.mContext.getContentResolver().query(
                uri, proj_artist, where.toString(), null, null);
        List<ArtistBean> artists = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ArtistBean artist = new ArtistBean();
                // Positions follow proj_artist.
                artist.artistId = cursor.getLong(0);
                artist.artistName = cursor.getString(1);
                artist.numberOfTracks = cursor.getInt(2);
                artist.numberOfAlbum = cursor.getInt(3);
                artists.add(artist);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return Flowable.just(artists);
    }

    @Override
    public Flowable<ArtistBean> getArtistByArtistId(String artistName) {
        final Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        // The artist = ? condition is appended before the closing parenthesis, so it sits inside
        // the audio_meta subquery and filters the tracks, not the artist rows. The argument is a
        // name, not an id.
        StringBuilder where = new StringBuilder(MediaStore.Audio.AudioColumns._ID
                + " in (select distinct " + MediaStore.Audio.Media.ARTIST_ID
                + " from audio_meta where (1=1 )");// 去重artist_id
        where.append(" and " + MediaStore.Audio.AudioColumns.SIZE + " > "
                + FILTER_SIZE);// 过滤掉1MB以下的文件
        where.append(" and " + MediaStore.Audio.AudioColumns.DURATION
                + " > " + FILTER_DURATION);// 过滤掉1分钟以下的文件
        where.append(" and "+ MediaStore.Audio.Artists.ARTIST + "=?");
        where.append(")");
        Cursor cursor = MusicApp.mContext.getContentResolver().query(
                uri, proj_artist, where.toString(), new String[]{artistName}, null);
        // As in getAlbumByAlbumId, the last matching row fills the bean, and no match leaves its
        // fields at their defaults.
        ArtistBean artist = new ArtistBean();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                artist.artistId = cursor.getLong(0);
                artist.artistName = cursor.getString(1);
                artist.numberOfTracks = cursor.getInt(2);
                artist.numberOfAlbum = cursor.getInt(3);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return Flowable.just(artist);
    }

    @Override
    public Flowable<List<FolderBean>> getFolders() {
        Uri contentUri = MediaStore.Files.getContentUri("external");
        ContentResolver mResolver = MusicApp.mContext.getContentResolver();
        // Keeps audio files whose path ends in .mp3 or .wma; LIKE ignores ASCII case, so .MP3 also
        // matches.
        StringBuilder selection = new StringBuilder(MediaStore.Files.FileColumns.MEDIA_TYPE
                + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
                + " and (" + MediaStore.Files.FileColumns.DATA + " like'%.mp3'"
                + " or " + MediaStore.Files.FileColumns.DATA + " like'%.wma')");
        selection.append(" and " + MediaStore.Audio.AudioColumns.SIZE + " > "
                + FILTER_SIZE);// 过滤掉1MB
        selection.append(" and " + MediaStore.Audio.AudioColumns.DURATION
                + " > " + FILTER_DURATION);// 过滤掉1分钟以下的文件
        // The lone ) ends the selection early so that a group by on parent can follow it. This
        // relies on the provider wrapping the selection in parentheses, which supplies the final
        // ). The result is one row per parent directory, carrying the path of one of its files.
        selection.append(") group by ( " + MediaStore.Files.FileColumns.PARENT);

        Cursor cur = mResolver.query(contentUri, proj_folder, selection
                .toString(), null, null);
        List<FolderBean> folders = new ArrayList<>();
        if (cur != null && cur.moveToFirst()) {
            do {
                FolderBean folder = new FolderBean();
                String data = cur.getString(cur.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                // For /sdcard/Music/a.mp3, the folder path is /sdcard/Music, and the text after
                // its last separator gives the name Music.
                folder.folderPath = data.substring(0, data.lastIndexOf(File.separator));
                folder.folderName = folder.folderPath.substring(folder.folderPath.lastIndexOf(File.separator)+1);
                folders.add(folder);
            } while (cur.moveToNext());
        }
        if (cur != null) {
            cur.close();
        }
        return Flowable.just(folders);
    }

}
