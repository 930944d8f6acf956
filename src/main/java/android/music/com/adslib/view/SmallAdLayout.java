package android.music.com.adslib.view;

import android.content.Context;
import android.music.com.adslib.R;
import android.util.AttributeSet;

/**
 * AdLayout that shows its native ad as one small row (layout_small_ad): icon, title, social
 * context, body and call-to-action (the exit dialog).
 */
public class SmallAdLayout extends FullScreenAdLayout {

    public SmallAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int adLayoutId() {
        return R.layout.layout_small_ad;
    }
}
