/*
 * Binds saved playlists into a list that can carry header and footer views, showing each
 * playlist's name and song count beside an icon tinted with the primary colour. A row tap passes
 * its position to the item click listener. The popup menu renames the playlist through a dialog on
 * the hosting MainActivity, appends its songs to the play queue, or deletes its name and song
 * links and posts PLAYLIST_COUNT on the event bus. The icon is tinted once, when its holder is
 * created.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.PlayListTitleBean;
import com.ly.mmusic.data.MusicDataSourceImpl;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.manager.constant.CountEvent;
import com.ly.mmusic.ui.dialog.RenameDialog;
import com.ly.mmusic.ui.main.MainActivity;
import com.ly.mmusic.util.MusicUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Playlist2Adapter extends HeaderAndFooterAdapter<PlayListTitleBean> {

    public Playlist2Adapter(@NonNull Context context, @LayoutRes int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void onNormalBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PlayListViewHolder viewHolder = (PlayListViewHolder) holder;
        // Position indexes the data list directly and is captured as final for the tap listener
        // below.
        final PlayListTitleBean playListTitleBean = data.get(position);
        viewHolder.name_TextView.setText(playListTitleBean.name);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(view, position);
            }
        });
        // MusicUtils.getSongs turns the stored count into the song-count label.
        viewHolder.song_count_TextView.setText(MusicUtils.getSongs(playListTitleBean.count));
        viewHolder.popup_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(viewHolder.popup_menu.getContext(), view);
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
                                addToQueue(String.valueOf(playListTitleBean.id));
                                break;
                            case R.id.action_playlist_detail_delete:
                                //删除列表名
                                MusicDataSourceImpl.getInstance(MusicApp.mContext).deletePlayListName(String.valueOf(playListTitleBean.id));
                                MusicDataSourceImpl.getInstance(MusicApp.mContext).deletePlayListJunction(String.valueOf(playListTitleBean.id));
                                EventBus.getDefault().post(CountEvent.PLAYLIST_COUNT);
                                break;
                        }
                        // Returning false leaves the click unconsumed for PopupMenu; the action
                        // has already run.
                        return false;
                    }

                });
                popup.inflate(R.menu.menu_playlist_detail);
                popup.show();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onNormalViewHolder(View view, int viewType) {
        return new PlayListViewHolder(view);
    }

    class PlayListViewHolder extends RecyclerView.ViewHolder {
        TextView name_TextView;
        TextView song_count_TextView;
        ImageView popup_menu;

        ImageView logo_ImageView;

        PlayListViewHolder(View view) {
            super(view);
            name_TextView = (TextView) view.findViewById(R.id.name_TextView);
            song_count_TextView = (TextView) view.findViewById(R.id.song_count_TextView);
            popup_menu = (ImageView) view.findViewById(R.id.popup_menu);
            logo_ImageView = (ImageView) view.findViewById(R.id.logo_ImageView);
            // Tinting runs once per created holder rather than on each bind, since the bind never
            // changes this icon.
            changeImageColor(logo_ImageView);
        }
    }

    private void addToQueue(String playListId) {
        // Loads all songs of the playlist and appends them to the play queue in a single call.
        MusicDataSourceImpl.getInstance(MusicApp.mContext).getPlayListById(playListId)
                .subscribe(new Consumer<List<MusicInfoBean>>() {
                    @Override
                    public void accept(List<MusicInfoBean> songsBean) throws Exception {
                        PlayListManager.getInstance().addToPlayQueue(songsBean);
                    }
                });

    }

    /**
     * Tints whatever drawable the layout put in the view with colorPrimary through
     * MusicUtils.tintDrawable and sets the tinted result back on the view.
     */
    private void changeImageColor(ImageView iv) {
        Drawable drawable = iv.getDrawable();
        ColorStateList colorStateList = ColorStateList.valueOf(MusicApp.mContext.getResources().getColor(R.color.colorPrimary));
        drawable = MusicUtils.tintDrawable(drawable, colorStateList);
        iv.setImageDrawable(drawable);
    }
}
