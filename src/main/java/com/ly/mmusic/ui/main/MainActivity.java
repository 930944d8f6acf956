/*
 * MainActivity is the single host screen of the music app. On creation it starts several
 * background loads: ad and client-id settings read from asset JSON, the favorite count, and two
 * scrapes of store listing pages. It also starts the music service and adds a main fragment and a
 * playback-control fragment. Fragments created here report navigation requests back through
 * onAddFragment with a flag and a payload; the activity turns each payload into an argument bundle
 * and pushes the matching fragment over the content frame on the back stack. A launch intent with
 * a "tag" extra opens one of those screens directly, at creation and again through onNewIntent.
 * Back, goHome and onShow share the drawer state: pop a pushed screen first, then close the
 * drawer, and only then ask before leaving.
 */
package com.ly.mmusic.ui.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseActivity;
import com.ly.mmusic.base.BaseMusicInfoBean;
import com.ly.mmusic.bean.AdBean;
import com.ly.mmusic.bean.AlbumBean;
import com.ly.mmusic.bean.ArtistBean;
import com.ly.mmusic.bean.ClientIdBean;
import com.ly.mmusic.bean.CommonBean;
import com.ly.mmusic.bean.FolderBean;
import com.ly.mmusic.bean.GenresBean;
import com.ly.mmusic.bean.IndexInfoBean;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.PlayListTitleBean;
import com.ly.mmusic.bean.soundcloud.AlbumInfoBean;
import com.ly.mmusic.bean.soundcloud.PlayListBean;
import com.ly.mmusic.bean.soundcloud.SelectionPlaylistBean;
import com.ly.mmusic.data.MusicDataSourceImpl;
import com.ly.mmusic.listener.OnAddFragmentListener;
import com.ly.mmusic.listener.OnShowNavigationViewListener;
import com.ly.mmusic.manager.AdConfigManager;
import com.ly.mmusic.manager.AssetManager;
import com.ly.mmusic.manager.ClientIdManager;
import com.ly.mmusic.manager.ServiceManager;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.ui.dialog.BackDialogFragment;
import com.ly.mmusic.ui.dialog.EvaluateDialog;
import com.ly.mmusic.ui.dialog.SleepTimeDialog;
import com.ly.mmusic.ui.dialog.UpdateDialog;
import com.ly.mmusic.ui.main.artist.GenreArtistFragment;
import com.ly.mmusic.ui.main.seacrch.SearchFragment;
import com.ly.mmusic.util.AppProcessUtil;
import com.ly.mmusic.util.AppUtil;
import com.ly.mmusic.util.L;
import com.ly.mmusic.util.PreferencesUtility;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Implements both listener interfaces so that every fragment it creates can push new screens and
 * toggle the drawer without holding a reference to the activity type.
 */
public class MainActivity extends BaseActivity implements OnAddFragmentListener, OnShowNavigationViewListener
{
    private static final String                 TAG                       = "MainActivity";
    private DrawerLayout                    mDrawerLayout;
    private NavigationView                  mNavigationView;
    /**
     * Read only by setupNavigationIcons: false selects the black icon set and true selects the
     * white one.
     */
    private boolean                         isDarkTheme               = false;
    List<BaseMusicInfoBean>                 list              =          new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initFragment builds the screens afresh with their listeners, which a saved state does
        // not keep, so after a rotation or a process restore none is restored on top of them.
        super.onCreate(null);
        setTranslucentBar();
        setContentView(R.layout.activity_main);
        // Both managers are initialized before getAd and getClientId below, which feed their
        // results into the same kind of shared singletons.
        AdConfigManager.Companion.get().initAdConfig();
        ClientIdManager.getInstance().initClientIdPosition();
        // Must run before setupNavigationIcons, setupDrawerContent and the back and drawer
        // handlers, since all of them dereference the two views found there.
        initView();
        getAd();
        getClientId();
        initMusicService();
        getFavoriteCount();
        initFragment();
        setupNavigationIcons();
        setupDrawerContent();
        addShortcut();
        // The screen-on time is overwritten on every creation. The A/B test time is written only
        // while the stored value is 0L, so the first launch time is kept for good.
        long currentTime = System.currentTimeMillis();
        PreferencesUtility.setScreenOnTime(currentTime);
        if(PreferencesUtility.getAbTestTime() == 0L)
        {
            PreferencesUtility.setAbTestTime(currentTime);
        }
        // Both store checks return at once and deliver their results later on the main thread. The
        // log line after them scans installed packages synchronously.
        checkAppVersion();
        getDownloadAppVersion();
        L.d(TAG," isInstallDowanloadApp : " + isAvilible(this, ClientIdManager.getInstance().getRecommendAPPPackageName()));

    }

    private void initView()
    {
        mNavigationView = (NavigationView) findViewById(R.id.navigationView);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
    }

    /**
     * Starts the service only when the current process name equals the package name, which is the
     * app's main process. Any other process of the same app skips the start.
     */
    private void initMusicService()
    {
        if(getPackageName().equals(AppProcessUtil.getProcessName(this)))
        {
            ServiceManager.getInstance().startMusicService();
        }
    }

    /**
     * Compares the locale's country with the SIM's ISO country, both upper-cased, so a SIM value
     * of "us" still matches "US". Only the two matching pairs US/US and JP/JP reach the log.
     */
    private void getCountry()
    {
        String locCountry = Locale.getDefault().getCountry().toUpperCase();
        Log.d(TAG," country : " + locCountry);
        /*获取SIM卡的国家代码*/
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        String simCountry = telephonyManager.getSimCountryIso().toUpperCase();
        Log.d(TAG," simCountryIso : " + simCountry);
        if((locCountry.equals("US") && simCountry.equals("US")) || (locCountry.equals("JP") && simCountry.equals("JP")))
        {
            /*你已经进入美国或者日本*/
            Log.d(TAG," 你正在美国或日本 ");
        }
    }

    /**
     * Neither transaction is put on the back stack, so these two fragments stay beneath everything
     * that is pushed later, and a back-stack count of zero means only they remain. Both listeners
     * are set before the commit, so the main fragment's requests reach onAddFragment and onShow.
     */
    private void initFragment()
    {
        MainFragment mainFragment = MainFragment.getInstance();
        mainFragment.setOnAddFragmentListener(this);
        mainFragment.setOnShowNavigationViewListener(this);
        getSupportFragmentManager().
                beginTransaction().
                add(R.id.content_frame,mainFragment,"mainFragment").
                commit();
        ControlFragment controlFragment = ControlFragment.getInstance();
        getSupportFragmentManager().
                beginTransaction().
                add(R.id.quickcontrols_container,controlFragment,"controlFragment").
                commit();
        // Runs after the main fragment is added, so any screen chosen by the launch intent is
        // stacked above it in the same container.
        addOutFragment(getIntent());
    }

    /**
     * Handles tags delivered to an activity instance that is already running. Only the new intent
     * is read; getIntent is not replaced here.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        addOutFragment(intent);
    }

    /**
     * Dispatches on the string extra "tag". The values "search", "spotify", "billboard", "itunes"
     * and "new_hot" each add one fragment, and any other value, a missing tag or missing extras do
     * nothing. The tests are separate ifs, but a tag can equal only one value, so at most one
     * fragment is added per intent.
     */
    private void addOutFragment(Intent intent)
    {
        if(intent != null && intent.getExtras() != null)
        {
            String tag = intent.getExtras().getString("tag");
            if(tag != null && tag.equals("search"))
            {
                SearchFragment searchFragment = new SearchFragment();
                if(intent.getExtras() != null)
                {
                    // The search screen receives every launch extra, including "tag" itself, as
                    // its arguments, so the caller's own keys pass straight through.
                    searchFragment.setArguments(intent.getExtras());
                }
                searchFragment.setOnAddFragmentListener(this);
                getSupportFragmentManager().
                        beginTransaction().
                        add(R.id.content_frame,searchFragment,"searchFragment").
                        addToBackStack(null).
                        commit();
            }
            /*spotify ranking*/
            if(tag != null && tag.equals("spotify"))
            {
                // Ranking screens get the same four keys as an onAddFragment song-list push from a
                // MusicInfoBean: title, image, type and id, with type fixed to "rank".
                SongListFragment songListFragment = new SongListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title","Spotify");
                bundle.putString("image","http://cdn.example/uploadonly/201704/103/ff282730686b809ef8ff20df544ccd0b.png");
                bundle.putString("type","rank");
                // The id is stored as a string, in the same form onAddFragment produces with
                // String.valueOf(itemBean.id).
                bundle.putString("id",String.valueOf(105));
                songListFragment.setArguments(bundle);
                songListFragment.setOnAddFragmentListener(this);
                // Each ranking push goes on the back stack, so Back returns to the screen under it
                // instead of opening the exit dialog.
                getSupportFragmentManager().
                        beginTransaction().
                        add(R.id.content_frame,songListFragment,"songListFragment").
                        addToBackStack(null).
                        commit();
            }
            /*billboard ranking*/
            if(tag != null && tag.equals("billboard"))
            {
                SongListFragment songListFragment = new SongListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title","Billboard HOT");
                bundle.putString("image","http://cdn.example/uploadonly/201705/057/64d7ab493e845b055f04f685be39d378.png");
                bundle.putString("type","rank");
                bundle.putString("id",String.valueOf(102));
                songListFragment.setArguments(bundle);
                songListFragment.setOnAddFragmentListener(this);
                getSupportFragmentManager().
                        beginTransaction().
                        add(R.id.content_frame,songListFragment,"songListFragment").
                        addToBackStack(null).
                        commit();
            }
            /*itunes ranking*/
            if(tag != null && tag.equals("itunes"))
            {
                SongListFragment songListFragment = new SongListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title","iTunes");
                bundle.putString("image","http://cdn.example/uploadonly/201704/103/d901c2792967de1f95e13a58a82a9aa6.png");
                bundle.putString("type","rank");
                bundle.putString("id",String.valueOf(101));
                songListFragment.setArguments(bundle);
                songListFragment.setOnAddFragmentListener(this);
                getSupportFragmentManager().
                        beginTransaction().
                        add(R.id.content_frame,songListFragment,"songListFragment").
                        addToBackStack(null).
                        commit();
            }
            /*new and hot*/
            if(tag != null && tag.equals("new_hot"))
            {
                // Needs no arguments; only the listener is set so the hot screen can push further
                // screens.
                HotFragment hotFragment = new HotFragment();
                hotFragment.setOnAddFragmentListener(this);
                getSupportFragmentManager().
                        beginTransaction().
                        add(R.id.content_frame,hotFragment,"hotFragment").
                        addToBackStack(null).
                        commit();
            }
        }
    }

    private void getFavoriteCount()
    {
        // Uses the application-wide context for the data-source singleton. This method keeps no
        // returned value.
        MusicDataSourceImpl.getInstance(MusicApp.mContext).getFavoriteCount();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.d(TAG," onDestroy : ");
        // Releases, when the activity is destroyed, the service connection managed by
        // ServiceManager.
        ServiceManager.getInstance().unbindMusicService();
    }

    private void setupDrawerContent()
    {
        // Each known menu id opens a dialog, starts the settings activity or shares text; any
        // other id falls through the switch doing nothing.
        mNavigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener()
                {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem)
                    {
                        switch (menuItem.getItemId()) {
                            case R.id.sleep_time:
                            {
                                SleepTimeDialog sleepTimeDialog = new SleepTimeDialog();
                                sleepTimeDialog.show(
                                        getSupportFragmentManager(),
                                        SleepTimeDialog.class.getSimpleName());
                                break;
                            }
                            case R.id.like_us:
                            {
                                EvaluateDialog evaluateDialog = new EvaluateDialog();
                                evaluateDialog.show(
                                        getSupportFragmentManager(),
                                        EvaluateDialog.class.getSimpleName());
                                break;
                            }
                            case R.id.locker_setting:
                            {
                                // A separate activity, not a fragment, so it does not touch this
                                // activity's back stack.
                                startActivity(new Intent(MainActivity.this, MemorySettingActivity.class));
                                break;
                            }
                            case R.id.share:
                                shareText();
                                break;
                        }
                        // Returning false tells NavigationView not to mark the tapped item as
                        // selected, so no drawer entry stays highlighted after its action runs.
                        return false;
                    }
                });
    }

    /**
     * The menu must contain all four ids: findItem returns null for a missing one and setIcon
     * would then throw. onCreate calls this after initView so mNavigationView is set.
     */
    private void setupNavigationIcons() {
        if (!isDarkTheme) {
            mNavigationView.getMenu().findItem(R.id.sleep_time).setIcon(R.drawable.ic_watch_later_black_48dp);
            mNavigationView.getMenu().findItem(R.id.like_us).setIcon(R.drawable.ic_add_box_black_48dp);
            mNavigationView.getMenu().findItem(R.id.share).setIcon(R.drawable.ic_sort_black_48dp);
            mNavigationView.getMenu().findItem(R.id.locker_setting).setIcon(R.drawable.ic_settings_black_48dp);
        } else {
            mNavigationView.getMenu().findItem(R.id.sleep_time).setIcon(R.drawable.ic_watch_later_white_48dp);
            mNavigationView.getMenu().findItem(R.id.like_us).setIcon(R.drawable.ic_add_box_white_48dp);
            mNavigationView.getMenu().findItem(R.id.share).setIcon(R.drawable.ic_sort_white_48dp);
            mNavigationView.getMenu().findItem(R.id.locker_setting).setIcon(R.drawable.ic_settings_white_48dp);
        }
    }

    private void getAd()
    {
        // The asset is parsed on an io thread and delivered on the main thread, where MusicApp and
        // the preferences are updated.
        AssetManager.getInstance().getAds("ads.json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<AdBean>() {
                    @Override
                    public void onSubscribe(Subscription s)
                    {
                        // Requests Integer.MAX_VALUE items, so the source's output is never held
                        // back by demand.
                        s.request(Integer.MAX_VALUE);
                    }
                    @Override
                    public void onNext(AdBean adBean) {
                        // The whole bean is stored on the app object before the per-slot ids are
                        // written to preferences.
                        if(adBean != null)
                        {
                            MusicApp.getInstance().setAdBean(adBean);
                        }
                        if(adBean != null)
                        {
                            // Each ad slot is written only when present, so a slot missing from
                            // the JSON leaves the id stored earlier under its key unchanged.
                            if(adBean.native_big_ad != null)
                            {
                                PreferencesUtility.setAD("ad_native_big", adBean.native_big_ad.ad_id);
                            }
                            if(adBean.native_midl_ad != null)
                            {
                                PreferencesUtility.setAD("ad_native_mid", adBean.native_midl_ad.ad_id);
                            }
                            if(adBean.native_small_ad != null)
                            {
                                PreferencesUtility.setAD("ad_native_small", adBean.native_small_ad.ad_id);
                            }
                            if(adBean.interstitial_ad != null)
                            {
                                PreferencesUtility.setAD("ad_interstitial", adBean.interstitial_ad.ad_id);
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        // A failed load is only logged; the app object and the stored ad ids keep
                        // their earlier values.
                        Log.d(TAG, "-------onError-------" + t.getMessage());
                    }
                    @Override
                    public void onComplete()
                    {
                    }
                });
    }

    private void getClientId()
    {
        // Runs alongside getAd. onCreate reads the recommended package name right after this call,
        // so that read sees whatever ClientIdManager holds at that moment.
        AssetManager.getInstance().
                getClientId("client_id.json").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<ClientIdBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ClientIdBean clientId)
                    {
                        // A bean whose configs list is null is dropped, leaving the manager with
                        // its prior state from initClientIdPosition.
                        if(clientId != null && clientId.configs != null)
                        {
                            ClientIdManager.getInstance().setClientIdBean(clientId);
                        }
                    }

                    // Errors are swallowed without logging, with the same effect as a null bean.
                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Builds one transaction per call. It is committed only when the flag matches a case, so an
     * unknown flag does nothing. Every case uses add rather than replace, so the screens
     * underneath stay in the container, and each push gets its own back-stack entry.
     */
    @Override
    public void onAddFragment(int flag, Object object, View view) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The same pair is given for enter/exit and for popEnter/popExit, so popping a screen
        // plays the same animations as pushing one.
        fragmentTransaction.setCustomAnimations(R.anim.push_right_in,R.anim.push_left_out,R.anim.push_right_in,R.anim.push_left_out);
        switch (flag) {
            // The payload's runtime type decides the bundle. A MusicInfoBean gives four string
            // keys, for example id 42 becomes "42". The three playlist bean types are stored whole
            // under "tracks". Any other object leaves the bundle empty.
            case FragmentConstants.SONG_LIST_FRAGMENT:
            {
                SongListFragment songListFragment = new SongListFragment();
                Bundle bundle = new Bundle();
                if(object instanceof MusicInfoBean)
                {
                    MusicInfoBean itemBean = (MusicInfoBean)object;
                    bundle.putString("title",itemBean.title);
                    bundle.putString("image", itemBean.artwork_url);
                    bundle.putString("type", itemBean.type);
                    bundle.putString("id",String.valueOf(itemBean.id));
                }
                if(object instanceof AlbumInfoBean)
                {
                    AlbumInfoBean albumInfoBean = (AlbumInfoBean)object;
                    bundle.putSerializable("tracks",albumInfoBean);
                }
                if(object instanceof SelectionPlaylistBean.SelectionPlaylistInfoItemBean)
                {
                    SelectionPlaylistBean.SelectionPlaylistInfoItemBean item = (SelectionPlaylistBean.SelectionPlaylistInfoItemBean)object;
                    bundle.putSerializable("tracks",item);
                }
                if(object instanceof PlayListBean.PlayListInfoBean)
                {
                    PlayListBean.PlayListInfoBean playListBean = (PlayListBean.PlayListInfoBean)object;
                    bundle.putSerializable("tracks",playListBean);
                }
                songListFragment.setArguments(bundle);
                songListFragment.setOnAddFragmentListener(this);
                fragmentTransaction.add(R.id.content_frame,songListFragment,"songListFragment").addToBackStack(null).commit();
                break;
            }
            // A MusicInfoBean's title or a plain String becomes the "keyWord" argument; any other
            // payload, including null, starts the search screen with no arguments.
            case FragmentConstants.SEARCH_FRAGMENT:
            {
                SearchFragment searchFragment = new SearchFragment();
                if(object instanceof MusicInfoBean)
                {
                    MusicInfoBean data = (MusicInfoBean)object;
                    Bundle bundle = new Bundle();
                    bundle.putString("keyWord", data.title);
                    searchFragment.setArguments(bundle);
                }
                if(object instanceof String)
                {
                    String keyWord = (String)object;
                    Bundle bundle = new Bundle();
                    bundle.putString("keyWord",keyWord);
                    searchFragment.setArguments(bundle);
                }
                searchFragment.setOnAddFragmentListener(this);
                fragmentTransaction.add(R.id.content_frame,searchFragment,"searchFragment").addToBackStack(null).commit();
                break;
            }
            case FragmentConstants.ARTIST_DETAIL:
            {
                // Unlike the instanceof checks above, the cast here throws ClassCastException when
                // the flag and the payload type disagree; the same holds for every case below that
                // casts.
                ArtistBean artistBean = (ArtistBean) object;
                Bundle bundle = new Bundle();
                // The key says artistId but holds the artist name. String.valueOf(Object) turns a
                // null name into the text "null".
                bundle.putString("artistId",String.valueOf(artistBean.artistName));
                ArtistDetailFragment artistDetailFragment = new ArtistDetailFragment();
                artistDetailFragment.setArguments(bundle);
                artistDetailFragment.setOnAddFragmentListener(this);
                fragmentTransaction.add(R.id.content_frame,artistDetailFragment,"artistDetailFragment").addToBackStack(null).commit();
                break;
            }
            case FragmentConstants.ALBUM_DETAIL:
            {
                AlbumBean albumBean = (AlbumBean) object;
                Bundle bundle = new Bundle();
                bundle.putString("albumName",String.valueOf(albumBean.albumName));
                // The album id goes in as a long, while the name is a string key; both come from
                // the same bean.
                bundle.putLong("albumId",albumBean.albumId);
                AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
                albumDetailFragment.setArguments(bundle);
                albumDetailFragment.setOnAddFragmentListener(this);
                fragmentTransaction.add(R.id.content_frame,albumDetailFragment,"albumDetailFragment").addToBackStack(null).commit();
                break;
            }
            case FragmentConstants.FOLDER_DETAIL:
            {
                FolderBean folderBean = (FolderBean) object;
                Bundle bundle = new Bundle();
                // The common_tag value tells CommonSongListFragment which list to load; here it
                // selects the folder view along with the folder path and title.
                bundle.putInt("common_tag", FragmentConstants.CommonFragmentConstants.FOLDER_DETAIL_FRAGMENT);
                bundle.putString("folder_path", folderBean.folderPath);
                bundle.putString("title", folderBean.folderName);
                CommonSongListFragment songListFragment = new CommonSongListFragment();
                songListFragment.setArguments(bundle);
                songListFragment.setOnAddFragmentListener(this);
                // The tag "commonSongListFragment" is shared with the COMMON_FRAGMENT and PLAYlIST
                // cases, so several stacked instances can carry the same tag.
                fragmentTransaction.add(R.id.content_frame,songListFragment,"commonSongListFragment").addToBackStack(null).commit();
                break;
            }
            case FragmentConstants.MY_LIBRARY:
            {
                // The library, playlist and hot screens take no arguments and ignore the payload.
                LocalMusicFragment localMusicFragment = new LocalMusicFragment();
                localMusicFragment.setOnAddFragmentListener(this);
                fragmentTransaction.add(R.id.content_frame,localMusicFragment,"localMusicFragment").addToBackStack(null).commit();
            }
            break;
            case FragmentConstants.PLAY_LIST:
            {
                PlayListFragment playListFragment = new PlayListFragment();
                playListFragment.setOnAddFragmentListener(this);
                fragmentTransaction.add(R.id.content_frame,playListFragment,"playListFragment").addToBackStack(null).commit();
            }
            break;
            case FragmentConstants.COMMON_FRAGMENT:
            {
                // Here the tag comes from the bean itself, so one case can open any list kind the
                // bean names.
                CommonBean commonBean = (CommonBean)object;
                Bundle bundle = new Bundle();
                bundle.putInt("common_tag",commonBean.tag);
                bundle.putString("title", commonBean.title);
                CommonSongListFragment songListFragment = new CommonSongListFragment();
                songListFragment.setArguments(bundle);
                songListFragment.setOnAddFragmentListener(this);
                fragmentTransaction.add(R.id.content_frame,songListFragment,"commonSongListFragment").addToBackStack(null).commit();
            }
            break;
            // Differs from PLAY_LIST, which opens the playlist overview: this opens one playlist's
            // songs by its int id and name.
            case FragmentConstants.PLAYlIST:
            {
                PlayListTitleBean playListTitleBean = (PlayListTitleBean)object;
                Bundle bundle = new Bundle();
                bundle.putInt("common_tag", FragmentConstants.CommonFragmentConstants.PLAYLIST_FRAGMENT);
                bundle.putInt("playlist_id", playListTitleBean.id);
                bundle.putString("title", playListTitleBean.name);
                CommonSongListFragment commonSongListFragment = new CommonSongListFragment();
                commonSongListFragment.setArguments(bundle);
                commonSongListFragment.setOnAddFragmentListener(this);
                fragmentTransaction.add(R.id.content_frame,commonSongListFragment,"commonSongListFragment").addToBackStack(null).commit();
            }
            break;
            case FragmentConstants.GRID:
            {
                IndexInfoBean.DataBean dataBean = (IndexInfoBean.DataBean)object;
                Bundle bundle = new Bundle();
                bundle.putString("type",dataBean.type);
                bundle.putString("title",dataBean.module_name);
                GridFragment gridFragment = new GridFragment();
                gridFragment.setArguments(bundle);
                gridFragment.setOnAddFragmentListener(this);
                fragmentTransaction.add(R.id.content_frame,gridFragment,"gridFragment").addToBackStack(null).commit();
            }
            break;
            case FragmentConstants.GENRES_LIST:
            {
                GenresBean.GenresInfoBean genresInfoBean = (GenresBean.GenresInfoBean)object;
                Bundle bundle = new Bundle();
                // The whole genre bean is passed as a Serializable, not split into fields.
                bundle.putSerializable("genres",genresInfoBean);
                GenreListFragment genreListFragment = new GenreListFragment();
                genreListFragment.setArguments(bundle);
                genreListFragment.setOnAddFragmentListener(this);
                fragmentTransaction.add(R.id.content_frame,genreListFragment,"genreListFragment").addToBackStack(null).commit();
            }
            break;
            case FragmentConstants.GENRE:
            {
                GenresBean.GenresTitleInfoBean infoBean = (GenresBean.GenresTitleInfoBean)object;
                Bundle bundle = new Bundle();
                bundle.putString("title",infoBean.title);
                bundle.putString("genres",infoBean.genre);
                GenreFragment genreFragment = new GenreFragment();
                // Setting the listener before the arguments is harmless; both only need to happen
                // before the commit.
                genreFragment.setOnAddFragmentListener(this);
                genreFragment.setArguments(bundle);
                fragmentTransaction.add(R.id.content_frame,genreFragment,"genreFragment").addToBackStack(null).commit();
            }
            break;
            case FragmentConstants.ARTIST:
            {
                GenresBean.GenresInfoBean infoBean = (GenresBean.GenresInfoBean)object;
                Bundle bundle = new Bundle();
                bundle.putString("title",infoBean.title);
                // Uses the genre of the first entry only. An empty genreList throws
                // IndexOutOfBoundsException and a null one throws NullPointerException.
                bundle.putString("genres",infoBean.genreList.get(0).genre);
                GenreArtistFragment genreArtistFragment = new GenreArtistFragment();
                genreArtistFragment.setArguments(bundle);
                genreArtistFragment.setOnAddFragmentListener(this);
                fragmentTransaction.add(R.id.content_frame,genreArtistFragment,"genreArtistFragment").addToBackStack(null).commit();
            }
            break;
            case FragmentConstants.HOT:
            {
                HotFragment hotFragment = new HotFragment();
                hotFragment.setOnAddFragmentListener(this);
                fragmentTransaction.add(R.id.content_frame,hotFragment,"hotFragment").addToBackStack(null).commit();
            }
            break;
        }
    }
    @Override
    public void onBackPressed()
    {
        // Order matters: with a pushed screen and an open drawer, Back pops the screen first and
        // leaves the drawer open for the next press.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
        {
            getSupportFragmentManager().popBackStack();
        }
        else if(mDrawerLayout.isDrawerOpen(Gravity.START))
        {
            closeDrawer();
        }
        else
        {
            // Main and control fragments are added without addToBackStack, so a count of zero
            // means only they remain and Back asks before leaving.
            showBackDialog();
        }
    }

    /**
     * Same as Back but skips the back-stack check, so pushed screens stay in place while the exit
     * dialog is shown.
     */
    private void goHome()
    {
        if(mDrawerLayout.isDrawerOpen(Gravity.START))
        {
            closeDrawer();
        }
        else
        {
            showBackDialog();
        }
    }

    /**
     * Returns the first visible fragment in the order the fragment manager lists them, or null
     * when none is visible.
     */
    public Fragment getVisibleFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for(Fragment fragment : fragments){
            if(fragment != null && fragment.isVisible())
            {
                return fragment;
            }
        }
        return null;
    }

    private void showBackDialog()
    {
        BackDialogFragment backDialogFragment = new BackDialogFragment();
        // Tagged with the full class name, unlike the drawer dialogs, which use the simple name.
        backDialogFragment.show(getSupportFragmentManager(),
                BackDialogFragment.class.getName());
    }

    /**
     * The share_title text becomes only the chooser's title; the shared intent carries just
     * share_content as plain text.
     */
    private void shareText()
    {
        String subject = getResources().getString(R.string.share_title);
        String text = getResources().getString(R.string.share_content);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        try
        {
            // Any exception here, such as no app being able to handle ACTION_SEND, is printed and
            // swallowed, so sharing never brings down the activity.
            startActivity(Intent.createChooser(intent, subject));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Called by the main fragment; it toggles the drawer on its start edge, the same edge used by
     * the Back and goHome checks.
     */
    @Override
    public void onShow()
    {
        if(mDrawerLayout.isDrawerOpen(Gravity.START))
        {
            closeDrawer();
        }
        else
        {
            openDrawer();
        }
    }

    public void closeDrawer()
    {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    public void openDrawer()
    {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Sends the launcher's install-shortcut broadcast on every creation. The "duplicate" extra set
     * to false asks the launcher not to add a second copy.
     */
    private void addShortcut()
    {
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        //不允许重复创建
        shortcutintent.putExtra("duplicate", false);
        // 名字
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        //通过parcelable得到ShortcutIconResource对象
        Parcelable icon = Intent.ShortcutIconResource.fromContext(MainActivity.this, R.mipmap.icon_loading_default);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        //点击快捷方式后启动的Activity
        ComponentName comp=new ComponentName(MainActivity.this.getPackageName(), MainActivity.class.getName());
        // The shortcut starts this activity explicitly by component with ACTION_MAIN, not through
        // the package's launch intent.
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,new Intent(Intent.ACTION_MAIN).setComponent(comp));
        sendBroadcast(shortcutintent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void checkAppVersion()
    {
        // The page is fetched on an io thread with a 15-second timeout. The map takes the own text
        // of the cell at index 7 among ".hAyfc .htlgb" and hands it to the main thread.
        Flowable.just("https://play.google.com/store/apps/details?id=app.mmusic.android&hl=it")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String url) throws Exception {
                        final Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=app.mmusic.android&hl=it")
                                .timeout(15000)
                                .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                                .referrer("http://www.google.com").get();
                        final Elements elements = document.select(".hAyfc .htlgb");
                        // Fewer than eight matching cells throws IndexOutOfBoundsException, which
                        // reaches the error handler instead of the comparison.
                        final String content = elements.get(7).ownText();
                        return content;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s ->
                {
                    // Exact string equality against the fixed version text. Any other text,
                    // including an empty cell or a changed page layout, counts as a mismatch and
                    // opens the update dialog.
                    if("1.3.6.20210504".equals(s))
                    {
                        L.d("AppUtil", " 当前是最新版本了 : ");
                    }
                    else
                    {
                        L.d("AppUtil", " 当前不是最新版本了 : ");
                        /*显示升级提示框*/
                        UpdateDialog updateDialog = new UpdateDialog();
                        updateDialog.show(getSupportFragmentManager(), UpdateDialog.class.getName());
                    }
                }, throwable -> {
                    // Every failure, whether network, parsing or a missing cell, is only logged,
                    // so no dialog appears.
                    L.d("AppUtil", " app id 不存在 : ");
                });
    }

    private void getDownloadAppVersion()
    {
        // Read synchronously, so the value is whatever ClientIdManager holds when onCreate reaches
        // this call. A null name is appended as the text "null".
        String app = ClientIdManager.getInstance().getRecommendAPPPackageName();
        String url = "https://play.google.com/store/apps/details?id=" + app + "&hl=it";
        // Uses the same scrape as checkAppVersion, but the cell text is never inspected: any
        // successful fetch that has the cell counts as the app still being listed.
        Flowable.just(url)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String url) throws Exception {
                        final Document document = Jsoup.connect(url)
                                .timeout(15000)
                                .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                                .referrer("http://www.google.com").get();
                        final Elements elements = document.select(".hAyfc .htlgb");
                        final String content = elements.get(7).ownText();
                        return content;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s ->
                {
                    // Cleared on success, so a later run can unblock an app that an earlier run
                    // had marked blocked.
                    PreferencesUtility.setDownloadAppIsBlock(false);
                    L.d("AppUtil", " 音乐下载器还在google play中 : ");
                }, throwable -> {
                    // A fetch that fails (a timeout, no network, a server error) says nothing of
                    // the listing and leaves the flag as it was. The store's "not found" or a page
                    // without the cells sets it to true.
                    if (throwable instanceof IOException && !(throwable instanceof HttpStatusException
                            && ((HttpStatusException) throwable).getStatusCode() == 404)) {
                        return;
                    }
                    L.d("AppUtil", " app id 不存在 : ");
                    PreferencesUtility.setDownloadAppIsBlock(true);
                });
    }

    /**
     * Runs the package scan off the main thread and stores the result on the main thread. A
     * failure in the scan stores false rather than leaving the old value.
     */
    private void isDownloadAppInstall()
    {
        Flowable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) throws Exception
                    {
                        Boolean isInstalled = AppUtil.isAvilible(MusicApp.mContext, ClientIdManager.getInstance().getRecommendAPPPackageName());
                        return isInstalled;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isInstalled) throws Exception
                    {
                        PreferencesUtility.setDownloadAppIsInstalled(isInstalled);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        PreferencesUtility.setDownloadAppIsInstalled(false);
                    }
                });
    }

    /**
     * Collects every installed package name with flags 0, then tests membership with
     * List.contains. For example, a target "com.example.player" returns true only when that exact
     * name is installed. A null package list yields an empty name list and so false.
     */
    private boolean isAvilible(Context context, String appPackageName)
    {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        //从packageInfos中将包名逐一取出，压入packageNames中
        if(packageInfos != null)
        {
            for(int i = 0; i < packageInfos.size(); i++)
            {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(appPackageName);
    }
}
