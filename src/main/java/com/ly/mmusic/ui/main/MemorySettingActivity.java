/*
 * Settings screen for two stored switches and an auto-clean memory threshold, all read from
 * PreferencesUtility in onCreate. Each switch writes its new state back as soon as it is toggled.
 * The seek bar rewrites the threshold label on every move but stores the value only when the
 * finger lifts.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseActivity;
import com.ly.mmusic.ui.widget.CommonToolbar;
import com.ly.mmusic.util.PreferencesUtility;
import com.suke.widget.SwitchButton;
import com.xw.repo.BubbleSeekBar;

public class MemorySettingActivity  extends BaseActivity {



    private CommonToolbar commonToolbar;
    private SwitchButton lock_switch_button;
    private SwitchButton switch_button;
    private TextView memory_percent_tv;
    private BubbleSeekBar seekBar;
    /**
     * The starting value of 20 is replaced by the stored percent before the seek bar is set up.
     */
    private int progress = 20;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentBar();
        setContentView(R.layout.activity_memory_setting);

        commonToolbar = (CommonToolbar)findViewById(R.id.commonToolbar);
        commonToolbar.setTitle("Settings");
        lock_switch_button = (SwitchButton)findViewById(R.id.lock_switch_button);
        boolean showLocker = PreferencesUtility.isShowLocker();
        // The stored state is applied before the listener is attached, so restoring it does not
        // write back to preferences.
        lock_switch_button.setChecked(showLocker);
        lock_switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PreferencesUtility.setLocker(isChecked);
            }
        });

        switch_button = (SwitchButton)findViewById(R.id.switch_button);
        boolean autoClean = PreferencesUtility.isAutoClean();
        // Same order as the lock switch: restore first, then listen, so only user toggles are
        // saved.
        switch_button.setChecked(autoClean);
        switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PreferencesUtility.setAutoClean(isChecked);
            }
        });


        memory_percent_tv = (TextView)findViewById(R.id.memory_percent_tv);
        // The label and the bar both start from this one stored value, so they agree when the
        // screen opens.
        progress = PreferencesUtility.getAutoCleanPercent();
        memory_percent_tv.setText(getMemoryString(progress));
        seekBar = (BubbleSeekBar)findViewById(R.id.seekBar);
        seekBar.setProgress(progress);

        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                // Only the label changes while dragging; nothing is stored yet.
                memory_percent_tv.setText(getMemoryString(progress));
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                // Saved once on release, so the values passed over during a drag are never
                // written.
                PreferencesUtility.setAutoCleanPercent(progress);
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }
        });
    }

    /**
     * For example, 20 gives "When memory more than 20%".
     */
    private String getMemoryString(int percent){
        return "When memory more than "+ percent +"%";
    }

}
