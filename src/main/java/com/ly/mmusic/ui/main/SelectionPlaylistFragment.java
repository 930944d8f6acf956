/*
 * Loads the home page's themed playlist sections from the SoundCloud v2 service and shows them in
 * a pull-to-refresh XRecyclerView. The views are found in onViewCreated, and the list is set up in
 * onActivityCreated, which then starts the first fetch. Pulling to refresh, or becoming visible
 * while the adapter holds no items, fetches again. On the main thread each result drops entries
 * that carry system_playlists before it reaches the adapter. After a result or an error, the
 * progress bar hides and the refresh spinner ends.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseAdsFragment;
import com.ly.mmusic.bean.soundcloud.SelectionPlaylistBean;
import com.ly.mmusic.network.SoundCloudRequestService;
import com.ly.mmusic.ui.adapter.SelectionPlaylistAdapter;
import com.ly.mmusic.ui.widget.decoration.PlaylistItemDivider;
import com.ly.mmusic.util.L;
import com.ly.mmusic.util.SizeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ListIterator;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 *  描述：首页各主题的歌单列表界面
 *  @see SelectionPlaylistAdapter
 */

public class SelectionPlaylistFragment extends BaseAdsFragment {
    private static final String TAG = "SelectionPlaylistFragment";

    /**
     * Created in initView and null before it; setUserVisibleHint relies on that null to skip
     * fetching before the list exists.
     */
    private SelectionPlaylistAdapter mSelectionPlaylistAdapter;
    private ProgressBar progressBar;
    private XRecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.list_rv);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Stays visible until the first fetch delivers a result or an error.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because onNext in getData writes to mSelectionPlaylistAdapter.
        initView();
        getData();
    }

    private void initView() {
        mSelectionPlaylistAdapter = new SelectionPlaylistAdapter(getContext());
        mSelectionPlaylistAdapter.setOnAddFragmentListener(mOnAddFragmentListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Both divider sizes are converted from dp to pixels, here 10dp and 20dp.
        mRecyclerView.addItemDecoration(new PlaylistItemDivider(SizeUtils.dp2Px(MusicApp.mContext, 10), SizeUtils.dp2Px(MusicApp.mContext, 20)));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mSelectionPlaylistAdapter);
        // Only pull-to-refresh is enabled and onLoadMore is empty, so the list never pages.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRefreshProgressStyle(17);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private void getData() {
        // Each call builds a new service and a new request, and the result is delivered on the
        // main thread so it can touch the views.
        SoundCloudRequestService.createSoundCloudV2Service()
                .getPlayList()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SelectionPlaylistBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Asks for every item at once, so the stream is never held back by demand.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(SelectionPlaylistBean selectionPlaylistBean) {
                        L.d(TAG, " selectionPlaylistBean onNext : " + selectionPlaylistBean);
                        if (selectionPlaylistBean != null) {
                            // Only collections with more than two entries replace the adapter
                            // data; a null or shorter collection leaves the old rows in place,
                            // though the spinners still stop.
                            if (selectionPlaylistBean.collection != null && selectionPlaylistBean.collection.size() > 2) {
                                L.d(TAG, " selectionPlaylistBean.collection : " + selectionPlaylistBean.collection);
                                // get(0) cannot fail here because the size check above guarantees
                                // at least three entries.
                                L.d(TAG, " selectionPlaylistBean.collection items : " + selectionPlaylistBean.collection.get(0).items);
                                // ListIterator.remove drops entries during the loop without a
                                // ConcurrentModificationException; for example [A with
                                // system_playlists, B, C] becomes [B, C]. The response's own list
                                // is changed in place and then handed to the adapter.
                                final ListIterator<SelectionPlaylistBean.SelectionPlaylistInfoBean> iterator = selectionPlaylistBean.collection.listIterator();
                                while (iterator.hasNext()) {
                                    final SelectionPlaylistBean.SelectionPlaylistInfoBean next = iterator.next();
                                    if (next.system_playlists != null) {
                                        iterator.remove();
                                    }
                                }
                                mSelectionPlaylistAdapter.setData(selectionPlaylistBean.collection);
                            }
                        }
                        // Runs for a null bean as well, so the progress bar never stays up after a
                        // response.
                        progressBar.setVisibility(View.GONE);
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors are only logged; the adapter keeps whatever it showed before.
                        L.d(TAG, " selectionPlaylistBean onError : " + t.getMessage());
                        progressBar.setVisibility(View.GONE);
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     *  描述：只有当前页面可见时，才刷新页面
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refetches only when the page turns visible, the adapter already exists and its data is
        // an empty list.
        if (isVisibleToUser) {
            if (mSelectionPlaylistAdapter != null && mSelectionPlaylistAdapter.getData() != null && mSelectionPlaylistAdapter.getData().size() == 0) {
                getData();
            }
        }
    }
}
