/*
 * Detail screen for one album: it reads albumName and albumId from its arguments, sets up a
 * collapsing header with the album art and title, and fills a song list. Songs come from a query
 * by the album's name, are filtered down to that album, and are checked against the playing track
 * before going to LocalMusicAdapter. As an EventBusFragment it receives onMusicEvent calls, which
 * re-check the rows, and the floating button plays the loaded songs in random order through
 * PlayListManager.
 */
package com.ly.mmusic.ui.main;

import android.os.Build;
import android.os.Bundle;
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
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.data.LocalSongsDataSourceImpl;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.ui.adapter.LocalMusicAdapter;
import com.ly.mmusic.ui.widget.MyLinearLayoutManager;
import com.ly.mmusic.util.MusicUtils;
import com.ly.mmusic.util.SizeUtils;

import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;

public class AlbumDetailFragment extends EventBusFragment {
    private RecyclerView mRecyclerView;
    private LocalMusicAdapter mAdapter;
    private FloatingActionButton fab_play;
    private Toolbar mToolbar;
    private View headerView;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView logo_ImageView;
    private View adView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_artist_detail, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // albumName drives the title and the song query; albumId only picks the cover art.
        String albumName = bundle.getString("albumName");
        long albumId = bundle.getLong("albumId");
        View view = getView();
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new LocalMusicAdapter(getContext(), R.layout.layout_list_linear_item);
        mAdapter.setOnAddFragmentListener(mOnAddFragmentListener);
        mAdapter.addHeaderView(null);
        mRecyclerView.setAdapter(mAdapter);
        fab_play = view.findViewById(R.id.fab_play);
        fab_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    // Plays the adapter's current list, the filtered album songs once loaded, in
                    // random order.
                    PlayListManager.getInstance().randomPlay(mAdapter.getData());
                }
            }
        });
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // From Lollipop on, the toolbar gets a 24dp top margin, converted to pixels for the screen
        // density.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            lp.setMargins(0, SizeUtils.dp2Px(MusicApp.mContext, 24), 0, 0);
            mToolbar.setLayoutParams(lp);
        }
        mCollapsingToolbarLayout = view.findViewById(R.id.collapsingToolbarLayout);
        mCollapsingToolbarLayout.setTitle(albumName);
        logo_ImageView = view.findViewById(R.id.logo_ImageView);
        // The cover is fetched from the album-art URI built from albumId, with
        // icon_loading_default passed as the placeholder.
        ImageLoaderManager.imageLoader(logo_ImageView, R.mipmap.icon_loading_default, MusicUtils.getAlbumArtUri(albumId));
        // The list is filled last, after the adapter is attached to the RecyclerView.
        getAlbumByName(albumName);
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_play_shuffle, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayListManager.getInstance().randomPlay(mAdapter.getData());
            }
        });
    }

    private void getAlbumByName(String albumName) {
        LocalSongsDataSourceImpl.getInstance()
                .getSongsByArtistName(albumName)
                .subscribe(new Consumer<List<MusicInfoBean>>() {
                    @Override
                    public void accept(List<MusicInfoBean> musicInfoBeanList) throws Exception {
                        // The query also matches songs whose artist has the album's name; only
                        // the album's own songs stay.
                        Iterator<MusicInfoBean> it = musicInfoBeanList.iterator();
                        // Removing through the iterator avoids the ConcurrentModificationException
                        // a for-each loop would throw. Example: with albumName "Blue", a song by
                        // artist "Blue" on another album is dropped and a song on album "Blue"
                        // stays.
                        while (it.hasNext()) {
                            if (!albumName.equals(it.next().album)) {
                                it.remove();
                            }
                        }
                        // Without a playing track the list goes in as loaded; otherwise
                        // MusicUtils.updateList first checks the rows against the playing track's
                        // path.
                        if (PlayListManager.getInstance().getPlayingMusicInfo() != null) {
                            MusicUtils.updateList(musicInfoBeanList, PlayListManager.getInstance().getPlayingMusicInfo().path);
                        }
                        mAdapter.setData(musicInfoBeanList);
                    }
                });
    }

    /**
     * Each music event re-checks the current rows against the event track's path and redraws every
     * row; state is not used.
     */
    @Override
    public void onMusicEvent(MusicInfoBean musicInfoBean, int state) {
        MusicUtils.updateList(mAdapter.getData(), musicInfoBean.path);
        mAdapter.notifyDataSetChanged();
    }
}
