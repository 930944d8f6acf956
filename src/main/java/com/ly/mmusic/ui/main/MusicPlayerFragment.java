/*
 * Runs the now-playing screen: it shows the current track, its artwork, lyrics and progress, and
 * sends user actions to ServiceManager and PlayListManager. initView runs once the activity
 * exists. It binds every control, reads the playing track and service status, and fills the views.
 * After that, onMusicEvent swaps in a new track, onProgress moves the seek bar and lyrics, and
 * onMusicStatus switches the play button and loading spinner. The play-mode index in position is
 * shared by initPlayMode, the mode button and updateUI(int), which keeps preferences and
 * PlayListManager in step.
 */
package com.ly.mmusic.ui.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.data.MusicDataSourceImpl;
import com.ly.mmusic.manager.ActivityManager;
import com.ly.mmusic.manager.ClientIdManager;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.manager.ServiceManager;
import com.ly.mmusic.manager.constant.CountEvent;
import com.ly.mmusic.manager.constant.MusicModel;
import com.ly.mmusic.manager.constant.PlayStatus;
import com.ly.mmusic.ui.dialog.AddToPlaylistDialog;
import com.ly.mmusic.ui.dialog.InstallDownloadAppDialog;
import com.ly.mmusic.ui.widget.PlayerSeekBar;
import com.ly.mmusic.ui.widget.PlaylistPopupWindow;
import com.ly.mmusic.ui.widget.looping.RotationLayout;
import com.ly.mmusic.ui.widget.lyric.LrcView;
import com.ly.mmusic.util.L;
import com.ly.mmusic.util.MusicUtils;
import com.ly.mmusic.util.PreferencesUtility;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance is the listener for the buttons, the seek bar and page changes; the three
 * page-change callbacks below do nothing.
 */
public class MusicPlayerFragment extends ProgressFragment implements View.OnClickListener,SeekBar.OnSeekBarChangeListener ,ViewPager.OnPageChangeListener {

    private static final String TAG = "MusicPlayerFragment";

    private Toolbar mToolBar;

    private ImageView playing_pre;
    private ImageView playing_play;
    private ImageView playing_next;
    private ImageView playing_fav;
    private ImageView playing_more;
    private ImageView playing_playlist;
    private PlayerSeekBar mProgress;

    private TextView music_duration;
    private TextView music_duration_played;
    private ImageView playing_mode;
    private ImageView playing_down;
    /**
     * toolbar
     */
    private TextView song_name_textView;
    private TextView singer_textView;

    /**
     * viewPage
     */
    private RotationLayout rotation_layout;
    private ImageView albumArt;

    private LrcView lrcView;
    /**
    * 网络loading
    * */
    private ProgressBar progressBar;

    /**
     * Indexed by the play-mode position: 0 list repeat, 1 one-shot, 2 shuffle, in the same order
     * updateUI(int) maps to MusicModel values; its length sets where the mode button wraps back to
     * 0.
     */
    private int[] modeDrawables = {
            R.drawable.ic_list_repeat,
            R.drawable.ic_one_shot,
            R.drawable.ic_list_shuffle
    };

    /**
     * Current play-mode index, 0 to 2, loaded from preferences by initPlayMode and advanced by the
     * mode button.
     */
    private int position;
    /**
     * Track the screen shows; null until something plays, then replaced by onMusicEvent and again
     * when the playlist popup closes.
     */
    private MusicInfoBean musicInfoBean;

    public MusicPlayerFragment(){
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_music_player,container,false);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views are bound here, not in onCreateView, so getView() already returns the root
        // inflated there.
        super.onActivityCreated(savedInstanceState);
        initView(getView());
    }

    private void initView(View view){
        /**
         * header
         */
        mToolBar = (Toolbar)view.findViewById(R.id.toolbar);
        /**
         * controls
         */
        playing_pre = (ImageView)view.findViewById(R.id.playing_pre);
        playing_play = (ImageView)view.findViewById(R.id.playing_play);
        playing_next = (ImageView)view.findViewById(R.id.playing_next);
        playing_fav = (ImageView)view.findViewById(R.id.playing_fav);
        playing_more = (ImageView)view.findViewById(R.id.playing_more);
        playing_playlist = (ImageView)view.findViewById(R.id.playing_playlist);

        mProgress = (PlayerSeekBar)view.findViewById(R.id.play_seek) ;

        /**
         * Viewpager
         */
        rotation_layout = (RotationLayout)view.findViewById(R.id.rotation_layout);
        albumArt = (ImageView)view.findViewById(R.id.albumArt);
        playing_mode = (ImageView)view.findViewById(R.id.playing_mode);
        playing_down = view.findViewById(R.id.playing_down);

        lrcView =(LrcView) view.findViewById(R.id.lrcView);
        music_duration_played = (TextView)view.findViewById(R.id.music_duration_played);
        music_duration = (TextView)view.findViewById(R.id.music_duration);
        song_name_textView = (TextView)view.findViewById(R.id.song_name_textView);
        singer_textView = (TextView)view.findViewById(R.id.singer_textView);

        progressBar = view.findViewById(R.id.progressBar);

        playing_pre.setOnClickListener(this);
        playing_play.setOnClickListener(this);
        playing_next.setOnClickListener(this);
        playing_fav.setOnClickListener(this);
        playing_playlist.setOnClickListener(this);
        playing_mode.setOnClickListener(this);
        playing_down.setOnClickListener(this);
        mProgress.setOnSeekBarChangeListener(this);

        // Initial icon from the service state; the onMusicStatus call at the end of initView sets
        // it again for PLAY, PAUSE and DISMISS statuses.
        if(ServiceManager.getInstance().isPause()){
            playing_play.setImageResource(R.drawable.play_rdi_btn_pause);
        }else{
            playing_play.setImageResource(R.drawable.play_rdi_btn_play);
        }

        // This is null when nothing is playing. The more-menu then gets no listener, and the
        // artwork and lyrics stay as inflated, until onMusicEvent brings a track.
        musicInfoBean = PlayListManager.getInstance().getPlayingMusicInfo();
        if (musicInfoBean != null) {
            setOnPopupMenuListener(playing_more, musicInfoBean);
            if (musicInfoBean.artwork_url != null) {
                rotation_layout.setPath(musicInfoBean.artwork_url);
            }
            if (!TextUtils.isEmpty(musicInfoBean.lyric)) {
                lrcView.setVisibility(View.VISIBLE);
                lrcView.loadLrc(musicInfoBean.lyric);
            } else {
                lrcView.setVisibility(View.INVISIBLE);
            }
        }
        // initToolbar and isFavorite read musicInfoBean, so they must run after it is loaded
        // above; onMusicStatus comes last so its icon choice wins.
        initSeekBar();
        initToolbar();
        isFavorite();
        onMusicStatus(ServiceManager.getInstance().getStatus());
    }

    /**
     * Each call replaces the more-button listener and captures bean, so a new track needs a new
     * call. Add-to-playlist opens the dialog for that bean. Search leaves the player: with one or
     * no activities in the stack, finishing would leave no app screen, so MainActivity is started
     * instead; otherwise the activity is finished. Returning false leaves the item click
     * unconsumed.
     */
    private void setOnPopupMenuListener(ImageView view, MusicInfoBean bean){
        view.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(view.getContext(),v);
            popupMenu.setOnMenuItemClickListener(item -> {

                switch (item.getItemId()){
                    case R.id.popup_song_addto_playlist:
                        getPlayList(bean);
                        break;
                    case R.id.popup_song_search:

                        if(getActivity() != null) {
                            if (ActivityManager.getInstance().getStackActivityCount() <= 1) {
                                startActivity(new Intent(v.getContext(), MainActivity.class));
                            } else {
                                getActivity().finish();
                            }
                        }

                        break;
                }
                return false;
            });
            popupMenu.inflate(R.menu.popup_player_setting);
            popupMenu.show();
        });
    }

    /**
     * Loads all playlist names asynchronously; when they arrive, shows AddToPlaylistDialog with
     * those names and the track on the current activity's fragment manager.
     */
    private void getPlayList(MusicInfoBean bean){
        MusicDataSourceImpl.getInstance(MusicApp.mContext).getAllPlayListName()
                .subscribe(arrayList -> AddToPlaylistDialog.newInstance().setData(arrayList,bean).
                        show(getActivity().getSupportFragmentManager(),"addToPlaylist"));

    }

    /**
     * Sets the heart icon from the favorites store; does nothing when no track is loaded, and an
     * exception from the lookup is printed with the icon left as it was.
     */
    private void isFavorite(){
        if(musicInfoBean != null) {
            try {
                if (MusicDataSourceImpl.getInstance(MusicApp.mContext).isFavorite(musicInfoBean)) {
                    playing_fav.setImageResource(R.drawable.play_icn_loved_prs);
                } else {
                    playing_fav.setImageResource(R.drawable.play_rdi_icn_love);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void initPlayMode(){
        // The stored index is written to position and applied through updateUI(int), which also
        // writes it back to preferences and sets the PlayListManager mode.
        updateUI(position = PreferencesUtility.getInstance(MusicApp.mContext).getMusicModel());
    }

    /**
     * Fills title and singer only when a track exists; the back arrow uses the same stack-count
     * rule as the popup search item.
     */
    private void initToolbar(){
        if (musicInfoBean != null) {
            updateUI(musicInfoBean);
        }
        /**
         * setup toolbar
         */
        mToolBar.setNavigationIcon(R.drawable.md_nav_back);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if(activity != null) {
                    if(ActivityManager.getInstance().getStackActivityCount() <= 1){
                        startActivity(new Intent(activity, MainActivity.class));
                    }else {
                        activity.finish();
                    }
                }
            }
        });
    }

    /**
     * Artwork: a URL starting with "http" is loaded as a string, any other string is parsed as a
     * Uri, and null gets only the placeholder. bean.path must be non-null here. A path not
     * starting with "http" is treated as local: the download button is selected and not clickable.
     * A remote path unselects it and leaves it clickable unless the download-app preference blocks
     * it.
     */
    public void updateUI(MusicInfoBean bean){
        if(bean != null) {
            song_name_textView.setText(bean.title);
            singer_textView.setText(bean.singer);
            if(bean.artwork_url != null) {
                if(bean.artwork_url.startsWith("http")) {
                    ImageLoaderManager.imageLoaderBlurry(albumArt, R.drawable.icon_drawer_theme_bg, bean.artwork_url);
                }else {
                    Uri uri = Uri.parse(bean.artwork_url);
                    ImageLoaderManager.imageLoaderBlurry(albumArt, R.drawable.icon_drawer_theme_bg, uri);
                }
            }else {
                ImageLoaderManager.imageLoaderBlurry(albumArt, R.drawable.icon_drawer_theme_bg);
            }

            if(!bean.path.startsWith("http")){
                playing_down.setSelected(true);
                playing_down.setClickable(false);
            }else {
                playing_down.setSelected(false);
                if(PreferencesUtility.getDownloadAppIsBlock()){
                    playing_down.setClickable(false);
                }else {
                    playing_down.setClickable(true);
                }
            }
        }
    }

    private void initSeekBar(){
        // Determinate mode is needed so the setMax and setProgress calls in onProgress draw real
        // progress.
        mProgress.setIndeterminate(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.playing_fav:
                // The store is checked on every click instead of trusting the icon. The
                // FAVORITE_COUNT post lets subscribers such as MyFragment refresh their favorite
                // count.
                if(MusicDataSourceImpl.getInstance(MusicApp.mContext).isFavorite(musicInfoBean)){
                    MusicDataSourceImpl.getInstance(MusicApp.mContext).removeFavorite(musicInfoBean.path);
                    playing_fav.setImageResource(R.drawable.play_rdi_icn_love);
                }else{
                    playing_fav.setImageResource(R.drawable.play_icn_loved_prs);
                    MusicDataSourceImpl.getInstance(MusicApp.mContext).saveFavorite(musicInfoBean);
                }
                EventBus.getDefault().post(CountEvent.FAVORITE_COUNT);
                break;
            case R.id.playing_pre:
                ServiceManager.getInstance().previous();
                break;
            case R.id.playing_play:
                ServiceManager.getInstance().play();
                break;
            case R.id.playing_next:
                ServiceManager.getInstance().next();
                break;
            case R.id.playing_mode:
                // Cycles 0, 1, 2, 0; for example, position 2 becomes 3, which is above length - 1
                // = 2, so it wraps to 0 and REPEAT_ALL is applied.
                position ++;
                if(position > modeDrawables.length-1 ){
                    position = 0;
                }
                updateUI(position);
                break;
            case R.id.playing_down:
                if(musicInfoBean != null){
                    startDownloadApp(v.getContext() , musicInfoBean.title);
                }
                break;
            case R.id.playing_playlist:
                PlaylistPopupWindow playlistPopupWindow = new PlaylistPopupWindow(getContext());
                playlistPopupWindow.showAtLocation(v, Gravity.BOTTOM,0,0);
                // On dismiss the mode is reread from preferences and the track from
                // PlayListManager, so the screen shows any change made while the popup was open.
                playlistPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        initPlayMode();
                        musicInfoBean = PlayListManager.getInstance().getPlayingMusicInfo();
                        updateUI(musicInfoBean);
                    }
                });
                break;
            case R.id.toolbar:
                getActivity().finish();
                break;
        }
    }

    /**
     * Starts an explicit launcher intent to a fixed activity inside the package ClientIdManager
     * names, passing the title as an extra. If starting it throws, for example when no such
     * component is installed, it shows InstallDownloadAppDialog instead; context must then be an
     * AppCompatActivity.
     */
    private void startDownloadApp(Context context , String title){
        try {
            Intent mainAppIntent = new Intent(Intent.ACTION_MAIN);
            mainAppIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainAppIntent.setComponent(new ComponentName(ClientIdManager.getInstance().getRecommendAPPPackageName(), "com.ymusic.download.module.main.MainActivity"));

            mainAppIntent.putExtra("keyWork",title);
            context.startActivity(mainAppIntent);
        }catch (Exception e){
            e.printStackTrace();
            new InstallDownloadAppDialog().show(((AppCompatActivity)context).getSupportFragmentManager() , InstallDownloadAppDialog.class.getName());
        }
    }

    /**
     * Progress callback from ProgressFragment; it can arrive before initView has bound the views,
     * hence the early return. current and max use the same unit for the seek bar, both time labels
     * and the lyric position.
     */
    @Override
    public void onProgress(long current, long max) {
        if(mProgress == null || music_duration == null || music_duration_played == null){
            return;
        }
        mProgress.setMax((int) max);
        mProgress.setProgress((int)current);
        music_duration.setText(MusicUtils.makeTimeString(max));
        music_duration_played.setText(MusicUtils.makeTimeString(current));
        lrcView.updateTime(current);
    }

    @Override
    public void onMusicEvent(MusicInfoBean musicInfoBean, int queuePosition) {
        this.musicInfoBean = musicInfoBean;
        setOnPopupMenuListener(playing_more, musicInfoBean);
        rotation_layout.setPath(musicInfoBean.artwork_url);
        if (!TextUtils.isEmpty(musicInfoBean.lyric)) {
            lrcView.setVisibility(View.VISIBLE);
            lrcView.loadLrc(musicInfoBean.lyric);
        } else {
            lrcView.setVisibility(View.INVISIBLE);
        }
        updateUI(musicInfoBean);
        isFavorite();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the played label here, since onProgress already sets it for
        // programmatic changes.
        if(fromUser) {
            music_duration_played.setText(MusicUtils.makeTimeString(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking is sent to the service only on release, so one drag causes one seek.
        ServiceManager.getInstance().slide(seekBar.getProgress());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStatus(PlayStatus status) {
        if(status == PlayStatus.START){
            progressBar.setVisibility(View.VISIBLE);
            playing_play.setOnClickListener(null);
        }
        if(status == PlayStatus.DISMISS){
            playing_play.setImageResource(R.drawable.play_rdi_btn_play);
            progressBar.setVisibility(View.GONE);
            playing_play.setOnClickListener(this);
        }
        if(status == PlayStatus.PAUSE){
            playing_play.setImageResource(R.drawable.play_rdi_btn_play);
            progressBar.setVisibility(View.GONE);
            playing_play.setOnClickListener(this);
        }
        if(status == PlayStatus.PLAY){
            playing_play.setImageResource(R.drawable.play_rdi_btn_pause);
            progressBar.setVisibility(View.GONE);
            playing_play.setOnClickListener(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * position must be 0 to 2 because it indexes modeDrawables. The same index is stored in
     * preferences, so initPlayMode restores it.
     */
    private void updateUI(int position){
        switch (position){
            case 0:
                PlayListManager.getInstance().setMusicModel(MusicModel.REPEAT_ALL);
            break;
            case 1:
                PlayListManager.getInstance().setMusicModel(MusicModel.REPEAT_CURRENT);
                break;
            case 2:
                PlayListManager.getInstance().setMusicModel(MusicModel.SHUFFLE_ALL);
                break;
        }
        PreferencesUtility.getInstance(MusicApp.mContext).setMusicModel(position);
        playing_mode.setImageResource(modeDrawables[position]);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored mode is reapplied each time the fragment resumes, picking up changes made
        // elsewhere.
        initPlayMode();
        L.d(TAG,"-----------onResume----------");
    }
}
