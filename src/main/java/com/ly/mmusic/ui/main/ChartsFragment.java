/*
 * Shows the genres that AssetManager provides as a vertical list with dividers. The RecyclerView
 * is found in onViewCreated and configured in onActivityCreated, which runs afterwards; initData
 * then loads the genres off the main thread and passes them to the adapter. The adapter gets the
 * host's add-fragment listener so its rows can open other fragments.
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
import com.ly.mmusic.base.BaseFragment;
import com.ly.mmusic.bean.GenresBean;
import com.ly.mmusic.manager.AssetManager;
import com.ly.mmusic.ui.adapter.ChartsAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ChartsFragment extends BaseFragment {
    private static final String TAG = "ChartsFragment";
    private RecyclerView mRecyclerView;
    private ChartsAdapter mChartsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onActivityCreated, so this reference is set by the time the
        // list is configured.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mChartsAdapter = new ChartsAdapter(getContext(), R.layout.item_charts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mChartsAdapter);
        // The listener is handed over before any data arrives, so rows already have it when they
        // are first bound.
        mChartsAdapter.setOnAddFragmentListener(mOnAddFragmentListener);
        initData();
    }

    private void initData() {
        AssetManager.getInstance().getGenres()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GenresBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Asks for up to Integer.MAX_VALUE items at once, so the genre flow is
                        // never held back waiting for further requests.
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(GenresBean genresBean) {
                        // A null bean or a null genres list skips the update and leaves whatever
                        // the adapter already shows.
                        if (genresBean != null && genresBean.genres != null) {
                            mChartsAdapter.setData(genresBean.genres);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
