/*
 * Shows, as a three-column staggered grid, the playlists of the first section of the v2
 * getPlayList response whose urn contains "soundcloud:selections". Tapping a cell passes that
 * PlayListInfoBean and the tapped view to the inherited mOnAddFragmentListener with
 * SONG_LIST_FRAGMENT. Views are found in onViewCreated and the grid is set up in
 * onActivityCreated. onResume and becoming visible start a fetch only while the adapter holds no
 * items. The latest request's subscription is kept so onDestroyView can cancel it.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseFragment;
import com.ly.mmusic.bean.soundcloud.PlayListBean;
import com.ly.mmusic.bean.soundcloud.SelectionPlaylistBean;
import com.ly.mmusic.listener.OnItemClickListener;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.network.SoundCloudRequestService;
import com.ly.mmusic.ui.adapter.GridAdapter;
import com.ly.mmusic.ui.widget.decoration.NewItemDivider;
import com.ly.mmusic.util.SizeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 *  描述：首页最近热门更新中各title的歌单列表
 *
 */
public class SoundCloudGenresFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private GridAdapter mGridAdapter;
    private ProgressBar progressBar;
    /**
     * Overwritten by each getData call, so only the latest request can be cancelled.
     */
    private Subscription mSubscription;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sound_cloud_genres, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.genres_rv);
        // The progress bar's starting visibility comes from the layout; this class only ever hides
        // it.
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Three columns laid out top to bottom.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // Grid spacing of 3dp converted to pixels.
        mRecyclerView.addItemDecoration(new NewItemDivider(SizeUtils.dp2Px(MusicApp.mContext, 3)));
        mGridAdapter = new GridAdapter(getContext());
        mGridAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes directly into the adapter's current data.
                PlayListBean.PlayListInfoBean onePlaylistBean = mGridAdapter.getData().get(position);
                mOnAddFragmentListener.onAddFragment(FragmentConstants.SONG_LIST_FRAGMENT, onePlaylistBean, view);
            }
        });
        mRecyclerView.setAdapter(mGridAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only once the adapter exists and its data is empty, so a filled grid is not
        // reloaded on every resume.
        if (mGridAdapter != null && mGridAdapter.getData() != null && mGridAdapter.getData().size() <= 0) {
            getData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onActivityCreated, when mGridAdapter is still null, and then does
        // nothing.
        if (mGridAdapter != null && mGridAdapter.getData() != null && mGridAdapter.getData().size() <= 0) {
            if (isVisibleToUser) {
                getData();
            }
        }
    }

    private void getData() {
        SoundCloudRequestService.createSoundCloudV2Service()
                .getPlayList()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SelectionPlaylistBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Kept before requesting, so onDestroyView can cancel a request that has
                        // not yet delivered.
                        mSubscription = s;
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(SelectionPlaylistBean selectionPlaylistBean) {
                        if (selectionPlaylistBean != null) {
                            // Needs more than two sections, then takes only the first one whose
                            // urn matches; if none matches, the grid stays empty and the progress
                            // bar still hides.
                            if (selectionPlaylistBean.collection != null && selectionPlaylistBean.collection.size() > 2) {
                                for (int i = 0; i < selectionPlaylistBean.collection.size(); i++) {
                                    if (selectionPlaylistBean.collection.get(i).urn.contains("soundcloud:selections")) {
                                        mGridAdapter.setData(selectionPlaylistBean.collection.get(i).items.collection);
                                        break;
                                    }
                                }
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On error the adapter stays empty, so the next resume or visibility
                        // change tries again.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still running would fill the views of the destroyed page; a new view loads
        // again in onResume.
        if (mSubscription != null) {
            mSubscription.cancel();
        }
    }

}
