/*
 * Binds song rows in a list that can carry header and footer views, showing artwork, title and up
 * to two subtitles, and wires a row tap and a popup menu for each row. A row tap hands the whole
 * backing list and the tapped position to the play list manager, which continues playback from
 * there. Which popup a row gets depends on the menu type set through setMenuType and on whether
 * the song path is remote. The playlist popup also reads the id set through setPlaylistId at the
 * moment delete is tapped. Menu actions call the play list manager, the music data sources and
 * dialogs on the hosting MainActivity, and post song or playlist count events on the event bus
 * after deletions.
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

import com.bumptech.glide.Glide;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.AlbumBean;
import com.ly.mmusic.bean.ArtistBean;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.PlayListTitleBean;
import com.ly.mmusic.data.LocalSongsDataSourceImpl;
import com.ly.mmusic.data.MusicDataSourceImpl;
import com.ly.mmusic.listener.OnDeleteMusicListener;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.manager.constant.CountEvent;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.ui.dialog.AddToPlaylistDialog;
import com.ly.mmusic.ui.main.MainActivity;
import com.ly.mmusic.ui.widget.SquareImageView;
import com.ly.mmusic.util.L;
import com.ly.mmusic.util.MusicUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocalMusicAdapter extends HeaderAndFooterAdapter<MusicInfoBean> {

    private static final String TAG = "LocalMusicAdapter";

    /**
     * Menu types pick the popup for a row: the full local-song menu, the reduced menu also used
     * for remote songs, or the playlist menu whose delete unlinks the song from playlistId.
     */
    public static final int MENU_TYPE_NORMAL = 1;
    public static final int MENU_TYPE_DOWNLOAD = 2;
    public static final int MENU_TYPE_PLAYLIST = 3;

    /**
     * Read on every bind, so a change only reaches rows bound after it; rows already on screen
     * keep the menu they were given.
     */
    private int menu_type = MENU_TYPE_NORMAL;

    /**
     * Passed to removePlaylistMusic when delete is tapped in the playlist menu; it is read at tap
     * time, not bind time, and stays null if setPlaylistId is never called.
     */
    private String playlistId;

    public LocalMusicAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public void setMenuType(int menu_type) {
        this.menu_type = menu_type;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    @Override
    public void onNormalBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocalMusicViewHolder viewHolder = (LocalMusicViewHolder) holder;
        // A null entry skips the whole bind, so the holder keeps whatever it showed for its
        // previous song.
        MusicInfoBean entity = data.get(position);

        if (entity != null) {
            if (entity.path != null) {
                String subTitle, subTitle2;

                // A path starting with "http" is treated as an online song. Its artwork URL is
                // loaded as a string, and its second subtitle is the formatted duration rather
                // than the album. Local songs parse artwork_url as a Uri instead. A song without
                // artwork gets the placeholder, and the load of an earlier song bound to this
                // recycled holder is dropped.
                if (entity.path.startsWith("http")) {
                    if (entity.artwork_url != null) {
                        ImageLoaderManager.imageLoader(viewHolder.logo_ImageView, R.mipmap.icon_loading_default, entity.artwork_url);
                    } else {
                        Glide.clear(viewHolder.logo_ImageView);
                        viewHolder.logo_ImageView.setImageResource(R.mipmap.icon_loading_default);
                    }
                    subTitle = entity.singer;
                    subTitle2 = MusicUtils.makeTimeString(entity.duration);
                } else {
                    if (entity.artwork_url != null) {
                        ImageLoaderManager.imageLoader(viewHolder.logo_ImageView, R.mipmap.icon_loading_default, Uri.parse(entity.artwork_url));
                    } else {
                        Glide.clear(viewHolder.logo_ImageView);
                        viewHolder.logo_ImageView.setImageResource(R.mipmap.icon_loading_default);
                    }
                    subTitle = entity.singer;
                    subTitle2 = entity.album;
                }
                viewHolder.subtitle_TextView.setText(subTitle);
                // The second subtitle is hidden when it is null or reads "00:00": an online song
                // whose formatted duration is "00:00", or a local song with no album, shows only
                // the singer line.
                if (subTitle2 == null || subTitle2.equals("00:00")) {
                    viewHolder.subtitle_TextView2.setVisibility(View.GONE);
                } else {
                    viewHolder.subtitle_TextView2.setText(subTitle2);
                    // Visibility is set again here because a recycled holder may have had this
                    // view hidden for an earlier song.
                    viewHolder.subtitle_TextView2.setVisibility(View.VISIBLE);
                }

            } else {
                // A recycled holder keeps nothing of the song bound to it before.
                Glide.clear(viewHolder.logo_ImageView);
                viewHolder.logo_ImageView.setImageResource(R.mipmap.icon_loading_default);
                viewHolder.subtitle_TextView.setText(null);
                viewHolder.subtitle_TextView2.setVisibility(View.GONE);
            }

            // 设置正在播放的音乐
            if (entity.isPlaying) {
                // The playing song's title uses the accent colour and every other row is reset to
                // the list colour, which removes a highlight a recycled holder may still carry;
                // colours are resolved through the application context.
                viewHolder.title_TextView.setTextColor(MusicApp.mContext.getResources().getColor(R.color.colorAccent));
            } else {
                viewHolder.title_TextView.setTextColor(MusicApp.mContext.getResources().getColor(R.color.play_list_text));
            }

            // 设置正在播放的音乐
            if (entity.isPlaying) {
                viewHolder.title_TextView.setTextColor(MusicApp.mContext.getResources().getColor(R.color.colorAccent));
            } else {
                viewHolder.title_TextView.setTextColor(MusicApp.mContext.getResources().getColor(R.color.play_list_text));
            }
            viewHolder.title_TextView.setText(entity.title);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The queue becomes the adapter's data list, starting at the tapped index;
                    // position is the value captured when this row was bound.
                    PlayListManager.getInstance().setList(data, position).continuePlay();
                }
            });
            // Rows with a null path get no popup menu: the listener of a song bound before to this
            // recycled holder is dropped. The playlist check comes first, so songs shown inside a
            // playlist always get the playlist menu, even if their path is remote.
            if (entity.path != null) {
                if (MENU_TYPE_PLAYLIST == menu_type) {
                    setPlaylistPopupMenuLIstener(viewHolder.popup_ImageView, entity);
                } else if (entity.path.startsWith("http") || menu_type == MENU_TYPE_DOWNLOAD) {
                    setRemotePopupMenuListener(viewHolder.popup_ImageView, entity);
                } else {
                    setOnPopupMenuListener(viewHolder.popup_ImageView, entity);
                }
            } else {
                viewHolder.popup_ImageView.setOnClickListener(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onNormalViewHolder(View view, int viewType) {
        return new LocalMusicViewHolder(view);
    }

    /**
     * Looks up the row's views once per inflated row, so each bind only sets their contents.
     */
    class LocalMusicViewHolder extends RecyclerView.ViewHolder {
        SquareImageView logo_ImageView;
        TextView title_TextView;
        TextView subtitle_TextView;
        TextView subtitle_TextView2;
        ImageView popup_ImageView;

        LocalMusicViewHolder(View view) {
            super(view);
            logo_ImageView = (SquareImageView) view.findViewById(R.id.logo_ImageView);
            title_TextView = (TextView) view.findViewById(R.id.title_TextView);
            subtitle_TextView = (TextView) view.findViewById(R.id.subtitle_TextView);
            subtitle_TextView2 = (TextView) view.findViewById(R.id.subtitle_TextView2);
            popup_ImageView = (ImageView) view.findViewById(R.id.popup_ImageView);
        }
    }

    /**
     * Full menu for local songs; it handles play next, add to queue, add to playlist, going to the
     * album or artist, and deleting the file.
     */
    private void setOnPopupMenuListener(ImageView popup_ImageView, final MusicInfoBean musicInfoBean) {
        popup_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(popup_ImageView.getContext(), view);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.popup_song_play_next:
                                //下一首播放
                                PlayListManager.getInstance().addToPlayNext(musicInfoBean);
                                break;
                            case R.id.popup_song_addto_queue:
                                //添加到播放队列
                                PlayListManager.getInstance().addToPlayQueue(musicInfoBean);
                                break;
                            case R.id.popup_song_addto_playlist: {
                                //添加到播放列表
                                getPlayList(musicInfoBean);
                                break;
                            }
                            case R.id.popup_song_goto_album:
                                //跳转到专辑
                                getAlbum(musicInfoBean.album);
                                break;
                            case R.id.popup_song_goto_artist:
                                //跳转到歌手
                                getArtist(musicInfoBean.singer);
                                break;
                            case R.id.popup_song_delete: {
                                // The path is taken before the row is removed so the file delete
                                // still has it.
                                final String fileName = musicInfoBean.path;
                                // The row leaves the list at once, before the file delete reports
                                // back; SONG_COUNT is posted only when the delete callback reports
                                // success.
                                removeItem(musicInfoBean);
                                MusicUtils.deleteMusicFile(fileName, new OnDeleteMusicListener() {
                                    @Override
                                    public void onDeleted(boolean isSuccess) {
                                        if (isSuccess) {
                                            EventBus.getDefault().post(CountEvent.SONG_COUNT);
                                        }
                                    }
                                });
                                break;
                            }
                        }
                        // Returning false tells PopupMenu the click was not consumed here; the
                        // action has already run.
                        return false;
                    }
                });
                // A new PopupMenu anchored to the tapped icon is built on each tap, with its
                // listener attached before the menu is inflated and shown.
                popup.inflate(R.menu.popup_song);
                popup.show();
            }
        });
    }

    /**
     * Menu for remote songs and for the download menu type; its switch handles only play next, add
     * to queue and add to playlist.
     */
    private void setRemotePopupMenuListener(ImageView popup_ImageView, final MusicInfoBean musicInfoBean) {
        popup_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(popup_ImageView.getContext(), view);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.popup_song_play_next:
                                //下一首播放
                                PlayListManager.getInstance().addToPlayNext(musicInfoBean);
                                break;
                            case R.id.popup_song_addto_queue:
                                //添加到播放队列
                                PlayListManager.getInstance().addToPlayQueue(musicInfoBean);
                                break;
                            case R.id.popup_song_addto_playlist: {
                                //添加到播放列表
                                getPlayList(musicInfoBean);
                                break;
                            }
                        }
                        return false;
                    }
                });
                popup.inflate(R.menu.popup_remote_song);
                popup.show();
            }
        });
    }

    /**
     * Menu for songs shown inside a playlist; its delete removes the song's entry from playlistId
     * in the music data source and leaves the song file alone.
     */
    private void setPlaylistPopupMenuLIstener(ImageView popup_ImageView, final MusicInfoBean musicInfoBean) {
        popup_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(popup_ImageView.getContext(), view);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.popup_song_play_next:
                                //下一首播放
                                PlayListManager.getInstance().addToPlayNext(musicInfoBean);
                                break;
                            case R.id.popup_song_addto_queue:
                                //添加到播放队列
                                PlayListManager.getInstance().addToPlayQueue(musicInfoBean);
                                break;
                            case R.id.popup_song_delete: {
                                L.d(TAG, " playlistId : " + playlistId);
                                L.d(TAG, " musicInfoBean.id : " + musicInfoBean.id);
                                // The song id as a string, matched together with playlistId to
                                // find the playlist entry to remove.
                                String musicId = String.valueOf(musicInfoBean.id);
                                removeItem(musicInfoBean);
                                // removePlaylistMusic returns a count, and more than zero is taken
                                // as success; the result is only logged, and PLAYLIST_COUNT is
                                // posted whether or not anything was removed.
                                boolean isSuccess = MusicDataSourceImpl.getInstance(MusicApp.mContext).removePlaylistMusic(playlistId, musicId) > 0;
                                L.d(TAG, " isSuccess : " + isSuccess);
                                EventBus.getDefault().post(CountEvent.PLAYLIST_COUNT);
                                break;
                            }
                        }
                        return false;
                    }
                });
                popup.inflate(R.menu.menu_playlist_info);
                popup.show();
            }
        });
    }

    /**
     * 获取列表
     */

    private void getPlayList(final MusicInfoBean musicInfoBean) {
        // Loads all playlist names and opens the add-to-playlist dialog with them and the chosen
        // song; the cast requires the adapter's context to be a MainActivity, whose fragment
        // manager hosts the dialog.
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

    /**
     * 获取专辑
     */

    private void getAlbum(String album_id) {
        // The song's album field is used as the album id; the loaded album opens as an album
        // detail fragment, and without an add-fragment listener the result is dropped.
        LocalSongsDataSourceImpl.getInstance().getAlbumByAlbumId(album_id)
                .subscribe(new Consumer<AlbumBean>() {
                    @Override
                    public void accept(AlbumBean albumsBean) throws Exception {
                        if (mOnAddFragmentListener != null) {
                            mOnAddFragmentListener.onAddFragment(FragmentConstants.ALBUM_DETAIL, albumsBean, null);
                        }
                    }
                });
    }

    /**
     * 获取歌手
     */

    private void getArtist(String artist) {
        // Same flow as getAlbum, with the singer name used as the artist id and an artist detail
        // fragment opened.
        LocalSongsDataSourceImpl.getInstance().getArtistByArtistId(artist)
                .subscribe(new Consumer<ArtistBean>() {

                    @Override
                    public void accept(ArtistBean artistBeans) throws Exception {
                        if (mOnAddFragmentListener != null) {
                            mOnAddFragmentListener.onAddFragment(FragmentConstants.ARTIST_DETAIL,artistBeans, null);
                        }
                    }
                });
    }

}
