/*
 * Stand-in for the device's media store (authority "media"), which Robolectric lacks: a
 * ContentProvider over SQLite. The table audio_meta holds the audio files; the views album_info,
 * artist_info and files serve the audio/albums, audio/artists and file Uris with the column names
 * of android.provider.MediaStore. Queries run the caller's projection, selection, arguments and
 * sort order as given (wrapped in parentheses, as the real provider does). Inserts fill in
 * artist_id, album_id and parent from the names and the path; deleting a row deletes its file.
 * Album art rows (audio/albumart) point at image files and are opened through
 * .../audio/albumart/<album id> and .../audio/media/<id>/albumart.
 * Register it and add songs with MediaStoreStub.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {

    private static final int AUDIO = 1;
    private static final int AUDIO_ID = 2;
    private static final int AUDIO_ID_ALBUMART = 3;
    private static final int ALBUMS = 4;
    private static final int ALBUMS_ID = 5;
    private static final int ARTISTS = 6;
    private static final int ARTISTS_ID = 7;
    private static final int FILES = 8;
    private static final int FILES_ID = 9;
    private static final int ALBUMART = 10;
    private static final int ALBUMART_ID = 11;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/audio/media", AUDIO);
        MATCHER.addURI("media", "*/audio/media/#", AUDIO_ID);
        MATCHER.addURI("media", "*/audio/media/#/albumart", AUDIO_ID_ALBUMART);
        MATCHER.addURI("media", "*/audio/albums", ALBUMS);
        MATCHER.addURI("media", "*/audio/albums/#", ALBUMS_ID);
        MATCHER.addURI("media", "*/audio/artists", ARTISTS);
        MATCHER.addURI("media", "*/audio/artists/#", ARTISTS_ID);
        MATCHER.addURI("media", "*/file", FILES);
        MATCHER.addURI("media", "*/file/#", FILES_ID);
        MATCHER.addURI("media", "*/audio/albumart", ALBUMART);
        MATCHER.addURI("media", "*/audio/albumart/#", ALBUMART_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media_store.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY, artist TEXT UNIQUE)");
                db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT UNIQUE)");
                db.execSQL("CREATE TABLE folders (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE)");
                db.execSQL("CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT)");
                db.execSQL("CREATE TABLE audio_meta (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                        + " _display_name TEXT, _size INTEGER, mime_type TEXT, media_type INTEGER DEFAULT 2,"
                        + " title TEXT, duration INTEGER, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER,"
                        + " is_music INTEGER DEFAULT 1, year INTEGER, track INTEGER, parent INTEGER,"
                        + " date_added INTEGER, date_modified INTEGER)");
                db.execSQL("CREATE VIEW album_info AS SELECT album_id AS _id, album_id, album, artist, artist_id,"
                        + " COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear,"
                        + " (SELECT _data FROM album_art WHERE album_art.album_id = audio_meta.album_id) AS album_art"
                        + " FROM audio_meta GROUP BY album_id");
                db.execSQL("CREATE VIEW artist_info AS SELECT artist_id AS _id, artist_id, artist,"
                        + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                        + " FROM audio_meta GROUP BY artist_id");
                db.execSQL("CREATE VIEW files AS SELECT _id, _data, _display_name, _size, mime_type, media_type,"
                        + " title, duration, parent, date_added, date_modified FROM audio_meta");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table or view of a Uri, and for an item Uri the where clause that picks its row. */
    private static String[] target(Uri uri) {
        switch (MATCHER.match(uri)) {
            case AUDIO:
                return new String[] {"audio_meta", null};
            case AUDIO_ID:
                return new String[] {"audio_meta", "_id=" + ContentUris.parseId(uri)};
            case ALBUMS:
                return new String[] {"album_info", null};
            case ALBUMS_ID:
                return new String[] {"album_info", "_id=" + ContentUris.parseId(uri)};
            case ARTISTS:
                return new String[] {"artist_info", null};
            case ARTISTS_ID:
                return new String[] {"artist_info", "_id=" + ContentUris.parseId(uri)};
            case FILES:
                return new String[] {"files", null};
            case FILES_ID:
                return new String[] {"files", "_id=" + ContentUris.parseId(uri)};
            case ALBUMART:
                return new String[] {"album_art", null};
            case ALBUMART_ID:
                return new String[] {"album_art", "album_id=" + ContentUris.parseId(uri)};
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] target = target(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(target[0]);
        if (target[1] != null) {
            builder.appendWhere(target[1]);
        }
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int match = MATCHER.match(uri);
        if (match == ALBUMART) {
            db.insertWithOnConflict("album_art", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            return ContentUris.withAppendedId(uri, values.getAsLong("album_id"));
        }
        if (match != AUDIO && match != FILES) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ContentValues row = new ContentValues(values);
        String data = row.getAsString("_data");
        if (data != null) {
            File file = new File(data);
            row.put("parent", idOf(db, "folders", "_data", file.getParent()));
            if (!row.containsKey("_display_name")) {
                row.put("_display_name", file.getName());
            }
            if (!row.containsKey("_size")) {
                row.put("_size", file.length());
            }
        }
        if (row.getAsString("artist") != null) {
            row.put("artist_id", idOf(db, "artists", "artist", row.getAsString("artist")));
        }
        if (row.getAsString("album") != null) {
            row.put("album_id", idOf(db, "albums", "album", row.getAsString("album")));
        }
        long now = System.currentTimeMillis() / 1000;
        if (!row.containsKey("date_added")) {
            row.put("date_added", now);
        }
        if (!row.containsKey("date_modified")) {
            row.put("date_modified", now);
        }
        long id = db.insertOrThrow("audio_meta", null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    /** The _id of the row whose column holds the value, inserted first if there is none. */
    private static long idOf(SQLiteDatabase db, String table, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        try (Cursor c = db.query(table, new String[] {"_id"}, column + "=?", new String[] {value}, null, null, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** Deletes the matching rows of audio_meta (through any audio or file Uri) and their files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        String where = target[1] == null ? selection
                : selection == null ? target[1] : target[1] + " AND (" + selection + ")";
        if (target[0].equals("album_art")) {
            return db.delete("album_art", where, selectionArgs);
        }
        if (!target[0].equals("audio_meta") && !target[0].equals("files")) {
            throw new UnsupportedOperationException("Delete not supported on " + uri);
        }
        int count = 0;
        try (Cursor c = db.query("audio_meta", new String[] {"_id", "_data"}, where, selectionArgs, null, null, null)) {
            while (c.moveToNext()) {
                if (c.getString(1) != null) {
                    new File(c.getString(1)).delete();
                }
                count += db.delete("audio_meta", "_id=?", new String[] {c.getString(0)});
            }
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Any update throws here, unlike the device's media store, which updates the matching rows
        // and returns their count.
        throw new UnsupportedOperationException("update");
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case AUDIO:
                return "vnd.android.cursor.dir/audio";
            case AUDIO_ID:
                return "vnd.android.cursor.item/audio";
            // Albums, artists, file and album-art Uris give null in this stub, unlike the device's
            // media store, which returns a MIME type for them as well, such as
            // vnd.android.cursor.dir/albums for the albums Uri.
            default:
                return null;
        }
    }

    /** Opens the album art of .../audio/albumart/<album id> or .../audio/media/<id>/albumart. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String albumId;
        switch (MATCHER.match(uri)) {
            case ALBUMART_ID:
                albumId = uri.getLastPathSegment();
                break;
            case AUDIO_ID_ALBUMART:
                albumId = null;
                try (Cursor c = helper.getReadableDatabase().query("audio_meta", new String[] {"album_id"},
                        "_id=?", new String[] {uri.getPathSegments().get(3)}, null, null, null)) {
                    if (c.moveToFirst()) {
                        albumId = c.getString(0);
                    }
                }
                break;
            default:
                throw new FileNotFoundException("No files supported by provider at " + uri);
        }
        try (Cursor c = helper.getReadableDatabase().query("album_art", new String[] {"_data"},
                "album_id=?", new String[] {String.valueOf(albumId)}, null, null, null)) {
            if (c.moveToFirst() && new File(c.getString(0)).exists()) {
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        throw new FileNotFoundException("No album art for " + uri);
    }
}
