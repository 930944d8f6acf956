/*
 * Holds a replaceable AdStrategy and hands ad display to whichever strategy is currently set.
 */
package android.music.com.adslib.strategy

class AdContext(var adStrategy: AdStrategy) {

    //对外接口
    fun contextInterface() {
        adStrategy.showAd()
    }
}
