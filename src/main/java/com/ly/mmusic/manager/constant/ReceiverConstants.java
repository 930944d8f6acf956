/*
 * Integer codes and string keys for broadcasts about phone call state.
 */
package com.ly.mmusic.manager.constant;

/**
 * BroadcastReceiver中的常量对应.
 */

public class ReceiverConstants {

    /**
     * Only two call states are defined, and any other int matches neither.
     */
    public static final int CALL_PHONE_IDLE = 0;

    public static final int CALL_PHONE_GOING = 1;

    /** 电话状态的Intent Key. */
    public static final String CALL_PHONE_INTENT = "key";

    /** 电话的Action. */
    public static final String CALL_PHONE = "MusicOthers.call.phone";
}
