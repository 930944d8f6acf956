package com.ly.mmusic.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ly.mmusic.R;

/**
 * Tells that a newer version is out; confirming opens the app's store page.
 */
public class UpdateDialog extends DialogFragment {

    /**
     * The app's store id, the same page MainActivity.checkAppVersion reads the version from.
     */
    static final String APP_ID = "app.mmusic.android";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getContext())
                .title(R.string.update_title)
                .content(R.string.update_content)
                .positiveText(R.string.update_now)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        openStorePage(getActivity(), APP_ID);
                    }
                })
                .build();
    }

    /**
     * Opens the store app on the given package's page, or the store's web page when no store app
     * is installed.
     */
    static void openStorePage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }
}
