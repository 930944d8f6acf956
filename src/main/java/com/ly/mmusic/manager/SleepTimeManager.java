/*
 * Runs the sleep timer: one background worker polls the saved start time and length, posts the
 * remaining seconds on EventBus about once a second, and when the time is up sends a play command
 * if music is playing, then stops itself. resetSleepTime starts the worker only when none exists,
 * and shutDown stops it and clears the executor so the next reset starts a new one.
 */
package com.ly.mmusic.manager;

import android.util.Log;

import com.ly.mmusic.bean.SleepTimeBean;
import com.ly.mmusic.util.PreferencesUtility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class SleepTimeManager {
    private static final SleepTimeManager ourInstance = new SleepTimeManager();

    private ExecutorService singleThreadExecutor;

    private SleepTimeBean sleepTimeBean = new SleepTimeBean();

    /**
     * Volatile so the worker thread sees shutDown's write on its next loop check.
     */
    private volatile boolean isRunning = true;

    public static SleepTimeManager getInstance() {
        return ourInstance;
    }

    private SleepTimeManager() {
    }

    /**
     * Synchronized with shutDown, so creating and clearing the executor cannot interleave.
     */
    public synchronized void resetSleepTime() {
        isRunning = true;
        if (singleThreadExecutor == null) {
            initExecutor();
        }
    }

    private void initExecutor() {
        // Kept in a local so the loop checks its own executor even after the field is cleared or
        // replaced.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        singleThreadExecutor = executor;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A loop whose executor was shut down stops, even when a later reset has set
                // isRunning again.
                while (isRunning && !executor.isShutdown()) {
                    long startSleepTime = PreferencesUtility.getStartSleepTime();
                    long currentTimeMillis = System.currentTimeMillis();
                    long sleepTimeLength = PreferencesUtility.getSleepTime();
                    // When either saved value is not positive, nothing is posted and the loop
                    // checks again.
                    if (sleepTimeLength > 0 && startSleepTime > 0) {
                        // The length is treated as minutes against elapsed seconds: 30 minutes
                        // started 90000 ms ago leaves 1800 - 90 = 1710 seconds.
                        long time = sleepTimeLength * 60 - (currentTimeMillis - startSleepTime) / 1000;
                        Log.d("SleepTimeManager", " time : " + time);
                        if (time > 0) {
                            sleepTimeBean.time = time;
                            EventBus.getDefault().post(sleepTimeBean);

                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // At expiry the play command is sent only while playing, and the
                            // worker shuts itself down through the same synchronized path.
                            if (ServiceManager.getInstance().isPlaying()) {
                                ServiceManager.getInstance().play();
                            }
                            shutDown();
                        }
                    }
                }
            }
        });
    }

    /**
     * Clearing isRunning and shutting the executor down end the loop after its current pass. The
     * executor is set to null so the next resetSleepTime starts a fresh one.
     */
    public synchronized void shutDown() {
        isRunning = false;
        if (singleThreadExecutor != null) {
            singleThreadExecutor.shutdown();
            singleThreadExecutor = null;
        }
    }
}
