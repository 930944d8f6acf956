/*
 * Lists the songs found on the device, with a shuffle row at the top and an empty view when no
 * songs are found. onActivityCreated inflates the header, sets up the list and adapter, then loads
 * the songs with getLocalMusic off the main thread. Before they are shown, the track currently
 * playing is marked in the list by its path. onMusicEvent, called through EventBusFragment, marks
 * a newly playing track the same way and redraws the rows.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.R;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.manager.MusicManager;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.ui.adapter.LocalMusicAdapter;
import com.ly.mmusic.util.MusicUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 本地音乐列表页面
 */
public class LocalSongFragment extends EventBusFragment {

    private RecyclerView mRecyclerView;
    private LocalMusicAdapter mAdapter;
    private View emptyView;
    private View headerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_song_list_common, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        // The header must exist before the adapter is built, since it is added as the adapter's
        // first header.
        initHeaderView();
        emptyView = view.findViewById(R.id.view_empty);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new LocalMusicAdapter(getContext(), R.layout.layout_list_linear_item);
        mAdapter.addHeaderView(headerView);
        mAdapter.addHeaderView(null);
        mAdapter.setOnAddFragmentListener(mOnAddFragmentListener);
        mRecyclerView.setAdapter(mAdapter);

        getLocalMusic();
    }

    private void initHeaderView() {
        // Inflated with no parent, so the root's own layout parameters from the layout file are
        // not applied here.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_play_shuffle, null);
        // mAdapter is read at tap time, so shuffling uses whatever list has loaded by then.
        headerView.findViewById(R.id.shuffle_LinearLayout).setOnClickListener(view ->
                PlayListManager.getInstance().randomPlay(mAdapter.getData()));

    }

    private void getLocalMusic() {
        // Songs are gathered on the io scheduler and delivered on the main thread.
        MusicManager.getInstance().getLocalMusic()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<MusicInfoBean>>() {
                    @Override
                    public void accept(List<MusicInfoBean> musicInfoBeans) {
                        // updateList runs only when something is playing, with that track's path
                        // as the key.
                        if (PlayListManager.getInstance().getPlayingMusicInfo() != null) {
                            MusicUtils.updateList(musicInfoBeans, PlayListManager.getInstance().getPlayingMusicInfo().path);
                        }

                        // An empty result hides the list and shows the empty view, without
                        // touching the adapter's data.
                        if (musicInfoBeans.size() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            mAdapter.setData(musicInfoBeans);
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onMusicEvent(MusicInfoBean musicInfoBean, int position) {
        MusicUtils.updateList(mAdapter.getData(), musicInfoBean.path);
        mAdapter.notifyDataSetChanged();
    }
}
