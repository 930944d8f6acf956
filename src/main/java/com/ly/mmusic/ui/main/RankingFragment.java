/*
 * Shows ranking entries from the bundled "rank/rank.json" asset in a three-column staggered grid.
 * The view and adapter are built in onViewCreated, and loading starts in onActivityCreated, so the
 * adapter exists before any data arrives. The load subscription is kept in a CompositeDisposable
 * created in onCreate and cleared in onDestroy. Clearing it drops a pending delivery if the
 * fragment is destroyed first.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseFragment;
import com.ly.mmusic.bean.AllIndexInfoBean;
import com.ly.mmusic.manager.AssetManager;
import com.ly.mmusic.ui.adapter.RankingAdapter;
import com.ly.mmusic.ui.widget.decoration.NewItemDivider;
import com.ly.mmusic.util.SizeUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RankingFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private RankingAdapter mRankingAdapter;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sound_cloud_genres, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.genres_rv);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // Items are spaced by 3dp, converted to pixels for the current screen density.
        mRecyclerView.addItemDecoration(new NewItemDivider(SizeUtils.dp2Px(MusicApp.mContext, 3.0F)));
        mRankingAdapter = new RankingAdapter(getContext());
        // The adapter receives the fragment's navigation listener, so a tap on a ranking entry can
        // open another page directly.
        mRankingAdapter.setOnAddFragmentListener(mOnAddFragmentListener);
        mRecyclerView.setAdapter(mRankingAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getData("rank/rank.json");
    }

    private void getData(String fileName) {
        Flowable<AllIndexInfoBean> flowable = AssetManager.getInstance().getAllIndex(fileName);
        // A null Flowable from AssetManager means nothing is loaded and the grid stays empty.
        if (flowable == null) {
            return;
        }
        // The emission is delayed by 200 ms and then delivered on the main thread. subscribeOn
        // still moves the subscription to the io scheduler even though it comes after observeOn.
        Disposable disposable = flowable
                .delay(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<AllIndexInfoBean>() {
                    @Override
                    public void accept(AllIndexInfoBean allIndexInfoBean) {
                        mRankingAdapter.setData(allIndexInfoBean.data);
                    }
                });
        mCompositeDisposable.add(disposable);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            // clear disposes the pending load but leaves the container usable for further
            // additions.
            mCompositeDisposable.clear();
        }
    }
}
