package android.music.com.adslib.strategy

/**
 * Description: 策略模式 广告策略
 */
interface AdStrategy {

    /**
     * Implementations decide how the ad appears; AdContext.contextInterface calls this.
     */
    fun showAd()
}
