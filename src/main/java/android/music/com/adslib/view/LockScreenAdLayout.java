package android.music.com.adslib.view;

import android.content.Context;
import android.music.com.adslib.R;
import android.util.AttributeSet;

/**
 * AdLayout that shows its native ad as a card: icon and title over a media view, the body and a
 * call-to-action (the wallpaper download page, in the lock-screen ad's format).
 */
public class LockScreenAdLayout extends FullScreenAdLayout {

    public LockScreenAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int adLayoutId() {
        return R.layout.layout_lock_screen_ad;
    }
}
