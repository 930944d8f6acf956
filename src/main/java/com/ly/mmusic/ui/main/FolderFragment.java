/*
 * Lists the folders from LocalSongsDataSourceImpl in a RecyclerView. onActivityCreated binds the
 * views, picks the item decoration, attaches the adapter and starts getFolders. The folders load
 * on the io thread and are handled on the main thread, which shows either the list or the empty
 * view. Tapping a row hands the FolderBean and the tapped view to mOnAddFragmentListener to open
 * FOLDER_DETAIL.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseFragment;
import com.ly.mmusic.bean.FolderBean;
import com.ly.mmusic.data.LocalSongsDataSourceImpl;
import com.ly.mmusic.listener.OnItemClickListener;
import com.ly.mmusic.manager.DividerItemDecoration;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.ui.adapter.FolderAdapter;
import com.ly.mmusic.ui.widget.decoration.SpacesItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FolderFragment extends BaseFragment implements OnItemClickListener {
    private RecyclerView mRecyclerView;
    private boolean isGrid = false; // 是否显示网格布局
    private RecyclerView.ItemDecoration itemDecoration;
    private View emptyView;
    private View adView;
    private FolderAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_list_common, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        emptyView = view.findViewById(R.id.view_empty);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // This runs after mRecyclerView is bound, because setItemDecoration adds the decoration to
        // it.
        setItemDecoration();
        mAdapter = new FolderAdapter(getContext(), R.layout.layout_list_linear_item);
        mAdapter.addHeaderView(adView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        getFolders();
    }

    private void setItemDecoration() {
        // A grid uses spacing read from dimens; a list uses a divider line.
        if (isGrid) {
            int spacingInPixels = getActivity().getResources().getDimensionPixelSize(R.dimen.spacing_card_album_grid);
            itemDecoration = new SpacesItemDecoration(spacingInPixels);
        } else {
            itemDecoration = new DividerItemDecoration(getActivity(), 1, true);
        }
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    private void getFolders() {
        LocalSongsDataSourceImpl.getInstance().getFolders()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FolderBean>>() {
                    @Override
                    public void accept(List<FolderBean> folderBeans) {
                        // 有文件夹时显示列表，否则显示空视图
                        if (folderBeans.size() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            mAdapter.setData(folderBeans);
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is used directly as the index into the adapter's data to find the
        // FolderBean to open.
        mOnAddFragmentListener.onAddFragment(FragmentConstants.FOLDER_DETAIL, mAdapter.getData().get(position), view);
    }
}
