package com.ly.mmusic.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import com.ly.mmusic.R;

/**
 * 通用标题栏：返回按钮 + 标题（setTitle）
 */
public class CommonToolbar extends Toolbar {

    public CommonToolbar(Context context) {
        super(context);
        init();
    }

    public CommonToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setNavigationIcon(R.mipmap.icon_back);
        // Back goes through the host's onBackPressed, so a fragment stacked in MainActivity is
        // popped, and a screen of its own (memory setting, wallpaper) is finished.
        setNavigationOnClickListener(v -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        });
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
