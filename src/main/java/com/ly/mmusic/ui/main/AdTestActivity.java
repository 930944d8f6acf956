/*
 * Activity that only sets the activity_ad_test layout as its content.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;

import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseActivity;

public class AdTestActivity extends BaseActivity {
    private static String LOG_TAG = "EXAMPLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_test);
    }
}
