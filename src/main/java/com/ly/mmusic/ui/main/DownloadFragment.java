/*
 * Lists downloaded songs below a shuffle header. Each onResume reloads the list from
 * DownloadDBHelper on the io thread and handles it on the main thread. Rows that have a local
 * filePath get path overwritten with it, the playing song is marked through MusicUtils.updateList,
 * and the list is reversed and passed to the adapter; an empty result shows the empty view
 * instead. onMusicEvent marks the new playing song in the rows already shown.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.R;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.data.DownloadDBHelper;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.ui.adapter.LocalMusicAdapter;
import com.ly.mmusic.util.MusicUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class DownloadFragment extends EventBusFragment {

    private LocalMusicAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View emptyView;
    private View headerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_list_common, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * initHeaderView must run first, because the adapter receives headerView here.
     */
    private void initView(View view) {
        initHeaderView();
        emptyView = view.findViewById(R.id.view_empty);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new LocalMusicAdapter(getContext(), R.layout.layout_list_linear_item);
        mAdapter.setMenuType(LocalMusicAdapter.MENU_TYPE_DOWNLOAD);
        mAdapter.addHeaderView(headerView);
        mAdapter.setOnAddFragmentListener(mOnAddFragmentListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initHeaderView() {
        // The shuffle click reads mAdapter's data at tap time, so it shuffles the list currently
        // on screen.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_play_shuffle, null);
        headerView.findViewById(R.id.shuffle_LinearLayout)
                .setOnClickListener(view -> PlayListManager.getInstance().randomPlay(mAdapter.getData()));
    }


    private void getData() {
        Flowable.create(new FlowableOnSubscribe<List<MusicInfoBean>>() {
            @Override
            public void subscribe(FlowableEmitter<List<MusicInfoBean>> emitter) throws Exception {
                // No download.json gives null, which RxJava refuses: an empty list shows the empty view.
                List<MusicInfoBean> musics = DownloadDBHelper.getInstance().getMusics();
                emitter.onNext(musics == null ? Collections.emptyList() : musics);
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MusicInfoBean>>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests everything, although the source emits one list and then
                        // completes.
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(List<MusicInfoBean> musicBeans) {
                        // A null or empty list hides the RecyclerView and shows the empty view.
                        if (musicBeans != null && musicBeans.size() > 0) {
                            Iterator<MusicInfoBean> it = musicBeans.iterator();
                            while (it.hasNext()) {
                                MusicInfoBean value = it.next();
                                // When filePath is null or empty the row keeps its original path.
                                if (!TextUtils.isEmpty(value.filePath)) {
                                    value.path = value.filePath;
                                }
                            }
                            if (PlayListManager.getInstance().getPlayingMusicInfo() != null) {
                                // Runs after path is replaced by filePath above, so the playing
                                // path is matched against the paths the rows play from.
                                MusicUtils.updateList(musicBeans, PlayListManager.getInstance().getPlayingMusicInfo().path);
                            }
                            // The list is reversed after marking, so the adapter shows it in the
                            // reverse of the order getMusics returns.
                            Collections.reverse(musicBeans);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            mAdapter.setData(musicBeans);
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    // Errors are ignored, and whatever list was shown before stays on screen.
                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, so changes to the downloads appear when the user
        // returns.
        getData();
    }

    @Override
    public void onMusicEvent(MusicInfoBean bean, int type) {
        // The rows are marked against the new song's path and then all of them are redrawn.
        MusicUtils.updateList(mAdapter.getData(), bean.path);
        mAdapter.notifyDataSetChanged();
    }
}
