/*
 * Millisecond durations built up from one minute, where MONTH counts 30 days and YEAR 365.
 */
package com.ly.mmusic.manager.constant

class TimeConstants {

    // Time milliseconds
    companion object {
        /**
         * 60 * 1000 = 60000 ms, so HOUR = 3,600,000 ms.
         */
        val MIN = (60 * 1000).toLong()
        val HOUR = 60 * MIN
        val DAY = 24 * HOUR
        val MONTH = 30 * DAY
        /**
         * Because the values are Long, 365 × 86,400,000 = 31,536,000,000 ms does not overflow Int.
         */
        val YEAR = 365 * DAY
    }
}
