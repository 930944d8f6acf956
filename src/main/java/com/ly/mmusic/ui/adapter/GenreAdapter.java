/*
 * Binds a list of tracks into rows showing artwork, title and singer, and gives each row a
 * tap-to-play action and a popup menu. A row tap hands the whole data list and the row's index to
 * the shared PlayListManager, and playback continues from there. The popup menu can queue the
 * track on the same manager, open the add-to-playlist dialog, open the search fragment through
 * mOnAddFragmentListener, or launch an external download app. The fields data, mContext and
 * mOnAddFragmentListener come from HeaderAndFooterAdapter.
 */
package com.ly.mmusic.ui.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.PlayListTitleBean;
import com.ly.mmusic.data.MusicDataSourceImpl;
import com.ly.mmusic.manager.ClientIdManager;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.ui.dialog.AddToPlaylistDialog;
import com.ly.mmusic.ui.dialog.InstallDownloadAppDialog;
import com.ly.mmusic.ui.main.MainActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

public class GenreAdapter extends HeaderAndFooterAdapter<MusicInfoBean> {
    public GenreAdapter(@NonNull Context context, @LayoutRes int layoutRes) {
        super(context, layoutRes);
    }

    @Override
    public void onNormalBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is stored on the holder first. Its row click listener is attached once in
        // the constructor, so it reads this value at tap time and plays the row now shown, not the
        // row the holder was created for. The song_count_TextView is filled with the singer.
        GenreViewHolder genreViewHolder = (GenreViewHolder) holder;
        genreViewHolder.setPosition(position);
        MusicInfoBean musicInfoBean = data.get(position);
        ImageLoaderManager.imageLoader(genreViewHolder.logo_ImageView, musicInfoBean.artwork_url);
        genreViewHolder.name_TextView.setText(musicInfoBean.title);
        genreViewHolder.song_count_TextView.setText(musicInfoBean.singer);

        // The popup listener is reattached on every bind, so the menu acts on this row's track and
        // not on the track a recycled row showed before.
        if (data != null && data.size() > position) {
            setOnPopupMenuListener(genreViewHolder.popup_menu, musicInfoBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onNormalViewHolder(View view, int viewType) {
        return new GenreViewHolder(view);
    }

    /**
     * Holds the row's views and the index it was last bound to.
     */
    private class GenreViewHolder extends RecyclerView.ViewHolder {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        ImageView logo_ImageView, popup_menu;
        TextView name_TextView, song_count_TextView;

        GenreViewHolder(View view) {
            super(view);
            logo_ImageView = view.findViewById(R.id.logo_ImageView);
            popup_menu = view.findViewById(R.id.popup_menu);
            name_TextView = view.findViewById(R.id.name_TextView);
            song_count_TextView = view.findViewById(R.id.song_count_TextView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Replaces the play list with the adapter's current data and starts at this
                    // row. For example, tapping the third row plays data.get(2) and then continues
                    // through the list.
                    PlayListManager.getInstance().setList(GenreAdapter.this.data, position).
                            continuePlay();
                }
            });
        }
    }

    private void setOnPopupMenuListener(ImageView popup_ImageView, MusicInfoBean musicInfoBean) {
        popup_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is built anew on each tap, anchored to the tapped icon, with items from
                // R.menu.popup_chart.
                PopupMenu popupMenu = new PopupMenu(popup_ImageView.getContext(), v);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            default:
                                break;
                            case R.id.popup_song_play_next:
                                PlayListManager.getInstance().addToPlayNext(musicInfoBean);
                                break;
                            case R.id.popup_song_addto_playlist:
                                // Playlist names are loaded asynchronously, and the dialog appears
                                // only once they arrive.
                                getPlayList(musicInfoBean);
                                break;
                            case R.id.popup_song_addto_queue:
                                PlayListManager.getInstance().addToPlayQueue(musicInfoBean);
                                break;
                            case R.id.popup_song_search:
                                // 搜索相似歌曲列表
                                mOnAddFragmentListener.onAddFragment(FragmentConstants.SEARCH_FRAGMENT, musicInfoBean, v);
                                break;
                            case R.id.popup_song_download:
                                startDownloadApp(v.getContext(), musicInfoBean.title);
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.inflate(R.menu.popup_chart);
                popupMenu.show();
            }
        });
    }


    /**
     * Launches the recommended app's launcher activity by its package from ClientIdManager and a
     * fixed class name, passing the track title under the "keyWork" extra. If startActivity
     * throws, for example when no such activity exists, an install dialog is shown instead. That
     * fallback casts context to AppCompatActivity, so the row's context must be one.
     */
    private void startDownloadApp(Context context, String key) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(ClientIdManager.getInstance().getRecommendAPPPackageName(), "com.ymusic.download.module.main.MainActivity");
            intent.setComponent(cn);
            intent.putExtra("keyWork", key);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AppCompatActivity appCompatActivity = (AppCompatActivity) context;
            InstallDownloadAppDialog installDownloadAppDialog = new InstallDownloadAppDialog();
            installDownloadAppDialog.show(appCompatActivity
                    .getSupportFragmentManager(), InstallDownloadAppDialog.class.getName());
        }

    }

    /**
     * Subscribes to the names of all playlists and, once they arrive, shows AddToPlaylistDialog
     * with them and the chosen track. The adapter's mContext must be a MainActivity, or the cast
     * fails.
     */
    private void getPlayList(final MusicInfoBean musicInfoBean) {
        MusicDataSourceImpl.getInstance(MusicApp.mContext).getAllPlayListName()
                .subscribe(new Consumer<List<PlayListTitleBean>>() {
                    @Override
                    public void accept(List<PlayListTitleBean> playListTitleBeans) throws Exception {
                        MainActivity mainActivity = (MainActivity) GenreAdapter.this.mContext;
                        AddToPlaylistDialog.newInstance().setData(playListTitleBeans, musicInfoBean)
                                .show(mainActivity.getSupportFragmentManager(), "addToPlaylist");
                    }
                });
    }
}
