package android.music.com.adslib;

/**
 * A loader of one ad. The outcome goes to the AdBuilder's OnAdLoadedListener.
 */
public interface IAdLoader {

    void loadAd(AdBuilder adBuilder);

    /**
     * Releases the ad; no callback arrives after this.
     */
    void destroy();
}
