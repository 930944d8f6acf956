/*
 * Keeps one process-wide ad configuration parsed from JSON. initAdConfig parses the string cached
 * in preferences by the remote config fetch, or the built-in default when that cache is empty.
 * getAdConfig returns the parsed object and parses the default itself if the field is still null.
 * get() creates the single instance on first use.
 */
package com.ly.mmusic.manager

import android.text.TextUtils
import com.ly.mmusic.bean.AdConfigBean
import com.ly.mmusic.util.GsonUtils
import com.ly.mmusic.util.PreferencesUtility

class AdConfigManager {

    // default ad config
    var defaultConfig = "{\"config\":{\"appIsLive\":1,\"splashAdInfo\":{\"sort\":\"google_facebook_other\",\"facebookUnitId\":\"YOUR_FACEBOOK_SPLASH_UNIT_ID\",\"googleUnitId\":\"YOUR_GOOGLE_SPLASH_UNIT_ID\"},\"lockScreenAdInfo\":{\"sort\":\"facebook_google_other\",\"facebookUnitId\":\"YOUR_FACEBOOK_LOCK_SCREEN_UNIT_ID\",\"googleUnitId\":\"YOUR_GOOGLE_LOCK_SCREEN_UNIT_ID\"}}}"
    var adConfigBean: AdConfigBean? = null

    fun initAdConfig() {
        var cacheConfig = PreferencesUtility.getAdConfig()
        adConfigBean = GsonUtils.getObject(
            if (TextUtils.isEmpty(cacheConfig)) defaultConfig else cacheConfig,
            AdConfigBean::class.java
        )
    }

    fun getAdConfig(): AdConfigBean? {
        if (adConfigBean== null) {
            // This path never reads the cache, so calls made before initAdConfig always get the
            // built-in default.
            adConfigBean = GsonUtils.getObject(defaultConfig, AdConfigBean::class.java)
        }
        return adConfigBean
    }

    companion object {
        private var adConfigManager: AdConfigManager? = null

        private fun setInstance(manager: AdConfigManager) {
            adConfigManager = manager
        }

        private val instance: AdConfigManager?
            get() {
                if (adConfigManager == null) {
                    adConfigManager = AdConfigManager()
                }
                return adConfigManager
            }

        /**
         * The getter assigns a new manager whenever the field is null, so the !! here cannot fail.
         */
        fun get(): AdConfigManager = instance!!
    }
}
