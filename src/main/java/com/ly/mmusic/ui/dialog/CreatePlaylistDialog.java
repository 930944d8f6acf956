/*
 * Prompts for a playlist name and creates that playlist through MusicDataSourceImpl, adding a
 * track to it when one was supplied. The track lives in a static field set by newInstance, so
 * every instance shares it and the most recent newInstance call decides what the next confirmed
 * input does. Either path posts CountEvent.PLAYLIST_COUNT when the save returns a non-negative id.
 */
package com.ly.mmusic.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.PlayListTitleBean;
import com.ly.mmusic.data.MusicDataSourceImpl;
import com.ly.mmusic.manager.constant.CountEvent;

import org.greenrobot.eventbus.EventBus;

public class CreatePlaylistDialog extends DialogFragment {
    private static MusicInfoBean musicInfoBean;

    public static CreatePlaylistDialog newInstance() {
        // The no-argument form clears the static track, so confirming creates an empty playlist.
        musicInfoBean = null;
        return new CreatePlaylistDialog();
    }

    public static CreatePlaylistDialog newInstance(MusicInfoBean musicInfoBean) {
        CreatePlaylistDialog dialog = new CreatePlaylistDialog();
        CreatePlaylistDialog.musicInfoBean = musicInfoBean;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getContext())
                .title(R.string.playlist)
                .positiveText(R.string.create)
                .negativeText(R.string.cancel)
                .input(getString(R.string.playlist_name), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // With a track, the playlist and the track are saved in one call; without
                        // one, only the playlist is saved.
                        if (musicInfoBean != null) {
                            long index = MusicDataSourceImpl.getInstance(MusicApp.mContext).savePlayListAndMusic(new PlayListTitleBean(input.toString()), musicInfoBean);
                            if (index >= 0) {
                                EventBus.getDefault().post(CountEvent.PLAYLIST_COUNT);
                            }
                        } else {
                            long index = MusicDataSourceImpl.getInstance(MusicApp.mContext).savePlayList(new PlayListTitleBean(input.toString()));
                            if (index >= 0) {
                                EventBus.getDefault().post(CountEvent.PLAYLIST_COUNT);
                            }
                        }
                    }
                })
                .build();
    }
}
