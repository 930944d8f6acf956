/*
 * Prompts for a new name for the playlist given to newInstance and writes it through
 * MusicDataSourceImpl.updatePlayListName, keyed by that playlist's id as a string. The playlist
 * sits in a static field that all instances share, and a null value makes confirming do nothing.
 */
package com.ly.mmusic.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.PlayListTitleBean;
import com.ly.mmusic.data.MusicDataSourceImpl;
import com.ly.mmusic.manager.constant.CountEvent;

import org.greenrobot.eventbus.EventBus;

public class RenameDialog extends DialogFragment {
    private static PlayListTitleBean titleBean;

    public static RenameDialog newInstance() {
        titleBean = null;
        return new RenameDialog();
    }

    public static RenameDialog newInstance(PlayListTitleBean data) {
        RenameDialog dialog = new RenameDialog();
        RenameDialog.titleBean = data;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getContext())
                .title(R.string.rename)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .input(getString(R.string.playlist_name), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        if (titleBean != null) {
                            int index = MusicDataSourceImpl.getInstance(MusicApp.mContext).updatePlayListName(input.toString(), String.valueOf(titleBean.id));
                            // The update returns an int, and only a positive result posts the
                            // count event.
                            if (index > 0) {
                                EventBus.getDefault().post(CountEvent.PLAYLIST_COUNT);
                            }
                        }
                    }
                })
                .build();
    }
}
