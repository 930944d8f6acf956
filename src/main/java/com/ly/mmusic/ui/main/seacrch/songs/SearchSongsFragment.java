/*
 * Shows SoundCloud song search results for a keyword, one page at a time, with ads around them.
 * setKeyWord stores the keyword; when the keyword changes, it resets offset and raises
 * isNewKeyWord. setUserVisibleHint or loadData then calls getMusicByNetWork, which cancels the
 * previous request and asks for LIMIT songs starting at offset. On success it fills in singer and
 * path for each song, replaces the list for a new keyword or appends to it otherwise, and advances
 * offset; scrolling to the end asks for the next page the same way. A native ad in ad_layout is
 * removed once results arrive, a Google native ad replaces the Facebook one when that fails, and
 * an interstitial is prepared only when enough time has passed since the last ad.
 */
package com.ly.mmusic.ui.main.seacrch.songs;

import android.music.com.adslib.AdBuilder;
import android.music.com.adslib.AdLayout;
import android.music.com.adslib.Constants;
import android.music.com.adslib.IAdLoader;
import android.music.com.adslib.OnAdLoadedListener;
import android.music.com.adslib.PreferencesUtility;
import android.music.com.adslib.google.loader.GoogleNativeAdLoader;
import android.music.com.adslib.view.FullScreenAdLayout;
import android.music.com.mta.MTAManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.ad.AdShowManager;
import com.ly.mmusic.base.BaseFragment;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.soundcloud.SearchListBean;
import com.ly.mmusic.manager.ClientIdManager;
import com.ly.mmusic.network.SoundCloudRequestService;
import com.ly.mmusic.ui.adapter.SearchSongsAdapter;
import com.ly.mmusic.ui.widget.MyLinearLayoutManager;
import com.ly.mmusic.ui.widget.decoration.ListItemDivider;
import com.ly.mmusic.util.BeanTransformUtils;
import com.ly.mmusic.util.SizeUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 歌曲搜索列表界面
 */
public class SearchSongsFragment extends BaseFragment {
    private static final String TAG = "SearchSongsFragment";
    private SearchSongsAdapter mSearchSongsAdapter;
    private NativeAdsManager mNativeAdsManager;
    private String keyWord;
    private static final int LIMIT = 20;//每页请求的数量
    /**
     * Start index sent with each request. It grows by the size of every page received and returns
     * to 0 only when setKeyWord gets a different keyword; setUserVisibleHint reads 0 as nothing
     * loaded yet.
     */
    private int offset = 0;
    private int page = 0;
    private MyLinearLayoutManager mLinearLayoutManager;
    private XRecyclerView mRecyclerView;
    /**
     * The request in flight, with its delay and its retry: cancelled when the next one is sent, so
     * that only the latest response reaches the list, and when the view is destroyed.
     */
    private Subscription mSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_songs, container, false);
    }

    private SmoothProgressBar mProgressBar;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initInterstitialAd();
        View view = getView();
        // Needs the inflated view from getView, so it runs here rather than in onCreateView; it
        // looks up ad_layout and starts the native ad load.
        loadBGNativeAd(view);
        mProgressBar = (SmoothProgressBar) view.findViewById(R.id.progressBar);
        mLinearLayoutManager = new MyLinearLayoutManager(getActivity());
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new ListItemDivider(SizeUtils.dp2Px(MusicApp.mContext, 8.0F), false));
        mSearchSongsAdapter = new SearchSongsAdapter(getActivity(), mNativeAdsManager);
        mRecyclerView.setAdapter(mSearchSongsAdapter);
        mRecyclerView.setLoadingMoreProgressStyle(17);
        mRecyclerView.setPullRefreshEnabled(false);
        // Paging stays off until a page with at least one song arrives, and onNext turns it on
        // then.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Asks for the next page from the current offset with no delay; isNewKeyWord is
                // false by then, so the page is appended.
                getMusicByNetWork(0);
            }

        });
        // A keyword passed as the "keyWord" argument is searched at once with a 3-second delay. If
        // the key is missing, keyWord stays null and getMusicByNetWork only hides the spinner.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            keyWord = arguments.getString("keyWord");
            getMusicByNetWork(3);
        }
    }

    /**
     * Prepares an interstitial only when the time since the stored last ad display, compared in
     * milliseconds, exceeds AdShowManager.MIN; otherwise nothing is loaded.
     */
    private void initInterstitialAd() {
        long currentTimeMillis = System.currentTimeMillis();
        long adShowCurrentTime = PreferencesUtility.getADShowCurrentTime(MusicApp.mContext);
        long result = currentTimeMillis - adShowCurrentTime;
        if (result > AdShowManager.MIN) {
            AdShowManager.getInstance().initInterstitialAd(getContext());
        }
    }

    /**
     * Decides between replacing and appending in onNext. setKeyWord raises it for a changed
     * keyword and every successful page clears it, so only the first page of a new search replaces
     * the list.
     */
    private boolean isNewKeyWord = false;

    /**
     * A null or empty keyword is ignored, leaving keyword, offset and flag as they were. The same
     * keyword clears the flag and keeps offset, so any further load continues the current list.
     * Example: after "rock" has loaded two pages, offset is 40, and setKeyWord("jazz") sets it to
     * 0 and isNewKeyWord to true.
     */
    public void setKeyWord(String keyWord) {
        if (keyWord != null && keyWord.length() != 0) {
            if (keyWord.equals(this.keyWord)) {
                isNewKeyWord = false;
            } else {
                offset = 0;
                isNewKeyWord = true;
            }
            this.keyWord = keyWord;
        }
    }

    /**
     * Makes the ad container visible, then starts the delayed search; setUserVisibleHint calls it.
     */
    public void loadData() {
        showAd();
        // 加载网络数据
        searchData();
    }

    /**
     * Turns the spinner on and searches with the 3-second delay; onError reuses it to try again.
     */
    private void searchData() {
        mProgressBar.setVisibility(View.VISIBLE);
        getMusicByNetWork(3);
    }

    /**
     * 使用SoundCloud公开接口获取歌曲列表数据
     *
     * @param delayTime 延迟请求秒数
     */
    private void getMusicByNetWork(int delayTime) {
        // Nothing is requested and nothing is tracked until a keyword is set; the spinner stops.
        if (keyWord == null) {
            mProgressBar.setVisibility(View.GONE);
            return;
        }

        // Logged on every request, so load-more pages and retries are counted as well as first
        // searches.
        Properties properties = new Properties();
        properties.setProperty("keyword", keyWord);
        MTAManager.getInstance().trackCustomKVEvent(getContext(), "search_keyword", properties);
        if (mSubscription != null) {
            mSubscription.cancel();
        }
        // The delay holds back the delivered page by delayTime seconds, and results are handed to
        // the main thread so that onNext can touch the list.
        SoundCloudRequestService.createSoundCloudV2Service()
                .searchSongs(keyWord, String.valueOf(offset), String.valueOf(LIMIT))
                .delay(delayTime, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchListBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Kept so that the next request or onDestroyView can cancel this one.
                        mSubscription = s;
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(SearchListBean bean) {
                        // An empty response leaves everything as it was, including the spinner and
                        // the load-more indicator, and offset does not move.
                        if (bean == null || bean.getCollection() == null) {
                            return;
                        }

                        // The page's size before the blocked titles are dropped: the server's
                        // offset counts them.
                        int received = bean.getCollection().size();
                        BeanTransformUtils.replaceNoPermissSongs(bean.getCollection());

                        if (mRecyclerView != null) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                        // Returns before touching the adapter once the fragment is detached; only
                        // the list's visibility has been changed by then.
                        if (getActivity() == null) return;

                        // Each song takes its singer from user.username, or "unknown" when the
                        // user or name is missing. Its path comes from stream_url, or is an empty
                        // string when that is null.
                        for (int i = 0; i < bean.getCollection().size(); i++) {
                            MusicInfoBean local = bean.getCollection().get(i);
                            if (local.user != null && local.user.username != null) {
                                local.singer = local.user.username;
                            } else {
                                local.singer = "unknown";
                            }

                            local.path = local.stream_url == null ? "" : local.stream_url;
                        }
                        // Example: the first page after setKeyWord("jazz") replaces the "rock"
                        // results, and the next "jazz" page is added after them.
                        if (isNewKeyWord) {
                            mSearchSongsAdapter.setData(bean.getCollection());
                        } else {
                            mSearchSongsAdapter.addData(bean.getCollection());
                        }
                        mProgressBar.setVisibility(View.GONE);
                        // Paging follows the page size after blocked songs are dropped, so a page
                        // whose songs were all removed turns load-more off.
                        if (bean.getCollection().size() > 0) {
                            mRecyclerView.setLoadingMoreEnabled(true);
                        } else {
                            mRecyclerView.setLoadingMoreEnabled(false);
                        }
                        mRecyclerView.loadMoreComplete();
                        // Example: 20 songs received with 3 removed shows 17 but moves offset from
                        // 0 to 20, so the next page starts at 20.
                        offset += received;
                        // Once results show, any native ad still in the container is taken out.
                        if (ad_layout != null && ad_layout.getChildCount() > 0) {
                            ad_layout.removeAllViews();
                        }
                        isNewKeyWord = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Calls setCurrentPosition on ClientIdManager and repeats the same search
                        // after 3 seconds, until the view is destroyed. offset is unchanged,
                        // because it only grows on success.
                        ClientIdManager.getInstance().setCurrentPosition();
                        searchData();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void showAd() {
        if (ad_layout != null) {
            ad_layout.setVisibility(View.VISIBLE);
        }
    }

    public void hideAd() {
    }

    /**
     * Facebook native ad view, tried first and added to ad_layout when it loads.
     */
    private FullScreenAdLayout fullScreenAdLayout;
    /**
     * Fallback loader, created only when the Facebook ad fails and released in onDestroy.
     */
    private IAdLoader iAdLoader;
    /**
     * Container for whichever native ad loads; it is emptied when search results arrive.
     */
    private NativeAdLayout ad_layout;

    @Override
    public void onDestroyView() {
        if (mSubscription != null) {
            mSubscription.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (iAdLoader != null) {
            iAdLoader.destroy();
        }
        super.onDestroy();
    }

    /**
     * The listener is set before initAd starts the load, so no callback is missed. On success the
     * Facebook view is added if the container is empty. On error a big Google native ad is
     * requested, and it replaces anything already in the container.
     */
    private void loadBGNativeAd(final View parentView) {
        ad_layout = (NativeAdLayout) parentView.findViewById(R.id.ad_layout);
        fullScreenAdLayout = new FullScreenAdLayout(getContext(), null);
        fullScreenAdLayout.setOnNativeAdLoadedListener(new AdLayout.OnNativeAdLoadedListener() {
            @Override
            public void onInit() {

            }

            @Override
            public void onSuccess() {
                // 广告插入
                if (ad_layout != null && fullScreenAdLayout != null && ad_layout.getChildCount() < 1) {
                    // Skipped when the container already holds a view, so a repeated success or an
                    // earlier ad is not stacked.
                    ad_layout.addView(fullScreenAdLayout);
                }
            }

            @Override
            public void onError() {
                // Facebook广告失败时改用Google原生广告
                if (getActivity() != null) {
                    // Stored in the field so that onDestroy can destroy it.
                    iAdLoader = new GoogleNativeAdLoader();
                    AdBuilder adBuilder = new AdBuilder.Builder(getActivity(), "YOUR_ADMOB_NATIVE_AD_UNIT_ID")
                            .setAdType(Constants.AdsTypeConstants.NATIVE_AD_BIG)
                            .setOnAdLoadedListener(new OnAdLoadedListener() {
                                @Override
                                public void onSuccess(View view) {
                                    ad_layout.removeAllViews();
                                    ad_layout.addView(view);
                                }

                                @Override
                                public void onFailed() {

                                }

                                @Override
                                public void onClicked() {

                                }

                                @Override
                                public void onClose() {

                                }
                            }).build();
                    iAdLoader.loadAd(adBuilder);
                }
            }
        });
        // Starts the Facebook load into ad_layout with the "big" layout.
        fullScreenAdLayout.initAd("big", "YOUR_FACEBOOK_PLACEMENT_ID", ad_layout);
    }

    /**
     * Loads when the page becomes visible with nothing loaded yet (offset 0) and a non-empty
     * keyword. It also loads whenever a changed keyword is pending, even when the page is being
     * hidden. Example: setKeyWord("jazz") after "rock" makes the next call load regardless of
     * visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if ((isVisibleToUser && offset == 0 &&
                (keyWord != null && keyWord.length() > 0))
                || isNewKeyWord) {
            loadData();
        }
    }
}
