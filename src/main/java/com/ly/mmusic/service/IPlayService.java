package com.ly.mmusic.service;

import com.ly.mmusic.manager.constant.PlayStatus;

/**
 * What MusicService's binder offers. ServiceManager holds it once bound; playback commands go
 * through startService intents, while position, duration and state are read here.
 */
public interface IPlayService {

    void play();

    void pause();

    void continuePlay();

    void next();

    void previous();

    /**
     * Seeks to the given position in milliseconds.
     */
    void slide(int position);

    long getCurrentPosition();

    long getDuration();

    PlayStatus getStatus();

    boolean isPause();

    boolean isPlaying();
}
