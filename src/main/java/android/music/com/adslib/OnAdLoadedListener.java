/*
 * Callbacks an ad caller implements to learn of a load with its view, a failure, a dismissal or a
 * click.
 */
package android.music.com.adslib;

import android.view.View;

public interface OnAdLoadedListener {
    void onSuccess(View view);
    void onFailed();
    void onClose();
    void onClicked();
}
