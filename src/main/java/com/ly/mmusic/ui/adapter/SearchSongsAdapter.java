/*
 * Lists song search results in a RecyclerView and turns taps into playback and menu actions. Each
 * row binds one MusicInfoBean from the inherited data list: singer, title, formatted like count
 * and artwork. Tapping a row queues the song as next, moves the play position and continues
 * playback, then requests an interstitial ad. A per-row popup menu routes to the play list
 * manager, to a playlist picker dialog fed by the data source, or to an external download app.
 * When that app cannot be started, it falls back to an install dialog. The view type decides which
 * of the two holder classes is created and bound.
 */
package com.ly.mmusic.ui.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.ad.AdShowManager;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.PlayListTitleBean;
import com.ly.mmusic.data.MusicDataSourceImpl;
import com.ly.mmusic.manager.ClientIdManager;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.ui.dialog.AddToPlaylistDialog;
import com.ly.mmusic.ui.dialog.InstallDownloadAppDialog;
import com.ly.mmusic.ui.main.MainActivity;
import com.ly.mmusic.util.L;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SearchSongsAdapter extends BaseAdapter<RecyclerView.ViewHolder, MusicInfoBean> {

    /**
     * View-type ids that getItemViewType returns and that onCreateViewHolder and onBindViewHolder
     * check to pick and cast the holder class.
     */
    private static final int POST_TYPE = 0;
    private static final int AD_TYPE = 1;
    private static final int AD_DISPLAY_FREQUENCY = 19;
    private List<NativeAd> mAdItems;
    private NativeAdsManager nativeAdsManager;
    private static final String TAG = "SearchSongsAdapter";

    private Activity activity;

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here.
     * The native ads manager is kept as a field, and the ad list starts empty.
     */
    public SearchSongsAdapter(Context context, NativeAdsManager mNativeAdsManager) {
        super(context);
        activity = (Activity) context;
        nativeAdsManager = mNativeAdsManager;
        mAdItems = new ArrayList<>();
    }

    /**
     * Every position reports POST_TYPE, so onCreateViewHolder builds a RemoteListViewHolder for
     * each row.
     */
    @Override
    public int getItemViewType(int position) {
        return POST_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Dispatches on the type the holder was created with: AdViewHolder for AD_TYPE and
        // RemoteListViewHolder otherwise, so each cast matches the class built in
        // onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case AD_TYPE:
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                // Only the ad choices container is emptied, so a reused ad row carries none of the
                // views added to it by an earlier bind.
                adViewHolder.ad_choices_container.removeAllViews();
                break;
            default:
                RemoteListViewHolder remoteListViewHolder = (RemoteListViewHolder) holder;

                // No ad rows are ever inserted (every row is POST_TYPE), so the position is the
                // data index.
                int index = position;

                L.d(TAG, " position / AD_DISPLAY_FREQUENCY : " + position/AD_DISPLAY_FREQUENCY);
                L.d(TAG, " index : " + index);

                // getData() must hold at least position + 1 items, or get throws
                // IndexOutOfBoundsException.
                MusicInfoBean infoBean = getData().get(index);

                //歌手名
                remoteListViewHolder.singer_TextView.setText(infoBean.user == null ? infoBean.singer : infoBean.user.username);

                //歌曲标题
                remoteListViewHolder.title_TextView.setText(infoBean.title);

                //播放数量
                remoteListViewHolder.play_count_TextView.setVisibility(View.GONE);
                // The play count text and icon are hidden for every search row, and only the likes
                // count is shown, through countFormat.
                remoteListViewHolder.play_count_iv.setVisibility(View.GONE);

                //喜欢数量
                remoteListViewHolder.favorite_count_TextView.setText(countFormat(infoBean.likes_count));

                //图片
                if (infoBean.artwork_url != null) {
                    // A value starting with "http" (which covers https) is passed to the loader as
                    // a URL string, and any other non-null value is parsed into a Uri first. A
                    // null value skips the loader and sets the default image directly, which
                    // replaces artwork left on a recycled row.
                    if (infoBean.artwork_url.startsWith("http")) {
                        ImageLoaderManager.imageLoader(remoteListViewHolder.logo_ImageView, R.mipmap.icon_loading_default, infoBean.artwork_url);
                    } else {
                        ImageLoaderManager.imageLoader(remoteListViewHolder.logo_ImageView, R.mipmap.icon_loading_default, Uri.parse(infoBean.artwork_url));
                    }
                } else {
                    remoteListViewHolder.logo_ImageView.setImageResource(R.mipmap.icon_loading_default);
                }

                //点击播放
                remoteListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    // infoBean is captured when the row is bound, so a tap acts on the song this
                    // holder showed at that bind, and a rebind replaces the listener.
                    @Override
                    public void onClick(View view) {
                        L.d(TAG, " ---------onClick-------- ");

                        PlayListManager.getInstance().addToPlayNext(infoBean);
                        PlayListManager.getInstance().setPosition(PlayListManager.getInstance().getNextPosition()).continuePlay();

                        AdShowManager.getInstance().showAdmobInterstitialAd();
                    }
                });

                // The popup menu is wired only when data holds more than position items.
                if (data != null && data.size() > position){
                    setOnPopupMenuListener(remoteListViewHolder.popup_ImageView, infoBean);
                }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // AD_TYPE inflates the small ad layout and any other type inflates the song row layout.
        // Both pass attachToRoot false, because RecyclerView attaches the returned view itself.
        if (viewType == AD_TYPE){
            View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_small_ad, parent, false);
            return new AdViewHolder(adView);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remote, parent, false);
            return new RemoteListViewHolder(view);
        }
    }

//----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
// ViewHolder
//----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public class RemoteListViewHolder extends RecyclerView.ViewHolder {
        ImageView logo_ImageView;
        TextView title_TextView;
        TextView singer_TextView;
        TextView favorite_count_TextView;
        TextView play_count_TextView;
        ImageView play_count_iv;
        ImageView popup_ImageView;

        /**
         * Looks up each row view once, so binds reuse the same references. findViewById returns
         * null for any id the item_remote layout lacks.
         */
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

    /**
     * Holds the views of layout_small_ad; onBindViewHolder touches only ad_choices_container.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder{
        AdIconView nativeAdIcon;
        TextView nativeAdTitle;
        TextView nativeAdBody;
        MediaView nativeAdMedia;
        TextView nativeAdSocialContext;
        TextView sponsoredLabel;
        Button nativeAdCallToAction;
        LinearLayout ad_choices_container;
        NativeAdLayout root_al;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            nativeAdIcon = itemView.findViewById(R.id.native_ad_icon);
            nativeAdTitle = itemView.findViewById(R.id.native_ad_title);
            nativeAdBody = itemView.findViewById(R.id.native_ad_body);
            nativeAdMedia = itemView.findViewById(R.id.native_ad_media);
            sponsoredLabel = itemView.findViewById(R.id.native_ad_sponsored_label);
            nativeAdSocialContext = itemView.findViewById(R.id.native_ad_social_context);
            nativeAdCallToAction = itemView.findViewById(R.id.native_ad_call_to_action);
            ad_choices_container = itemView.findViewById(R.id.ad_choices_container);
            root_al = itemView.findViewById(R.id.root_al);
        }
    }
    
//----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
// method
//----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * 格式化数量 (k / m)
     *
     * @param count
     * @return
     */
    private String countFormat(long count) {
        // Integer division truncates: 1500 gives "1k", 999999 gives "999k" and 2500000 gives "2m".
        // Counts of 1000 or less are printed as they are.
        if (count > 1000 && count < 1000000) {
            return count/1000 + "k";
        } else if (count > 1000000) {
            return count/1000000 + "m";
        } else {
            return count + "";
        }
    }

    /**
     * the menu of PopupMenu
     *
     * @param popup_ImageView
     * @param musicInfoBean
     */
    private void setOnPopupMenuListener(ImageView popup_ImageView, MusicInfoBean musicInfoBean) {
        // A new PopupMenu is built on each tap and anchored to the tapped view. musicInfoBean is
        // the song captured when the row was bound.
        popup_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //实例化PopupMenu
                PopupMenu popup = new PopupMenu(popup_ImageView.getContext(), v);
                //菜单项的点击监听
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.popup_song_play_next:
                                //歌曲播放到下一首
                                PlayListManager.getInstance().addToPlayNext(musicInfoBean);
                                break;
                            case R.id.popup_song_addto_playlist:
                                //添加歌曲到歌单
                                getPlayList(musicInfoBean);
                                break;
                            case R.id.popup_song_addto_queue:
                                //添加歌曲到播放队列
                                PlayListManager.getInstance().addToPlayQueue(musicInfoBean);
                                break;
                            case R.id.popup_song_download:
                                //歌曲下载
                                startDownloadApp(v.getContext(), musicInfoBean.title);
                                break;
                        }
                        // Returns false for every menu item, including ids not listed in the
                        // switch.
                        return false;
                    }
                });
                //Menu填充
                popup.inflate(R.menu.popup_search);
                //显示菜单
                popup.show();
            }
        });
    }

    /**
     * 获取歌单
     * @param musicInfoBean
     */
    private void getPlayList(MusicInfoBean musicInfoBean) {
        //获取歌单
        MusicDataSourceImpl.getInstance(MusicApp.mContext)
                .getAllPlayListName()
                .subscribe(new Consumer<List<PlayListTitleBean>>() {
                    // Receives the full list of playlist names and hands it, together with the
                    // chosen song, to the add-to-playlist dialog.
                    @Override
                    public void accept(List<PlayListTitleBean> playListTitleBeans) {
                        // The adapter's context must be a MainActivity, or this cast throws
                        // ClassCastException. Its support fragment manager hosts the dialog under
                        // the tag "addToPlaylist".
                        MainActivity mContext = (MainActivity) SearchSongsAdapter.this.mContext;

                        AddToPlaylistDialog.newInstance().setData(playListTitleBeans, musicInfoBean).show(mContext.getSupportFragmentManager(), "addToPlaylist");
                    }
                });
    }

    /**
     * 跳转下载app
     *
     * @param context
     * @param keyword
     */
    private void startDownloadApp(Context context, String keyword) {
        // Builds a launcher intent for a fixed activity class inside the package name supplied by
        // ClientIdManager. The song title is passed under the extra key "keyWork".
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(ClientIdManager.getInstance().getRecommendAPPPackageName(), "com.ymusic.download.module.main.MainActivity"));
            intent.putExtra("keyWork", keyword);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from building or starting the intent lands here, such as
            // ActivityNotFoundException when no such component is installed. The install dialog
            // appears only when the stored activity is an AppCompatActivity; otherwise only the
            // stack trace is printed.
            if (activity instanceof AppCompatActivity){
                AppCompatActivity mActivity = (AppCompatActivity) activity;

                InstallDownloadAppDialog installDownloadAppDialog = new InstallDownloadAppDialog();
                installDownloadAppDialog.show(mActivity.getSupportFragmentManager(), InstallDownloadAppDialog.class.getName());
            }
        }
    }
}
