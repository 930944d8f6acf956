/*
 * Lists every artist from the local song source in a two-column grid and opens an artist detail
 * fragment for the tapped artist. onActivityCreated finds the views, adds the item decoration,
 * attaches the adapter with a grid layout manager, and then calls getArtist. getArtist queries on
 * the io scheduler and delivers on the main thread, where it switches between the list and the
 * empty view.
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
import com.ly.mmusic.base.BaseFragment;
import com.ly.mmusic.bean.ArtistBean;
import com.ly.mmusic.data.LocalSongsDataSourceImpl;
import com.ly.mmusic.listener.OnItemClickListener;
import com.ly.mmusic.manager.DividerItemDecoration;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.ui.adapter.ArtistAdapter;
import com.ly.mmusic.ui.widget.decoration.SpacesItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ArtistFragment extends BaseFragment implements OnItemClickListener {
    private RecyclerView mRecyclerView;
    private ArtistAdapter mAdapter;
    private View emptyView;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Never reassigned in this class, so setItemDecoration always takes the spacing branch, which
     * matches the grid layout set below.
     */
    private boolean isGrid = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_song_list_common, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        emptyView = view.findViewById(R.id.view_empty);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Must run after mRecyclerView is assigned, because it adds the chosen decoration straight
        // to that view.
        setItemDecoration();
        mAdapter = new ArtistAdapter(getContext());
        mAdapter.setOnItemClickListener(this);
        // Two spans, so artists appear two per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.setAdapter(mAdapter);
        getArtist();
    }

    private void setItemDecoration() {
        if (isGrid) {
            int spacingInPixels = getActivity().getResources().
                    getDimensionPixelSize(R.dimen.spacing_card_album_grid);
            itemDecoration = new SpacesItemDecoration(spacingInPixels);
        } else {
            itemDecoration = new DividerItemDecoration(getActivity(),
                    1, true);
        }

        mRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * The query runs on the io scheduler and its result is observed on the main thread, because
     * the callback changes view visibility and adapter data. Both views get an explicit visibility
     * in each branch, so the screen is consistent whichever result arrives.
     */
    private void getArtist() {
        LocalSongsDataSourceImpl.getInstance().getArtists().
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ArtistBean>>() {
                    @Override
                    public void accept(List<ArtistBean> data) throws Exception {
                        if (data.size() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            mAdapter.setData(data);
                        } else {
                            // With no artists the adapter is not updated, and only the empty view
                            // is shown.
                            mRecyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The position indexes the adapter's artist list, and the tapped ArtistBean is passed to
        // the host listener together with the ARTIST_DETAIL constant and the clicked view.
        mOnAddFragmentListener.onAddFragment(FragmentConstants.ARTIST_DETAIL,
                mAdapter.getData().get(position), itemView);
    }
}
