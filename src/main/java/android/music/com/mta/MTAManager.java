package android.music.com.mta;

import android.content.Context;

import com.ly.mmusic.util.L;

import java.util.Properties;

/**
 * Stand-in for the analytics wrapper: the analytics and crash-report SDKs it wrapped can't be had
 * here. The init calls and every custom event are written to the debug log with L.d, and nothing
 * else is done with them.
 */
public class MTAManager {

    private static final String TAG = "MTAManager";
    private static MTAManager instance = new MTAManager();

    private MTAManager() {

    }

    public static MTAManager getInstance() {
        return instance;
    }

    public void initMTA(Context context) {
        L.d(TAG, " initMTA ");
    }

    public void initBugly(Context context) {
        L.d(TAG, " initBugly ");
    }

    public void trackCustomKVEvent(Context context, String eventId) {
        L.d(TAG, " event : " + eventId);
    }

    public void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        L.d(TAG, " event : " + eventId + " " + properties);
    }
}
