/*
 * Shows paged album search results from a SoundCloud v2 request in a load-more list. A keyword
 * comes either from the fragment arguments in onActivityCreated or through setKeyWord, after which
 * setUserVisibleHint calls loadData; both paths end in getMusicByNetWork. Responses arrive on the
 * main thread, where onNext either replaces the list for a new keyword or appends to it, and
 * advances offset by the number of items received. offset, keyWord, isNewKeyWord and mSubscription
 * are shared by these callbacks, and isNewKeyWord is cleared after each response so that later
 * pages append.
 */
package com.ly.mmusic.ui.main.seacrch.album;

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
import com.ly.mmusic.bean.soundcloud.SearchAlbumBean;
import com.ly.mmusic.network.SoundCloudRequestService;
import com.ly.mmusic.ui.adapter.SearchAlbumAdapter;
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
 * 搜索结果:album
 */

public class SearchAlbumFragment extends BaseFragment {

    /**
     * Page size sent with every request; offset advances by the items actually returned, not by
     * this value.
     */
    private static final int LIMIT = 20;
    private XRecyclerView mXRecyclerView;
    private SearchAlbumAdapter mSearchAlbumAdapter;
    private MyLinearLayoutManager mLinearLayoutManager;

    /**
     * Count of albums already received for the current keyword, sent as the start of the next
     * page; setKeyWord sets it back to 0 only when the keyword changes.
     */
    private int offset = 0;
    private String keyWord;
    /**
     * True between a keyword change and its first response, telling onNext to replace the list
     * rather than append to it.
     */
    private boolean isNewKeyWord = false;
    private ProgressBar progressBar;
    /**
     * The request in flight, cancelled when the next one is sent so that only the latest response
     * reaches the list.
     */
    private Subscription mSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_common, container, false);
        mXRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        mLinearLayoutManager = new MyLinearLayoutManager(getActivity());
        mXRecyclerView.setHasFixedSize(true);
        mXRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The 8dp spacing is converted to pixels before it reaches the divider.
        mXRecyclerView.addItemDecoration(new ListItemDivider(SizeUtils.dp2Px(MusicApp.mContext, 8.0F), false));
        mSearchAlbumAdapter = new SearchAlbumAdapter(getActivity(), R.layout.item_play_list);
        // Hands the adapter the listener inherited from BaseFragment.
        mSearchAlbumAdapter.setOnAddFragmentListener(mOnAddFragmentListener);

        mXRecyclerView.setAdapter(mSearchAlbumAdapter);
        // Pull-to-refresh stays off, and load-more starts off until onNext gets a page with items.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLoadingMoreProgressStyle(17);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                L.d("SearchAlbumFragment", "--------onLoadMore------");
                // Requests the next page from the current offset; this path does not show
                // progressBar.
                getMusicByNetWork();
            }
        });

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.d("SearchAlbumFragment", "--------onActivityCreated------");
        Bundle bundle = getArguments();
        // Without arguments nothing loads here; with them, isNewKeyWord is still false, so this
        // first page goes through addData rather than setData.
        if (bundle != null) {
            progressBar.setVisibility(View.VISIBLE);
            keyWord = bundle.getString("keyWord");
            getMusicByNetWork();
        }
    }

    /**
     * Null or empty keywords are ignored. Repeating the current keyword keeps offset and the list,
     * while a different one, such as "rock" after "jazz", resets offset to 0 and sets isNewKeyWord
     * so the next setUserVisibleHint reloads and replaces the list.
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
     * Expects onCreateView to have run, because it touches progressBar.
     */
    public void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        getMusicByNetWork();
    }

    private void getMusicByNetWork() {
        // Cancelling the earlier subscription keeps its response out of onNext, so a stale page
        // cannot land in the list after a newer request.
        if (mSubscription != null) {
            mSubscription.cancel();
        }
        SoundCloudRequestService.createSoundCloudV2Service()
                .getAlbum(keyWord, String.valueOf(offset), String.valueOf(LIMIT))
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchAlbumBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        mSubscription = s;
                        // Asks for Integer.MAX_VALUE items at once so the response is delivered
                        // without further request calls.
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(SearchAlbumBean searchAlbumBean) {
                        // A null or empty collection leaves the offset unchanged and ends the
                        // paging; for a new keyword it empties the list.
                        if (searchAlbumBean != null && searchAlbumBean.collection != null
                                && searchAlbumBean.collection.size() > 0) {
                            if (isNewKeyWord) {
                                mSearchAlbumAdapter.setData(searchAlbumBean.collection);
                            } else {
                                mSearchAlbumAdapter.addData(searchAlbumBean.collection);
                            }
                            // Example: a first page of 20 gives offset 20, so the next request
                            // sends "20"; a following page of 7 makes it 27.
                            offset += searchAlbumBean.collection.size();
                            if (searchAlbumBean.collection.size() <= 0) {
                                mXRecyclerView.setLoadingMoreEnabled(false);
                            }
                            // Any non-empty page keeps load-more on, even one shorter than LIMIT;
                            // paging stops only when a later request comes back empty.
                            if (searchAlbumBean.collection.size() > 0) {
                                mXRecyclerView.setLoadingMoreEnabled(true);
                            }
                        } else {
                            if (isNewKeyWord) {
                                mSearchAlbumAdapter.setData(Collections.emptyList());
                            }
                            mXRecyclerView.setLoadingMoreEnabled(false);
                        }
                        // Ends the load-more state whether or not items arrived.
                        mXRecyclerView.loadMoreComplete();
                        progressBar.setVisibility(View.GONE);
                        isNewKeyWord = false;
                    }

                    @Override
                    public void onError(Throwable t) {
                        L.d("SearchAlbumFragment", "--------onError------" + t.getMessage());
                        progressBar.setVisibility(View.GONE);
                        // A failed request turns load-more off and clears isNewKeyWord, so
                        // scrolling does not retry it; offset keeps its value.
                        mXRecyclerView.setLoadingMoreEnabled(false);
                        isNewKeyWord = false;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads when the page becomes visible before anything has been received (offset 0 with a
        // non-empty keyword), or whenever a new keyword is pending, even if the page is being
        // hidden.
        if ((isVisibleToUser && offset == 0 && keyWord != null && keyWord.length() > 0)
                || isNewKeyWord) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
