/*
 * Stand-in helper for the device's media store under Robolectric: registers MediaStoreProvider
 * for authority "media" and adds songs to it the way a device scan would, by writing real WAV
 * files under the external storage folder and inserting their rows (and their album's art).
 */
package standin;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public final class MediaStoreStub {

    /** 11025 Hz, mono, 16 bit: 22050 bytes a second, so a song over 60 s is also over 1 MB. */
    private static final int SAMPLE_RATE = 11025;

    private MediaStoreStub() {
    }

    /** Registers a MediaStoreProvider for authority "media" in the running test and returns it. */
    public static MediaStoreProvider register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        return Robolectric.buildContentProvider(MediaStoreProvider.class).create(info).get();
    }

    /**
     * Writes a WAV file of the given length at relativePath under the external storage folder
     * (e.g. "Music/Road Songs/Highway.mp3": the app's folder list only takes .mp3 and .wma names)
     * and inserts its row into MediaStore.Audio.Media.EXTERNAL_CONTENT_URI. The album gets
     * generated art the first time it is seen. Returns the song's content Uri.
     */
    public static Uri addSong(String relativePath, String title, String artist, String album, int seconds) {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        write(file, Generated.wav(relativePath.hashCode(), SAMPLE_RATE, seconds));

        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.DURATION, seconds * 1000L);
        values.put(MediaStore.Audio.Media.SIZE, file.length());
        values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType(relativePath));
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

        long albumId;
        try (Cursor c = resolver.query(uri, new String[] {MediaStore.Audio.Media.ALBUM_ID}, null, null, null)) {
            c.moveToFirst();
            albumId = c.getLong(0);
        }
        File art = new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.android.providers.media/albumthumbs/" + albumId + ".png");
        if (!art.exists()) {
            write(art, Generated.image("album:" + album, 300, 300, "png"));
            ContentValues artValues = new ContentValues();
            artValues.put("album_id", albumId);
            artValues.put(MediaStore.MediaColumns.DATA, art.getAbsolutePath());
            resolver.insert(Uri.parse("content://media/external/audio/albumart"), artValues);
        }
        return uri;
    }

    /** The type a device scan gives by the file's extension. */
    private static String mimeType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (lower.endsWith(".wma")) {
            return "audio/x-ms-wma";
        }
        return "audio/x-wav";
    }

    private static void write(File file, byte[] bytes) {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
