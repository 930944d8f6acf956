package com.ly.mmusic.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.SleepTimeBean;
import com.ly.mmusic.manager.SleepTimeManager;
import com.ly.mmusic.util.PreferencesUtility;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sleep timer picker. A chosen time is stored with its start and SleepTimeManager counts it down,
 * pausing playback at zero; "off" stops the manager. While open, the content shows the time left
 * from the SleepTimeBean the manager posts every second.
 */
public class SleepTimeDialog extends DialogFragment {

    /**
     * The choices in minutes; index 0 is "off".
     */
    private static final int[] MINUTES = {0, 15, 30, 45, 60, 90};

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence[] items = new CharSequence[MINUTES.length];
        items[0] = getString(R.string.sleep_time_off);
        for (int i = 1; i < MINUTES.length; i++) {
            items[i] = getString(R.string.sleep_time_minutes, MINUTES[i]);
        }

        // A running timer preselects its own choice; an expired or unset one shows "off".
        long timeLeft = getTimeLeft();
        int selectedIndex = 0;
        if (timeLeft > 0) {
            for (int i = 1; i < MINUTES.length; i++) {
                if (MINUTES[i] == PreferencesUtility.getSleepTime()) {
                    selectedIndex = i;
                }
            }
        }

        return new MaterialDialog.Builder(getContext())
                .title(R.string.sleep_time_title)
                .content(getTimeLeftText(timeLeft))
                .items(items)
                .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        setSleepTime(MINUTES[which]);
                        return true;
                    }
                })
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .build();
    }

    /**
     * The times are stored before the manager starts, because its loop spins while they are 0.
     * "Off" stops the manager first and then clears them.
     */
    private void setSleepTime(int minutes) {
        if (minutes > 0) {
            PreferencesUtility.setSleepTime(minutes);
            PreferencesUtility.setStartSleepTime(System.currentTimeMillis());
            SleepTimeManager.getInstance().resetSleepTime();
        } else {
            SleepTimeManager.getInstance().shutDown();
            PreferencesUtility.setSleepTime(0);
            PreferencesUtility.setStartSleepTime(0);
        }
    }

    /**
     * Seconds left of the stored timer, computed as SleepTimeManager does; 0 or less when none runs.
     */
    private long getTimeLeft() {
        long sleepTime = PreferencesUtility.getSleepTime();
        long startSleepTime = PreferencesUtility.getStartSleepTime();
        if (sleepTime > 0 && startSleepTime > 0) {
            return sleepTime * 60 - (System.currentTimeMillis() - startSleepTime) / 1000;
        }
        return 0;
    }

    private String getTimeLeftText(long seconds) {
        if (seconds <= 0) {
            return getString(R.string.sleep_time_not_set);
        }
        String time = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        return getString(R.string.sleep_time_left, time);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepTime(SleepTimeBean bean) {
        MaterialDialog dialog = (MaterialDialog) getDialog();
        if (dialog != null) {
            dialog.setContent(getTimeLeftText(bean.time));
        }
    }
}
