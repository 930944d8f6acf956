/*
 * Shows one song list, chosen by the "common_tag" argument: favourites, one folder's songs,
 * recently played, or a playlist. onActivityCreated reads the arguments, builds the list with a
 * shuffle header, then starts the matching query. Each query switches between the list and the
 * empty view and passes songs through setData, which marks the playing song before the adapter
 * gets them. The first three kinds take their toolbar title from string resources; a playlist or
 * unknown tag uses the "title" argument. Music events re-mark the playing song in the adapter's
 * list.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.data.LocalSongsDataSourceImpl;
import com.ly.mmusic.data.MusicDataSourceImpl;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.ui.adapter.LocalMusicAdapter;
import com.ly.mmusic.ui.widget.CommonToolbar;
import com.ly.mmusic.ui.widget.MyLinearLayoutManager;
import com.ly.mmusic.util.MusicUtils;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

public class CommonSongListFragment extends EventBusFragment {
    private CommonToolbar mCommonToolbar;
    private RecyclerView mRecyclerView;
    private LocalMusicAdapter mAdapter;
    private View emptyView;
    private View headerView;
    private View adView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_common, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null. A missing int key reads as 0 and a missing string as
        // null, so absent arguments do not throw here.
        Bundle bundle = getArguments();
        int common_tag = bundle.getInt("common_tag");
        String title = bundle.getString("title");
        String folderPath = bundle.getString("folder_path");
        int playlist_id = bundle.getInt("playlist_id");

        // Must run before addHeaderView below, which takes headerView. The header's click handler
        // reads mAdapter only when tapped, so the adapter need not exist yet.
        initHeaderView();
        View view = getView();
        emptyView = view.findViewById(R.id.view_empty);
        mCommonToolbar = (CommonToolbar) view.findViewById(R.id.commonToolbar);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL));
        mAdapter = new LocalMusicAdapter(getContext(), R.layout.layout_list_linear_item);
        mAdapter.setOnAddFragmentListener(mOnAddFragmentListener);
        mAdapter.addHeaderView(headerView);
        mAdapter.addHeaderView(null);
        mRecyclerView.setAdapter(mAdapter);

        switch (common_tag) {
            case FragmentConstants.CommonFragmentConstants.FAVORITE_FRAGMENT:
                getFavorites();
                // These first three kinds overwrite any "title" argument with a fixed string
                // resource.
                title = MusicApp.mContext.getResources().getString(R.string.favorites);
                break;
            case FragmentConstants.CommonFragmentConstants.FOLDER_DETAIL_FRAGMENT:
                getSongsByFolderPath(folderPath);
                title = MusicApp.mContext.getResources().getString(R.string.folder);
                break;
            case FragmentConstants.CommonFragmentConstants.RECENT_PLAY_FRAGMENT:
                title = MusicApp.mContext.getResources().getString(R.string.recently_play);
                getRecentPlay();
                break;
            case FragmentConstants.CommonFragmentConstants.PLAYLIST_FRAGMENT:
                // The adapter is told the menu type and playlist id before the load, so its rows
                // can act on this playlist. playlist_id 7 becomes "7" for both the adapter and the
                // query; a missing key becomes "0".
                mAdapter.setMenuType(LocalMusicAdapter.MENU_TYPE_PLAYLIST);
                mAdapter.setPlaylistId(String.valueOf(playlist_id));
                getSongsByPlayListId(String.valueOf(playlist_id));
                break;
            default:
                break;
        }
        // Only a playlist or an unknown tag can reach here with the argument title. A null title
        // leaves the toolbar's own title in place.
        if (title != null) {
            mCommonToolbar.setTitle(title);
        }
        MusicUtils.showStatusBar(view.findViewById(R.id.status_bar));
    }

    private void initHeaderView() {
        // Inflated with no parent, so the root's layout_ attributes in layout_play_shuffle are not
        // applied until the adapter adds the view.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_play_shuffle, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayListManager.getInstance().randomPlay(mAdapter.getData());
            }
        });
    }

    /**
     * None of the four loaders sets a scheduler, yet every callback changes views, so each data
     * source has to deliver on the main thread.
     */
    private void getFavorites() {
        MusicDataSourceImpl.getInstance(MusicApp.mContext).
                getFavorites().subscribe(new Consumer<List<MusicInfoBean>>() {
            @Override
            public void accept(List<MusicInfoBean> list) throws Exception {
                if (list.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    setData(list);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getSongsByFolderPath(String folderPath) {
        LocalSongsDataSourceImpl.getInstance().getSongsByFolderPath(folderPath)
                .subscribe(new Consumer<List<MusicInfoBean>>() {
                    @Override
                    public void accept(List<MusicInfoBean> list) throws Exception {
                        if (list.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            setData(list);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void getRecentPlay() {
        MusicDataSourceImpl.getInstance(MusicApp.mContext).
                getRecentPlays().subscribe(new Consumer<List<MusicInfoBean>>() {
            @Override
            public void accept(List<MusicInfoBean> list) throws Exception {
                if (list.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // The list is reversed in place before display, so a source order of A, B, C
                    // is shown as C, B, A.
                    Collections.reverse(list);
                    setData(list);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getSongsByPlayListId(String playListId) {
        MusicDataSourceImpl.getInstance(MusicApp.mContext)
                .getPlayListById(playListId).
                subscribe(new Consumer<List<MusicInfoBean>>() {
                    @Override
                    public void accept(List<MusicInfoBean> list) throws Exception {
                        if (list.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            setData(list);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onMusicEvent(MusicInfoBean musicInfoBean, int state) {
        List<MusicInfoBean> currentList = mAdapter.getData();
        MusicUtils.updateList(currentList, musicInfoBean.path);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Common final step of every loader. When something is playing, the item with that path is
     * marked in the new list before the adapter receives it; with nothing playing, the list is
     * shown as loaded.
     */
    private void setData(List<MusicInfoBean> songList) {
        if (PlayListManager.getInstance().getPlayingMusicInfo() != null) {
            MusicUtils.updateList(songList, PlayListManager.getInstance()
                    .getPlayingMusicInfo().path);
        }
        mAdapter.setData(songList);
    }

}
