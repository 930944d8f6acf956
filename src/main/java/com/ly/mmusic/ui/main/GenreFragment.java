/*
 * Shows one genre's list from the iTunes request service. The arguments "title" and "genres" set
 * the toolbar title and choose the genre, and the returned feed's entries are turned into rows by
 * BeanTransformUtils. The progress bar is visible from view creation until a result or an error
 * arrives.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseAdsFragment;
import com.ly.mmusic.bean.FeedBean;
import com.ly.mmusic.network.ITunsRequestService;
import com.ly.mmusic.ui.adapter.GenreAdapter;
import com.ly.mmusic.ui.widget.CommonToolbar;
import com.ly.mmusic.ui.widget.MyLinearLayoutManager;
import com.ly.mmusic.ui.widget.decoration.DefaultItemDivider;
import com.ly.mmusic.util.BeanTransformUtils;
import com.ly.mmusic.util.SizeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 风格
 */
public class GenreFragment extends BaseAdsFragment {

    private static final String TAG = GenreFragment.class.getSimpleName();


    private RecyclerView mRecyclerView;
    private GenreAdapter mGenreAdapter;
    private ProgressBar mProgressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_common, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The divider spacing is 8dp, converted to pixels with the app context.
        mRecyclerView.addItemDecoration(new DefaultItemDivider(getActivity(), 1,
                R.color.bg_color, SizeUtils.dp2Px(MusicApp.mContext, 8.0F), true, true));
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mGenreAdapter = new GenreAdapter(getContext(), R.layout.item_play_list);
        // The adapter receives the base class's mOnAddFragmentListener.
        mGenreAdapter.setOnAddFragmentListener(mOnAddFragmentListener);
        mRecyclerView.setAdapter(mGenreAdapter);
        mProgressBar = view.findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must be set and hold "title" and "genres"; the "genres" value is passed on
        // as the genre in the request.
        Bundle bundle = getArguments();
        String title = bundle.getString("title");
        String genres = bundle.getString("genres");
        CommonToolbar commonToolbar = getView().findViewById(R.id.commonToolbar);
        commonToolbar.setTitle(title);
        loadData(genres);
    }

    private void loadData(String genres) {
        ITunsRequestService.createRequestService().getITunesMusicByGenre("200", genres)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FeedBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests every item the request emits.
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(FeedBean feedBean) {
                        // Each emitted feed replaces the adapter's data entirely rather than
                        // adding to it.
                        mGenreAdapter.setData(BeanTransformUtils.transform(feedBean.feed.entry));
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On error only the spinner is hidden, leaving the list empty with no
                        // message.
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

}
