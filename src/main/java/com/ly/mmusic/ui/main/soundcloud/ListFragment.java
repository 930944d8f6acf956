/*
 * Shows one SoundCloud chart chosen by the LIST_TYPE argument: type 1 asks getTop for "top" and
 * type 2 for "trending", each with "0" and "100". Each response entry that carries a track becomes
 * a MusicInfoBean row with a singer and a "/stream" path, and the rows replace the adapter data in
 * one step. The chart loads in onActivityCreated, again on pull-to-refresh, and whenever the page
 * becomes visible with an empty list. Success and error both hide the spinner and end the refresh
 * indicator. The last request's subscription is kept so onDestroyView can cancel it.
 */
package com.ly.mmusic.ui.main.soundcloud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseFragment;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.soundcloud.TopBean;
import com.ly.mmusic.bean.soundcloud.TopMusicInfoBean;
import com.ly.mmusic.network.SoundCloudRequestService;
import com.ly.mmusic.ui.adapter.RemoteMusicAdapter;
import com.ly.mmusic.ui.widget.MyLinearLayoutManager;
import com.ly.mmusic.ui.widget.decoration.ListItemDivider;
import com.ly.mmusic.util.SizeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ListFragment extends BaseFragment {

    /**
     * 列表种类 TOP 50 (热门)
     */
    public static final int LIST_TYPE_TOP_50 = 1;

    /**
     * 列表种类 NEW & HOT (最新)
     */
    public static final int LIST_TYPE_NEW_HOT = 2;

    /**
     * Argument key holding the list type. A missing key reads as 0, which matches neither type, so
     * nothing loads.
     */
    public static final String LIST_TYPE = "list_type";
    private ProgressBar progressBar;
    private XRecyclerView mRecyclerView;

    private RemoteMusicAdapter mRemoteMusicAdapter;
    /**
     * Set by each request's onSubscribe, so it holds only the most recent one.
     */
    private Subscription mSubscription;

    /**
     * Read from the arguments in onActivityCreated. It is 0 before that, so no earlier call loads
     * anything.
     */
    private int type;

    /**
     * Returns a new fragment on each call; the caller must set LIST_TYPE in its arguments before
     * it is attached.
     */
    public static ListFragment getInstance() {
        ListFragment listFragment = new ListFragment();
        return listFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progressBar);
        // The spinner stays until the first response or error arrives.
        progressBar.setVisibility(View.VISIBLE);
        mRecyclerView = view.findViewById(R.id.list_rv);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new ListItemDivider(SizeUtils.dp2Px(MusicApp.mContext, 8.0F)));
        mRemoteMusicAdapter = new RemoteMusicAdapter(getContext(), R.layout.layout_local_music_item);
        mRemoteMusicAdapter.setOnAddFragmentListener(mOnAddFragmentListener);
        mRecyclerView.setAdapter(mRemoteMusicAdapter);
        // The chart has no paging; pull-to-refresh reloads the whole chart and replaces the list.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRefreshProgressStyle(17);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reloads the same chart; refreshComplete in the request's callbacks ends the pull
                // indicator.
                switch (type) {
                    case LIST_TYPE_TOP_50:
                        getTop50();
                        break;
                    case LIST_TYPE_NEW_HOT:
                        getNewHot();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The type is known only from here, after the views exist, so the first load starts here
        // rather than in onViewCreated.
        type = getArguments().getInt(LIST_TYPE);

        switch (type) {
            case LIST_TYPE_TOP_50:
                getTop50();
                break;
            case LIST_TYPE_NEW_HOT:
                getNewHot();
                break;
            default:
                break;
        }
    }


    /**
     * Requests the "top" chart and replaces the list with its tracks.
     */
    private void getTop50() {
        SoundCloudRequestService.createSoundCloudV2Service()
                .getTop("top", "0", "100")
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TopBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        mSubscription = s;
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(TopBean topBean) {
                        // A null or empty response leaves the current list as it is, but the
                        // spinner and refresh indicator still stop.
                        if (topBean != null && topBean.collection != null && topBean.collection.size() > 0) {
                            List<MusicInfoBean> mTopMusicInfoBeans = new ArrayList<>();
                            for (TopMusicInfoBean infoBean : topBean.collection) {
                                // Entries without a track are skipped, so the list can be shorter
                                // than the response.
                                if (infoBean.track == null) {
                                    continue;
                                }
                                // Without a user name, the singer is left as received rather than
                                // set to a default.
                                if (infoBean.track.user != null && infoBean.track.user.username != null) {
                                    infoBean.track.singer = infoBean.track.user.username;
                                }
                                // Example: a track whose uri is u gets the path u + "/stream".
                                infoBean.track.path = infoBean.track.uri + "/stream";
                                mTopMusicInfoBeans.add(infoBean.track);
                            }
                            mRemoteMusicAdapter.setData(mTopMusicInfoBeans);
                        }
                        progressBar.setVisibility(View.GONE);
                        mRecyclerView.refreshComplete();
                    }

                    // No retry here: the list keeps its old rows, and a pull-to-refresh or a later
                    // visible hint with an empty list loads again.
                    @Override
                    public void onError(Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same as getTop50, except that it asks for the "trending" chart.
     */
    private void getNewHot() {
        SoundCloudRequestService.createSoundCloudV2Service()
                .getTop("trending", "0", "100")
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TopBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        mSubscription = s;
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(TopBean topBean) {
                        if (topBean != null && topBean.collection != null && topBean.collection.size() > 0) {
                            List<MusicInfoBean> mTopMusicInfoBeans = new ArrayList<>();
                            for (TopMusicInfoBean infoBean : topBean.collection) {
                                if (infoBean.track == null) {
                                    continue;
                                }
                                if (infoBean.track.user != null && infoBean.track.user.username != null) {
                                    infoBean.track.singer = infoBean.track.user.username;
                                }
                                infoBean.track.path = infoBean.track.uri + "/stream";
                                mTopMusicInfoBeans.add(infoBean.track);
                            }
                            mRemoteMusicAdapter.setData(mTopMusicInfoBeans);
                        }
                        progressBar.setVisibility(View.GONE);
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reloads when the page is shown with an empty list, such as after a failed first load. A null
     * adapter means the view does not exist yet, and type 0 before onActivityCreated matches no
     * case.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mRemoteMusicAdapter != null && mRemoteMusicAdapter.getData() != null && mRemoteMusicAdapter.getData().size() == 0) {
            switch (type) {
                case LIST_TYPE_TOP_50:
                    getTop50();
                    break;
                case LIST_TYPE_NEW_HOT:
                    getNewHot();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A chart request still running would fill the views of the destroyed page; a new view
        // loads again in onActivityCreated.
        if (mSubscription != null) {
            mSubscription.cancel();
        }
    }

}
