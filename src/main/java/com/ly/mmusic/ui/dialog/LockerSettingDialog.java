/*
 * Holds one switch that reads and writes the locker setting in PreferencesUtility: it opens
 * showing the stored value, and each toggle writes the new value straight back.
 */
package com.ly.mmusic.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseDialogFragment;
import com.ly.mmusic.util.PreferencesUtility;
import com.suke.widget.SwitchButton;

public class LockerSettingDialog extends BaseDialogFragment {

    private SwitchButton switch_button;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background and no title leave only the inflated layout visible as
        // the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_locker_setting,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        switch_button = view.findViewById(R.id.switch_button);
        // Set before the listener is attached, so showing the stored value does not write it back.
        switch_button.setChecked(PreferencesUtility.isShowLocker());
        switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PreferencesUtility.setLocker(isChecked);
            }
        });
    }
}
