/*
 * Lists the songs of one album in a header-and-footer list. Each row shows the song's art, title,
 * singer and album name, and the title is highlighted while its isPlaying flag is set. Tapping a
 * row hands the whole song list and the row's index to the play list manager and continues
 * playback from there. An album list is stored alongside the songs and can be read back, but
 * binding uses only the songs. Each row's overflow icon opens a song popup menu.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.AlbumBean;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.ui.widget.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailAdapter extends HeaderAndFooterAdapter<MusicInfoBean> {

    /**
     * Replaced as a whole by setAlbumData. getAlbumData returns this same list object, so a
     * caller's edits change it too.
     */
    private List<AlbumBean> albums = new ArrayList<>();

    public AlbumDetailAdapter(@NonNull Context context, int layoutID) {
        super(context, layoutID);
    }
    public void setAlbumData(@NonNull List<AlbumBean> albums){
        // Copies the given items, so later changes to the caller's list are not seen here. Nothing
        // triggers a view refresh.
        this.albums.clear();
        this.albums.addAll(albums);
    }

    public List<AlbumBean> getAlbumData(){
        return this.albums;
    }

    @Override
    public void onNormalBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onNormalViewHolder creates only LocalMusicViewHolder for normal
        // rows.
        final LocalMusicViewHolder holder_ = (LocalMusicViewHolder) holder;
        final MusicInfoBean localMusicEntry = data.get(position);
        // The colour is set in both branches so that a recycled row does not keep the accent of a
        // song bound before.
        if(localMusicEntry.isPlaying){
            holder_.title_TextView.setTextColor(MusicApp.mContext.getResources().getColor(R.color.colorAccent));
        }else {
            holder_.title_TextView.setTextColor(MusicApp.mContext.getResources().getColor(R.color.play_list_text));
        }
        Uri albumArtUri = Uri.parse("content://media/external/audio/media/" + localMusicEntry.songId + "/albumart");
        ImageLoaderManager.imageLoader(holder_.logo_ImageView, R.mipmap.ic_launcher_round, albumArtUri);
        holder_.title_TextView.setText(localMusicEntry.title);
        holder_.subtitle_TextView.setText(localMusicEntry.singer);
        holder_.subtitle_TextView2.setText(localMusicEntry.album);
        holder_.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter's own data list and this row's bind-time index, then calls
                // continuePlay on the result of setList.
                PlayListManager.getInstance().setList(data, position).continuePlay();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onNormalViewHolder(View itemView, int viewType) {
        return new LocalMusicViewHolder(itemView);
    }

    private class LocalMusicViewHolder extends RecyclerView.ViewHolder {

        SquareImageView logo_ImageView;//音乐icon

        TextView title_TextView;//title

        TextView subtitle_TextView;//歌手

        TextView subtitle_TextView2;//专辑

        ImageView popup_ImageView;

        LocalMusicViewHolder(View itemView) {
            super(itemView);
            logo_ImageView = (SquareImageView) itemView.findViewById(R.id.logo_ImageView);
            title_TextView = (TextView) itemView.findViewById(R.id.title_TextView);
            subtitle_TextView = (TextView) itemView.findViewById(R.id.subtitle_TextView);
            subtitle_TextView2 = (TextView) itemView.findViewById(R.id.subtitle_TextView2);
            popup_ImageView = (ImageView) itemView.findViewById(R.id.popup_ImageView);
            // The menu listener is attached once per created holder rather than on each bind,
            // because it needs no row data.
            setOnPopupMenuListener(popup_ImageView);
        }
    }

    /**
     * 列表item右侧三个点击事件
     */
    private void setOnPopupMenuListener(final ImageView popup_ImageView) {
        popup_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A new menu is built on each tap, anchored to the tapped icon, and is inflated
                // from popup_song before it is shown.
                final PopupMenu popupMenu = new PopupMenu(popup_ImageView.getContext(), v);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            default:
                                return false;
                        }
                    }
                });
                popupMenu.inflate(R.menu.popup_song);
                popupMenu.show();
            }
        });
    }
}
