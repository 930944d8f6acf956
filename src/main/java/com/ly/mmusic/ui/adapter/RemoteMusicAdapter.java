/*
 * Binds remote chart tracks, showing title, singer and large-size artwork. Tapping a row inserts
 * that track as play-next in PlayListManager, then moves to the position getNextPosition reports
 * and continues playing. The overflow icon opens a menu with play next, add to queue, add to a
 * saved playlist and search, plus download unless the preference blocks it. Download launches
 * another app's activity by explicit component and shows an install dialog when launching fails.
 * Adding to a playlist subscribes to the saved playlist names and shows AddToPlaylistDialog over
 * MainActivity.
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
import com.ly.mmusic.util.PreferencesUtility;

import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class RemoteMusicAdapter extends HeaderAndFooterAdapter<MusicInfoBean> {


    public RemoteMusicAdapter(@NonNull Context mContext, @LayoutRes int mItemLayoutRes) {
        super(mContext, mItemLayoutRes);
    }

    @Override
    public void onNormalBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ChartsViewHolder chartsViewHolder = (ChartsViewHolder) holder;
        final MusicInfoBean musicInfoBean = data.get(position);
        chartsViewHolder.title_TextView.setText(musicInfoBean.title);
        chartsViewHolder.singer_TextView.setText(musicInfoBean.singer);
        // artwork_url goes through getLargeImageUrl before loading, with the loading icon as
        // placeholder.
        ImageLoaderManager.imageLoader(chartsViewHolder.logo_ImageView, R.mipmap.icon_loading_default,
                ImageLoaderManager.getLargeImageUrl(musicInfoBean.artwork_url));
        chartsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add comes before getNextPosition is read, so the position is taken from a
                // queue that already holds the tapped track.
                PlayListManager.getInstance().addToPlayNext(musicInfoBean);
                PlayListManager.getInstance().setPosition(PlayListManager.getInstance().getNextPosition()).continuePlay();
            }
        });
        setOnPopupMenuListener(chartsViewHolder.popup_ImageView, musicInfoBean);
    }

    @Override
    public RecyclerView.ViewHolder onNormalViewHolder(View view, int viewType) {
        return new ChartsViewHolder(view);
    }

    private void setOnPopupMenuListener(final ImageView popup_ImageView,  final MusicInfoBean musicInfoBean) {
        popup_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The menu is anchored to the tapped icon and built fresh on each click.
                PopupMenu popupMenu = new PopupMenu(popup_ImageView.getContext(), v);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.popup_song_play_next:
                                PlayListManager.getInstance().addToPlayNext(musicInfoBean);
                                break;
                            case R.id.popup_song_addto_queue:
                                PlayListManager.getInstance().addToPlayQueue(musicInfoBean);
                                break;
                            case R.id.popup_song_addto_playlist:
                                getPlayList(musicInfoBean);
                                break;
                            case R.id.popup_song_search:
                                // Picking this item requires mOnAddFragmentListener to be set; the
                                // tapped view v is passed along with the track.
                                mOnAddFragmentListener.onAddFragment(FragmentConstants.SEARCH_FRAGMENT, musicInfoBean, v);
                                break;
                            case R.id.popup_song_download:
                                // The track title is the keyword handed to the download app.
                                startDownloadApp(v.getContext(), musicInfoBean.title);
                                break;
                        }
                        // Returning false leaves the item unconsumed; the chosen action has
                        // already run.
                        return false;
                    }
                });
                // The menu resource is chosen on every click, so a change to the preference takes
                // effect the next time the popup opens.
                if (PreferencesUtility.getDownloadAppIsBlock()){
                    popupMenu.inflate(R.menu.popup_chart_no_download);
                }else {
                    popupMenu.inflate(R.menu.popup_chart);
                }
                popupMenu.show();
            }
        });
    }

    /**
     * 跳转下载应用页面，未安装时弹出安装提示
     */
    private void startDownloadApp(Context context, String keyWord){
        try {
            // Builds an explicit launcher intent: the package comes from ClientIdManager and the
            // activity class name is fixed, so only that one activity can receive it.
            Intent LMusicIntent = new Intent(Intent.ACTION_MAIN);
            LMusicIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName componentName = new ComponentName(ClientIdManager.getInstance().getRecommendAPPPackageName(), "com.ymusic.download.module.main.MainActivity");
            LMusicIntent.setComponent(componentName);
            // The keyword travels under the extra key "keyWork".
            LMusicIntent.putExtra("keyWork", keyWord);
            context.startActivity(LMusicIntent);
        }catch (Exception e){
            e.printStackTrace();
            // The context comes from the tapped view and must be an AppCompatActivity for the
            // dialog to be shown.
            AppCompatActivity appCompatActivity = (AppCompatActivity) context;
            InstallDownloadAppDialog dialog = new InstallDownloadAppDialog();
            dialog.show(appCompatActivity.getSupportFragmentManager(),
                    InstallDownloadAppDialog.class.getName());
        }
    }

    private void getPlayList( final MusicInfoBean musicInfoBean){
        // onBackpressureDrop discards list emissions that arrive while no demand is outstanding,
        // instead of signalling an error.
        MusicDataSourceImpl.getInstance(MusicApp.mContext).getAllPlayListName()
                                .onBackpressureDrop().subscribe(new Subscriber<List<PlayListTitleBean>>() {
            @Override
            public void onSubscribe(Subscription s) {
                // A Reactive Streams subscriber receives nothing until it requests;
                // Integer.MAX_VALUE asks for effectively every emission.
                s.request(Integer.MAX_VALUE);
            }

            @Override
            public void onNext(List<PlayListTitleBean> playListTitleBeans) {
                // mContext must be a MainActivity; each emitted list opens a new dialog with the
                // tag "addToPlaylist".
                final MainActivity mainActivity = ((MainActivity) mContext);
                AddToPlaylistDialog.newInstance().setData(playListTitleBeans, musicInfoBean).show(
                        mainActivity.getSupportFragmentManager(), "addToPlaylist");
            }

            // A failed read shows no dialog and no message.
            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Holds the row's artwork, title, singer and popup icon, plus a position set through
     * setPosition that the constructor's click listener reads.
     */
    private class ChartsViewHolder extends BaseViewHolder {
        ImageView logo_ImageView;
        TextView title_TextView;
        TextView singer_TextView;
        ImageView popup_ImageView;
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        ChartsViewHolder(View itemView) {
            super(itemView);
            logo_ImageView = itemView.findViewById(R.id.logo_ImageView);
            title_TextView = itemView.findViewById(R.id.title_TextView);
            singer_TextView = itemView.findViewById(R.id.singer_TextView);
            popup_ImageView = itemView.findViewById(R.id.popup_ImageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At click time this passes the adapter's data list and the stored position to
                    // setList and continues playback.
                    PlayListManager.getInstance().setList(data, position).continuePlay();
                }
            });
        }
    }
}
