/*
 * Binds one row per saved playlist, showing its name, its 1-based place in the list, its song
 * count and a popup menu. A row tap passes its position to the item click listener. The menu
 * renames the playlist through a dialog on the hosting MainActivity, appends all its songs to the
 * play queue, or deletes it. Deletion removes the playlist name and its song links from the music
 * data source and posts PLAYLIST_COUNT on the event bus; the adapter's own list is left unchanged
 * here.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.PlayListTitleBean;
import com.ly.mmusic.data.MusicDataSourceImpl;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.manager.constant.CountEvent;
import com.ly.mmusic.ui.dialog.AddToPlaylistDialog;
import com.ly.mmusic.ui.dialog.RenameDialog;
import com.ly.mmusic.ui.main.MainActivity;
import com.ly.mmusic.util.MusicUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayListAdapter extends
        BaseAdapter<PlayListAdapter.PlayListViewHolder, PlayListTitleBean> {

    public PlayListAdapter(Context context) {
        super(context);
    }

    @Override
    public PlayListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from item_play_list without attaching it, since RecyclerView adds
        // the view itself.
        return new PlayListViewHolder(mLayoutInflater.inflate(R.layout.item_play_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final PlayListViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final PlayListTitleBean playListTitleBean = getData().get(position);
        holder.name_TextView.setText(playListTitleBean.name);
        // Positions count from zero, so the first row shows 1.
        holder.index_TextView.setText(String.valueOf(position + 1));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });

        // The stored count goes through MusicUtils.getSongs to become the row's song-count label.
        holder.song_count_TextView.setText(MusicUtils.getSongs(playListTitleBean.count));
        holder.popup_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(holder.popup_menu.getContext(), view);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_playlist_detail_rename:
                                //重命名
                                RenameDialog dialog = RenameDialog.newInstance(playListTitleBean);
                                // The cast requires the adapter's context to be a MainActivity;
                                // any other context throws ClassCastException when rename is
                                // chosen.
                                dialog.show(((MainActivity) mContext).getSupportFragmentManager(), "createDialog");
                                break;
                            case R.id.action_playlist_detail_add_to_queue:
                                // The playlist id is turned into a string because the data source
                                // methods used here take string ids.
                                addToQueue(String.valueOf(playListTitleBean.id));
                                break;
                            case R.id.action_playlist_detail_delete:
                                //删除列表名
                                MusicDataSourceImpl.getInstance(MusicApp.mContext).deletePlayListName(String.valueOf(playListTitleBean.id));
                                MusicDataSourceImpl.getInstance(MusicApp.mContext).deletePlayListJunction(String.valueOf(playListTitleBean.id));
                                EventBus.getDefault().post(CountEvent.PLAYLIST_COUNT);
                                break;
                        }
                        // Returning false leaves the click unconsumed for PopupMenu; the chosen
                        // action has already run.
                        return false;
                    }

                });
                popup.inflate(R.menu.menu_playlist_detail);
                popup.show();
            }
        });
    }

    /**
     * 获取列表
     */

    private void getPlayList(final MusicInfoBean musicInfoBean) {
        MusicDataSourceImpl.getInstance(MusicApp.mContext).getAllPlayListName()
                .subscribe(new Consumer<List<PlayListTitleBean>>() {
                    @Override
                    public void accept(List<PlayListTitleBean> fileNames) throws Exception {
                        MainActivity activity = (MainActivity) mContext;
                        AddToPlaylistDialog addToPlaylistDialog =
                                AddToPlaylistDialog.newInstance()
                                        .setData(fileNames, musicInfoBean);
                        addToPlaylistDialog.show(activity.getSupportFragmentManager(), "addToPlaylist");
                    }
                });
    }

    private void addToQueue(String playListId) {
        // Loads every song of the playlist and appends the whole list to the play queue in one
        // call; an empty playlist passes an empty list.
        MusicDataSourceImpl.getInstance(MusicApp.mContext).getPlayListById(playListId)
                .subscribe(new Consumer<List<MusicInfoBean>>() {
                    @Override
                    public void accept(List<MusicInfoBean> songsBean) throws Exception {
                        PlayListManager.getInstance().addToPlayQueue(songsBean);
                    }
                });

    }

    class PlayListViewHolder extends RecyclerView.ViewHolder {
        TextView name_TextView;
        TextView index_TextView;
        TextView song_count_TextView;
        ImageView popup_menu;

        /**
         * The four views are looked up once per inflated row, so each bind only sets their
         * contents.
         */
        PlayListViewHolder(View view) {
            super(view);
            name_TextView = (TextView) view.findViewById(R.id.name_TextView);
            song_count_TextView = (TextView) view.findViewById(R.id.song_count_TextView);
            index_TextView = (TextView) view.findViewById(R.id.index_TextView);
            popup_menu = (ImageView) view.findViewById(R.id.popup_menu);
        }
    }
}
