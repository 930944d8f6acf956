/*
 * Stand-in for ExoPlayer 2's player (com.google.android.exoplayer2, not served here). The
 * device's decoders and audio output can't be had, so it plays nothing aloud: prepare reads the
 * source's stream off the main thread, and the position then runs with the uptime clock
 * (Robolectric's clock under tests) while playWhenReady is set and the state is READY. The
 * duration comes from the RIFF/WAV header when the stream is WAV, else it is unknown
 * (TIME_UNSET, a negative value). Listeners hear of state changes and errors on the main looper.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

    /** An unknown duration, as the library reports it. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean looping;
    private long duration = TIME_UNSET;
    /** The position at anchorTime; it runs on from there while playing and ready. */
    private long basePosition;
    private long anchorTime;
    /** Counts prepares and the release, so that a load finishing late is dropped. */
    private volatile int generation;
    private float volume = 1f;
    private TextureView textureView;
    private Surface surface;

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (!advancing() || duration == TIME_UNSET) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            if (basePosition + now - anchorTime < duration) {
                scheduleEndCheck();
            } else if (looping) {
                basePosition = 0;
                anchorTime = now;
                scheduleEndCheck();
            } else {
                setState(STATE_ENDED);
            }
        }
    };

    SimpleExoPlayer(Context context, DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(final MediaSource source) {
        final int gen = ++generation;
        mainHandler.removeCallbacks(endCheck);
        looping = source instanceof LoopingMediaSource;
        duration = TIME_UNSET;
        basePosition = 0;
        anchorTime = SystemClock.uptimeMillis();
        playbackState = STATE_BUFFERING;
        post(gen, new Runnable() {
            @Override
            public void run() {
                notifyState();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = source.open()) {
                    final long streamDuration = readWavDuration(in);
                    byte[] buffer = new byte[16 * 1024];
                    while (gen == generation && in.read(buffer) != -1) {
                        // the whole stream is read, so that a broken one fails here
                    }
                    post(gen, new Runnable() {
                        @Override
                        public void run() {
                            duration = streamDuration;
                            setState(STATE_READY);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    post(gen, new Runnable() {
                        @Override
                        public void run() {
                            freezePosition();
                            playbackState = STATE_IDLE;
                            ExoPlaybackException error = new ExoPlaybackException(e);
                            for (EventListener listener : listeners) {
                                listener.onPlayerError(error);
                            }
                        }
                    });
                }
            }
        }, "ExoPlayer stand-in loader").start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        freezePosition();
        this.playWhenReady = playWhenReady;
        scheduleEndCheck();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        basePosition = Math.max(0, duration == TIME_UNSET ? positionMs : Math.min(positionMs, duration));
        anchorTime = SystemClock.uptimeMillis();
        scheduleEndCheck();
    }

    public long getCurrentPosition() {
        long position = basePosition;
        if (advancing()) {
            position += SystemClock.uptimeMillis() - anchorTime;
        }
        return duration != TIME_UNSET && position > duration ? duration : position;
    }

    public long getDuration() {
        return duration;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /** Kept; no picture is drawn. */
    public void setVideoTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    public void release() {
        generation++;
        mainHandler.removeCallbacks(endCheck);
        freezePosition();
        playbackState = STATE_IDLE;
    }

    private boolean advancing() {
        return playWhenReady && playbackState == STATE_READY;
    }

    /** Makes the current position the base before playWhenReady or the state changes. */
    private void freezePosition() {
        basePosition = getCurrentPosition();
        anchorTime = SystemClock.uptimeMillis();
    }

    private void scheduleEndCheck() {
        mainHandler.removeCallbacks(endCheck);
        if (advancing() && duration != TIME_UNSET) {
            mainHandler.postDelayed(endCheck, Math.max(0, duration - getCurrentPosition()));
        }
    }

    private void setState(int state) {
        freezePosition();
        playbackState = state;
        scheduleEndCheck();
        notifyState();
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    /** Runs the task on the main looper unless another prepare or the release came since. */
    private void post(final int gen, final Runnable task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation) {
                    task.run();
                }
            }
        });
    }

    /**
     * Reads the RIFF/WAV header: the "fmt " chunk's byte rate and the "data" chunk's size give the
     * duration in ms. Leaves the stream at the start of the samples; TIME_UNSET when not WAV.
     */
    private static long readWavDuration(InputStream in) throws IOException {
        byte[] header = new byte[12];
        if (!readFully(in, header) || !"RIFF".equals(ascii(header, 0)) || !"WAVE".equals(ascii(header, 8))) {
            return TIME_UNSET;
        }
        long byteRate = 0;
        byte[] chunk = new byte[8];
        while (readFully(in, chunk)) {
            String id = ascii(chunk, 0);
            long size = littleEndian32(chunk, 4);
            if ("data".equals(id)) {
                return byteRate > 0 ? size * 1000 / byteRate : TIME_UNSET;
            }
            if ("fmt ".equals(id) && size >= 12) {
                byte[] format = new byte[12];
                if (!readFully(in, format)) {
                    break;
                }
                byteRate = littleEndian32(format, 8);
                size -= 12;
            }
            skipFully(in, size + (size & 1));
        }
        return TIME_UNSET;
    }

    private static boolean readFully(InputStream in, byte[] bytes) throws IOException {
        int read = 0;
        while (read < bytes.length) {
            int n = in.read(bytes, read, bytes.length - read);
            if (n == -1) {
                return false;
            }
            read += n;
        }
        return true;
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() == -1) {
                    return;
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }

    private static String ascii(byte[] bytes, int offset) {
        return new String(bytes, offset, 4, StandardCharsets.US_ASCII);
    }

    private static long littleEndian32(byte[] bytes, int offset) {
        return (bytes[offset] & 0xffL) | (bytes[offset + 1] & 0xffL) << 8
                | (bytes[offset + 2] & 0xffL) << 16 | (bytes[offset + 3] & 0xffL) << 24;
    }
}
