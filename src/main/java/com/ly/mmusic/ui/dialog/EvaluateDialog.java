package com.ly.mmusic.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ly.mmusic.R;
import com.ly.mmusic.util.PreferencesUtility;

/**
 * Asks the user to rate the app. Rating opens the app's store page and records it, so
 * SearchFragment stops asking; "later" only closes the dialog.
 */
public class EvaluateDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getContext())
                .title(R.string.evaluate_title)
                .content(R.string.evaluate_content)
                .positiveText(R.string.evaluate_rate)
                .negativeText(R.string.evaluate_later)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        PreferencesUtility.setEvaluate(true);
                        UpdateDialog.openStorePage(getActivity(), UpdateDialog.APP_ID);
                    }
                })
                .build();
    }
}
