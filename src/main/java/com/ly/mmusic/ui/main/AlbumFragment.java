/*
 * Shows every local album in a two-column grid and opens that album's detail screen when one is
 * tapped. Albums load from LocalSongsDataSourceImpl on an IO thread and are delivered on the main
 * thread, where either the grid or an empty view is shown. A tap passes the tapped AlbumBean and
 * view, under FragmentConstants.ALBUM_DETAIL, to the add-fragment listener inherited from
 * BaseAdsFragment.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseAdsFragment;
import com.ly.mmusic.bean.AlbumBean;
import com.ly.mmusic.data.LocalSongsDataSourceImpl;
import com.ly.mmusic.listener.OnItemClickListener;
import com.ly.mmusic.manager.DividerItemDecoration;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.ui.adapter.AlbumAdapter;
import com.ly.mmusic.ui.widget.decoration.SpacesItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AlbumFragment extends BaseAdsFragment implements OnItemClickListener {
    private RecyclerView mRecyclerView;
    private AlbumAdapter mAdapter;
    /**
     * Chooses the decoration in setItemDecoration; nothing in this class changes it, so the spaced
     * grid decoration is the one used.
     */
    private boolean isGrid = true;
    private RecyclerView.ItemDecoration itemDecoration;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_song_list_common, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        emptyView = view.findViewById(R.id.view_empty);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new AlbumAdapter(getContext());
        mAdapter.setOnItemClickListener(this);
        // Must follow the findViewById above, since the decoration is added to mRecyclerView.
        setItemDecoration();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.setAdapter(mAdapter);
        getAlbums();
    }

    private void setItemDecoration() {
        if (isGrid) {
            // The gap comes from the spacing_card_album_grid dimension, read in pixels.
            int space = getActivity().getResources().getDimensionPixelSize(R.dimen.spacing_card_album_grid);
            itemDecoration = new SpacesItemDecoration(space);
        } else {
            itemDecoration = new DividerItemDecoration(getActivity(), 1, true);
        }
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    private void getAlbums() {
        LocalSongsDataSourceImpl.getInstance().getAlbums()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AlbumBean>>() {
                    @Override
                    public void accept(List<AlbumBean> albumBeans) throws Exception {
                        // An empty result leaves the adapter untouched and swaps the list for the
                        // empty view.
                        if (albumBeans.size() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            mAdapter.setData(albumBeans);
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is used as an index into the adapter's list, so row 0 opens the first album
        // loaded.
        mOnAddFragmentListener.onAddFragment(FragmentConstants.ALBUM_DETAIL, mAdapter.getData().get(position), view);
    }
}
