/*
 * Shows paged playlist search results from a SoundCloud v2 request in a load-more list. The
 * keyword comes from the fragment arguments in onActivityCreated or from setKeyWord, and
 * setUserVisibleHint then calls loadData; scrolling to the end calls getMusicByNetWork directly.
 * Every request sends keyWord, offset and LIMIT, cancels the one before it, and delivers its
 * result on the main thread, where onNext replaces the list for a new keyword or appends to it.
 * offset counts the playlists received so far and is the only paging state, so it must stay in
 * step with what the adapter holds.
 */
package com.ly.mmusic.ui.main.seacrch.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseFragment;
import com.ly.mmusic.bean.soundcloud.PlayListBean;
import com.ly.mmusic.network.SoundCloudRequestService;
import com.ly.mmusic.ui.adapter.SearchPlayListAdapter;
import com.ly.mmusic.ui.widget.MyLinearLayoutManager;
import com.ly.mmusic.ui.widget.decoration.ListItemDivider;
import com.ly.mmusic.util.L;
import com.ly.mmusic.util.SizeUtils;

import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 搜索结果:playlist
 */

public class SearchPlaylistFragment extends BaseFragment {

    /**
     * Page size per request; offset grows by the count returned, not by this constant.
     */
    private static final int LIMIT = 20;
    private XRecyclerView mXRecyclerView;
    private SearchPlayListAdapter mSearchPlayListAdapter;
    private MyLinearLayoutManager mLinearLayoutManager;

    /**
     * Start of the next page; reset to 0 by setKeyWord when the keyword changes.
     */
    private int offset = 0;
    private String keyWord;
    /**
     * Set by setKeyWord for a different keyword and cleared at the end of onNext, it decides
     * between setData and addData.
     */
    private boolean isNewKeyWord = false;
    private ProgressBar progressBar;
    /**
     * The request in flight, cancelled when the next one is sent so that only the latest response
     * reaches the list.
     */
    private Subscription mSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_common, container, false);
        mXRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        mLinearLayoutManager = new MyLinearLayoutManager(getActivity());
        mXRecyclerView.setHasFixedSize(true);
        mXRecyclerView.setLayoutManager(mLinearLayoutManager);
        mXRecyclerView.addItemDecoration(new ListItemDivider(SizeUtils.dp2Px(MusicApp.mContext, 8.0F), false));
        mSearchPlayListAdapter = new SearchPlayListAdapter(getActivity(), R.layout.item_play_list);
        // Hands the adapter the listener inherited from BaseFragment.
        mSearchPlayListAdapter.setOnAddFragmentListener(mOnAddFragmentListener);

        mXRecyclerView.setAdapter(mSearchPlayListAdapter);
        mXRecyclerView.setPullRefreshEnabled(false);
        // Load-more stays off until a response brings at least one playlist.
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLoadingMoreProgressStyle(17);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                L.d("SearchAlbumFragment", "--------onLoadMore------");
                // Uses the current offset, so each scroll to the end asks for the page after the
                // playlists already received.
                getMusicByNetWork();
            }
        });

        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looks up the recycler view and progress bar again from the view that onCreateView
        // returned.
        mXRecyclerView = (XRecyclerView)view.findViewById(R.id.recyclerView);
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // A fragment created with arguments fetches its first page here; since isNewKeyWord is
        // false, the items go through addData.
        if (bundle != null) {
            progressBar.setVisibility(View.VISIBLE);
            keyWord = bundle.getString("keyWord");
            getMusicByNetWork();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Skips null or empty input. The same keyword leaves offset and the list alone; a new one,
     * e.g. "lofi" after "piano", sets offset to 0 and isNewKeyWord to true so the next
     * setUserVisibleHint loads a fresh first page.
     */
    public void setKeyWord(String keyWord) {
        if (keyWord == null || keyWord.length() == 0)
            return;
        if (keyWord.equals(this.keyWord)) {
            isNewKeyWord = false;
        } else {
            offset = 0;
            isNewKeyWord = true;//setUserVisibleHint会调用本类loadData加载数据
        }
        this.keyWord = keyWord;
    }

    /**
     * Expects onCreateView to have run, because it uses progressBar.
     */
    public void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        getMusicByNetWork();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The offset == 0 test loads only when the page is visible before anything has been
        // received; a pending new keyword loads regardless of visibility.
        if ((isVisibleToUser && offset == 0 && keyWord != null && keyWord.length() > 0)
                || isNewKeyWord) {
            loadData();
        }
    }

    private void getMusicByNetWork() {
        // Cancelling the earlier subscription stops a slower response from adding a stale page
        // once a newer request is out.
        if (mSubscription != null) {
            mSubscription.cancel();
        }
        SoundCloudRequestService.createSoundCloudV2Service()
                .getPlayList(keyWord, String.valueOf(offset), String.valueOf(LIMIT))
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlayListBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        mSubscription = s;
                        // Requests Integer.MAX_VALUE items up front so the single response is
                        // passed on without more request calls.
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(PlayListBean playListBean) {
                        L.d("SearchPlaylistFragment", "---------onNext--------");
                        // A missing or empty collection leaves the offset unchanged and ends the
                        // paging; for a new keyword it empties the list.
                        if (playListBean != null && playListBean.collection != null
                                && playListBean.collection.size() > 0) {
                            if (isNewKeyWord) {
                                mSearchPlayListAdapter.setData(playListBean.collection);
                            } else {
                                mSearchPlayListAdapter.addData(playListBean.collection);
                            }
                            // Example: pages of 20, 20 and 5 move offset from 0 to 20, 40 and 45,
                            // which is the start of the next request.
                            offset += playListBean.collection.size();
                            if (playListBean.collection.size() <= 0) {
                                mXRecyclerView.setLoadingMoreEnabled(false);
                            }
                            // A page with items always re-enables load-more, even if it is shorter
                            // than LIMIT; only an empty response turns it off.
                            if (playListBean.collection.size() > 0) {
                                mXRecyclerView.setLoadingMoreEnabled(true);
                            }
                        } else {
                            if (isNewKeyWord) {
                                mSearchPlayListAdapter.setData(Collections.emptyList());
                            }
                            mXRecyclerView.setLoadingMoreEnabled(false);
                        }
                        // Closes the load-more state for both outcomes above.
                        mXRecyclerView.loadMoreComplete();
                        progressBar.setVisibility(View.GONE);
                        // Cleared after every response so that load-more pages append.
                        isNewKeyWord = false;
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the progress bar is hidden and load-more is closed, but
                        // load-more stays enabled and isNewKeyWord keeps its value, so the next
                        // scroll retries the same offset.
                        L.d("SearchPlaylistFragment", "---------onError--------"+t.getMessage());
                        progressBar.setVisibility(View.GONE);
                        mXRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
