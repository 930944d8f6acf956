/*
 * Shows a pick list of playlists for one track, with an extra first row that opens the
 * create-playlist dialog instead. A caller builds it with newInstance, then setData, then shows
 * it; setData fills the fields and also mirrors them into the arguments so onCreateDialog can
 * restore them. Picking an existing playlist stores the track in it through MusicDataSourceImpl,
 * reports the result in a toast and, on success, posts CountEvent.PLAYLIST_COUNT on EventBus.
 */
package com.ly.mmusic.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.PlayListTitleBean;
import com.ly.mmusic.data.MusicDataSourceImpl;
import com.ly.mmusic.manager.constant.CountEvent;
import com.ly.mmusic.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddToPlaylistDialog extends DialogFragment {
    /**
     * Row labels in display order; once setData has run, index 0 is the Create entry, so a row
     * index from the list is also an index into this list.
     */
    private List<PlayListTitleBean> items = new ArrayList<>();
    private MusicInfoBean musicInfoBean;
    public static AddToPlaylistDialog newInstance() {
        return new AddToPlaylistDialog();
    }

    public AddToPlaylistDialog setData(List<PlayListTitleBean> data,MusicInfoBean musicInfoBean) {
        items.addAll(data);
        // Prepending shifts every playlist down one place: with data holding two playlists, items
        // holds three entries and row 2 is the second playlist.
        items.add(0,new PlayListTitleBean("Create",0));
        this.musicInfoBean = musicInfoBean;
        // Both are kept in the arguments too, which the system hands to the picker it recreates
        // (on rotation, say). The track goes as JSON, as music_json keeps it: its user is not
        // Serializable.
        Bundle arguments = new Bundle();
        arguments.putSerializable("items", new ArrayList<>(items));
        arguments.putString("track", GsonUtils.createJsonString(musicInfoBean));
        setArguments(arguments);
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A non-null state means the fragment was recreated, so the fields set by setData are gone
        // and are read back from the arguments.
        if (savedInstanceState != null) {
            items = (List<PlayListTitleBean>) getArguments().getSerializable("items");
            musicInfoBean = GsonUtils.getObject(getArguments().getString("track"), MusicInfoBean.class);
        }
        CharSequence[] charSequences = new CharSequence[items.size()];
        for (int i = 0; i < items.size(); i++) {
            charSequences[i] = items.get(i).name;
        }
        return new MaterialDialog.Builder(getActivity())
                .title(R.string.add_to_playlist)
                .items(charSequences)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Row 0 hands the track on to CreatePlaylistDialog, which makes the new
                        // playlist and adds the track there.
                        if(which == 0) {
                            CreatePlaylistDialog.newInstance(musicInfoBean).show(getActivity().getSupportFragmentManager(),"create_playlist");
                        }else{
                            PlayListTitleBean titleBean = items.get(which);
                            long index = MusicDataSourceImpl.getInstance(MusicApp.mContext).savePlayListAndMusic(titleBean,musicInfoBean);
                            // A negative id from the save is taken as a failed insert.
                            if(index < 0) {
                                Toast.makeText(getContext(),"Add failed",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getContext(), "Add success", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(CountEvent.PLAYLIST_COUNT);
                            }
                        }
                        // Runs for every row, Create included, so this list closes as the next
                        // dialog opens.
                        dialog.dismiss();
                    }
                })
                .build();
    }
}
