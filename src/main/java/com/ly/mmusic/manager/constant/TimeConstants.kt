package com.ly.mmusic.manager.constant

class TimeConstants {

    // Time milliseconds
    companion object {
        /**
         * 10 * 60 * 1000 = 600000 ms, so HOUR = 36,000,000 ms.
         */
        val MIN = (10 * 60 * 1000).toLong()
        val HOUR = 60 * MIN
        val DAY = 24 * HOUR
        val MONTH = 30 * DAY
        val YEAR = 365 * DAY
    }
}
