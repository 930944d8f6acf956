package android.music.com.adslib;

/**
 * Helpers for the ads library.
 */
public class AdUtils {

    /**
     * Hands its argument back unchanged: nothing is decoded. The ids in Constants are kept hidden
     * on purpose, so this project has no decoder for them; the value is only logged by its caller.
     */
    public static String base64Decode(String text) {
        return text;
    }
}
