/*
 * Stages of a load: started, prepared, completed, or failed.
 */
package com.ly.mmusic.manager.constant;

/**
 * 加载状态.
 */
public enum LoadingStatus {

    START,

    PREPARED,

    COMPLETED,

    ERROR
    
}
