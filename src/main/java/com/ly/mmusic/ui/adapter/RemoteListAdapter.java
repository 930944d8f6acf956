/*
 * Binds remote track rows for a HeaderAndFooterAdapter, showing title, uploader or singer, a
 * compact like count and artwork, with the play-count views hidden. Tapping a row gives the whole
 * list and the tapped position to PlayListManager and continues playback. Each row's overflow icon
 * opens a popup menu with three actions: add the track to the play queue, queue it to play next,
 * or load the saved playlist names and show AddToPlaylistDialog over MainActivity.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.PlayListTitleBean;
import com.ly.mmusic.data.MusicDataSourceImpl;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.ui.dialog.AddToPlaylistDialog;
import com.ly.mmusic.ui.main.MainActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

public class RemoteListAdapter extends HeaderAndFooterAdapter<MusicInfoBean> {


    public RemoteListAdapter(Context mContext, int mItemLayoutRes) {
        super(mContext, mItemLayoutRes);
    }

    @Override
    public void onNormalBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RemoteListViewHolder remoteListViewHolder = (RemoteListViewHolder) holder;
        final MusicInfoBean musicInfoBean = data.get(position);
        // The uploader's username wins when user is set; otherwise the bean's own singer field is
        // shown.
        remoteListViewHolder.singer_TextView.setText(musicInfoBean.user == null
        ? musicInfoBean.singer : musicInfoBean.user.username);
        remoteListViewHolder.title_TextView.setText(musicInfoBean.title);
        // Both play-count views are hidden on every bind, so this row never shows a play count.
        remoteListViewHolder.play_count_TextView.setVisibility(View.GONE);
        remoteListViewHolder.play_count_iv.setVisibility(View.GONE);
        remoteListViewHolder.favorite_count_TextView.setText(countFormat(musicInfoBean.likes_count));
        if (musicInfoBean.artwork_url != null) {
            // A value starting with "http" is loaded as a URL string; any other non-null value is
            // first parsed with Uri.parse.
            if (musicInfoBean.artwork_url.startsWith("http")){
                ImageLoaderManager.imageLoader(remoteListViewHolder.logo_ImageView, R.mipmap.icon_loading_default,
                        musicInfoBean.artwork_url);
            }else {
                ImageLoaderManager.imageLoader(remoteListViewHolder.logo_ImageView, R.mipmap.icon_loading_default,
                        Uri.parse(musicInfoBean.artwork_url));
            }
        }else {
            // Setting the placeholder directly keeps a recycled row from showing the previous
            // track's artwork.
            remoteListViewHolder.logo_ImageView.setImageResource(R.mipmap.icon_loading_default);
        }
        // The whole adapter list and the tapped position are passed to setList, and continuePlay
        // is called on what it returns.
        remoteListViewHolder.itemView.setOnClickListener(view -> PlayListManager.getInstance().setList(getData(),
                position)
                .continuePlay());
        if (data != null && data.size() > position){
            setOnPopupMenuListener(remoteListViewHolder.popup_ImageView, musicInfoBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onNormalViewHolder(View view, int viewType) {
        return new RemoteListViewHolder(view);
    }

    /**
     * Shortens a count with integer division: 1500 gives "1k", 999999 gives "999k", 2500000 gives
     * "2m". 1000 is not above 1000, so it prints "1000"; counts at or below 1000, including zero
     * and negatives, print as plain numbers.
     */
    private String countFormat(long count){
        String result;
        if (count > 1000 && count < 1000000){
            result = count/1000 + "k";
        }else if (count >= 1000000){
            result = count/1000000 + "m";
        }else {
            result = count + "";
        }
        return result;
    }

    /**
     * The icon's click listener is replaced on each bind, so the menu always acts on the bean
     * bound last.
     */
    private void setOnPopupMenuListener(final ImageView popup_ImageView, final MusicInfoBean musicInfoBean) {
        popup_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(popup_ImageView.getContext(), view);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.popup_song_addto_queue:
                                PlayListManager.getInstance().addToPlayQueue(musicInfoBean);
                                break;
                            case R.id.popup_song_addto_playlist:
                                getPlayList(musicInfoBean);
                                break;
                            case R.id.popup_song_play_next:
                                PlayListManager.getInstance().addToPlayNext(musicInfoBean);
                                break;

                        }
                        // Returning false reports the item as not consumed; the chosen action has
                        // already run by then.
                        return false;
                    }
                });
                // The listener is attached before inflate and show; the menu items come from
                // R.menu.popup_search.
                popupMenu.inflate(R.menu.popup_search);
                popupMenu.show();
            }
        });
    }

    /**
     * Reads all saved playlist names and, when the list arrives, shows AddToPlaylistDialog for
     * this track with the tag "addToPlaylist". The adapter's context must be a MainActivity, or
     * the cast inside throws ClassCastException.
     */
    private void getPlayList(MusicInfoBean musicInfoBean){
        MusicDataSourceImpl.getInstance(MusicApp.mContext).getAllPlayListName()
                .subscribe(new Consumer<List<PlayListTitleBean>>() {
                    @Override
                    public void accept(List<PlayListTitleBean> playListTitleBeans) {
                        final MainActivity mainActivity = ((MainActivity) mContext);
                        AddToPlaylistDialog.newInstance().setData(playListTitleBeans, musicInfoBean).show(
                                mainActivity.getSupportFragmentManager(), "addToPlaylist");
                    }
                });
    }

    /**
     * Holds the row's artwork, title, singer, like count and popup icon, plus the two play-count
     * views that bind hides.
     */
    private class RemoteListViewHolder extends RecyclerView.ViewHolder {
        ImageView logo_ImageView;
        TextView title_TextView;
        TextView play_count_TextView;
        TextView singer_TextView;
        TextView favorite_count_TextView;
        ImageView popup_ImageView;
        ImageView play_count_iv;

        RemoteListViewHolder(View itemView) {
            super(itemView);
            logo_ImageView = itemView.findViewById(R.id.logo_ImageView);
            title_TextView = itemView.findViewById(R.id.title_TextView);
            play_count_TextView = itemView.findViewById(R.id.play_count_TextView);
            favorite_count_TextView = itemView.findViewById(R.id.favorite_count_TextView);
            singer_TextView = itemView.findViewById(R.id.singer_TextView);
            popup_ImageView = itemView.findViewById(R.id.popup_ImageView);
            play_count_iv = itemView.findViewById(R.id.play_count_iv);
        }
    }
}
