/*
 * onCreateDialog builds a MaterialDialog from string resources. Only the positive button has a
 * callback, which hands the activity and a package name to UpdateDialog.openStorePage. The cancel
 * button just closes the dialog.
 */
package com.ly.mmusic.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ly.mmusic.R;
import com.ly.mmusic.manager.ClientIdManager;

/**
 * Shown when the downloader app can't be started: offers its store page.
 */
public class InstallDownloadAppDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getContext())
                .title(R.string.install_download_app_title)
                .content(R.string.install_download_app_content)
                .positiveText(R.string.install_download_app_install)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // The package name is looked up when the button is tapped, not when the dialog
                    // is built, so the tap uses the value ClientIdManager holds at that moment.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The recommended downloader from remote config, or its default package.
                        UpdateDialog.openStorePage(getActivity(),
                                ClientIdManager.getInstance().getRecommendAPPPackageName());
                    }
                })
                .build();
    }
}
