/*
 * Shows the hot module: a collapsing header with the module logo and name, a list of remote
 * tracks, and a button that plays the list starting from a random track. onCreate sets a move
 * shared-element enter transition on API 21 and later. onActivityCreated wires up the list, the
 * header views, the play button and the back toolbar, then calls getData. getData reads the hot
 * data on the io scheduler and handles it on the main thread. onNext fills the list and stores the
 * logo and title in the image and title fields before calling initHeaderImage, which reads those
 * fields, so they must be set first.
 */
package com.ly.mmusic.ui.main;

import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseAdsFragment;
import com.ly.mmusic.bean.HotModuleBean;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.manager.AssetManager;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.ui.adapter.RemoteMusicAdapter;
import com.ly.mmusic.ui.widget.MyLinearLayoutManager;
import com.ly.mmusic.util.MusicUtils;
import com.ly.mmusic.util.SizeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 热门页面
 */
public class HotFragment extends BaseAdsFragment {

    private static final String TAG = "SongListFragment";
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private FloatingActionButton fab_play;
    private ImageView logo_ImageView;
    private RemoteMusicAdapter mAdapter;
    /**
     * image and title carry the module logo URL and the module name from onNext to
     * initHeaderImage.
     */
    private String image;
    private String title;
    private View adView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_song_list, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // The track list uses MyLinearLayoutManager with vertical dividers; rows use the local
        // music item layout and pass taps on through mOnAddFragmentListener.
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mAdapter = new RemoteMusicAdapter(getContext(), R.layout.layout_local_music_item);
        mAdapter.setOnAddFragmentListener(mOnAddFragmentListener);
        recyclerView.setAdapter(mAdapter);

        mCollapsingToolbarLayout = view.findViewById(R.id.collapsingToolbarLayout);
        logo_ImageView = view.findViewById(R.id.logo_ImageView);
        fab_play = view.findViewById(R.id.fab_play);
        fab_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks a start position with MusicUtils.getRandom between 0 and the current list
                // size, then gives the whole adapter list to PlayListManager and continues
                // playback from that position.
                int position = MusicUtils.getRandom(0, mAdapter.getData().size());
                PlayListManager.getInstance()
                        .setList(mAdapter.getData(), position)
                        .continuePlay();
            }
        });

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow hands off to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, the toolbar gets a 24dp top margin inside the collapsing
            // layout.
            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.setMargins(0, SizeUtils.dp2Px(MusicApp.mContext, 24), 0, 0);
            toolbar.setLayoutParams(layoutParams);
        }

        getData();
    }


    private void initHeaderImage() {
        // Loads the logo into the header, showing the default loading image until it arrives, and
        // sets the collapsing title.
        ImageLoaderManager.imageLoader(logo_ImageView, R.mipmap.icon_loading_default, image);
        mCollapsingToolbarLayout.setTitle(title);
    }

    private void getData() {
        AssetManager.getInstance().getHot()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HotModuleBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests unbounded demand, so every emitted item is delivered without
                        // further requests.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(HotModuleBean bean) {
                        if (bean != null
                                && bean.data != null
                                && bean.data.list != null) {

                            for (int i = 0; i < bean.data.list.size(); i++) {
                                MusicInfoBean musicInfoBean = bean.data.list.get(i);
                                // Tracks with a user and a username take that username as their
                                // singer; the others keep their existing singer value.
                                if (musicInfoBean.user != null && musicInfoBean.user.username != null) {
                                    musicInfoBean.singer = musicInfoBean.user.username;
                                }
                            }
                            mAdapter.setData(bean.data.list);
                        }

                        // The header is updated whenever data is present, even if its list was
                        // null.
                        if (bean.data != null) {
                            image = bean.data.module_logo;
                            title = bean.data.module_name;
                            initHeaderImage();
                        }
                    }

                    // Errors and completion are not acted on; the list and header keep whatever
                    // they last showed.
                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                    }

                });

    }

}
