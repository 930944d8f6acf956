/*
 * Fetches Firebase Remote Config and copies its "config" value into preferences, where
 * AdConfigManager.initAdConfig later reads it as the ad config cache. init first sets in-app
 * defaults from an XML resource and a fetch interval, then fetches and activates. The completion
 * callback runs whether or not the fetch succeeded. The stored string is therefore the fresh
 * server value, a previously fetched one, or the XML default. A fetch that completes after
 * initAdConfig has run takes effect only on its next call.
 */
package com.ly.mmusic.manager

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ly.mmusic.R
import com.ly.mmusic.util.L
import com.ly.mmusic.util.PreferencesUtility

class FireBaseRemoteConfigManager {

    companion object {

        private var TAG_NAME = FireBaseRemoteConfigManager::class.java.simpleName

        fun init() {
            // 建立config
            var mFirebaseRemoteConfig =
                FirebaseRemoteConfig.getInstance()
            // 默认2小时请求一次服务器,用来更新服务器上的配置
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1 * 60 * 60 * 2.toLong()).build()
            // config默认值
            mFirebaseRemoteConfig.setDefaultsAsync(
                R.xml.remote_config_defaults
            )
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
            // 拉取并激活配置，完成时执行回调。
            mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener { task ->
                    L.d(TAG_NAME, "task.isSuccessful : " + task.isSuccessful)
                    if (task.isSuccessful) {
                        // True when newly fetched values were activated, false when the active
                        // values were already current.
                        val updated = task.result
                        L.d(
                            TAG_NAME,
                            "task update success : $updated"
                        )
                    } else {
                        L.d(TAG_NAME, "task update failed :")
                    }
                    //　获取设置的默认值或上一次服务器上获取到的值
                    val configJson = mFirebaseRemoteConfig.getString("config")
                    L.d(TAG_NAME, "configJson : $configJson")
                    // Runs on every completion, failure included, so the cache is always replaced
                    // with whatever value is active.
                    PreferencesUtility.setAdConfig(configJson)
                }
        }

    }


}
