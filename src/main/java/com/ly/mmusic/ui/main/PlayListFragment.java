/*
 * Shows a full-page list of all playlist titles under a toolbar. The toolbar's back icon triggers
 * the activity's back handling, and a popup menu offers a new-playlist entry. onActivityCreated
 * builds the views, attaches the popup listener and loads the titles. A PLAYLIST_COUNT event on
 * the default EventBus reloads them, and other CountEvent values are ignored. Tapping a row opens
 * that playlist through mOnAddFragmentListener. The EventBus registration made here is undone in
 * onDestroy.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseFragment;
import com.ly.mmusic.bean.PlayListTitleBean;
import com.ly.mmusic.data.MusicDataSourceImpl;
import com.ly.mmusic.listener.OnItemClickListener;
import com.ly.mmusic.manager.constant.CountEvent;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.ui.adapter.PlayListAdapter;
import com.ly.mmusic.ui.dialog.CreatePlaylistDialog;
import com.ly.mmusic.util.MusicUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayListFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private ImageView popup_ImageView;
    private PlayListAdapter mPlayListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_play_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered before the first load so a later PLAYLIST_COUNT post refreshes the list; this
        // pairs with unregister in onDestroy.
        EventBus.getDefault().register(this);
        View view = getView();
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.md_nav_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        popup_ImageView = view.findViewById(R.id.popup_ImageView);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        mPlayListAdapter = new PlayListAdapter(getContext());
        mRecyclerView.setAdapter(mPlayListAdapter);
        mPlayListAdapter.setOnItemClickListener(this);
        // MusicUtils.showStatusBar receives the layout's status_bar view.
        MusicUtils.showStatusBar(view.findViewById(R.id.status_bar));

        setOnPopupMenuListener(popup_ImageView);
        getData();
    }

    /**
     * Hands all playlist titles to the adapter, with no scheduler set here, so the consumer runs
     * on the emitting thread.
     */
    private void getData() {
        MusicDataSourceImpl
                .getInstance(MusicApp.mContext)
                .getAllPlayListName()
                .subscribe(new Consumer<List<PlayListTitleBean>>() {
                    @Override
                    public void accept(List<PlayListTitleBean> list) {
                        mPlayListAdapter.setData(list);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Each tap builds a fresh PopupMenu from menu_playlist, anchored to the tapped view.
     */
    private void setOnPopupMenuListener(ImageView popup_ImageView) {
        popup_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(popup_ImageView.getContext(), v);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int menuItemId = item.getItemId();
                        // Only the new-playlist item acts; it shows CreatePlaylistDialog in the
                        // child fragment manager.
                        if (menuItemId == R.id.action_new_playlist) {
                            CreatePlaylistDialog.newInstance().show(getChildFragmentManager(), "create_playlist");
                        }
                        // Returning false reports the item as not consumed, for every item,
                        // including the one handled above.
                        return false;
                    }
                });
                popup.inflate(R.menu.menu_playlist);
                popup.show();
            }
        });
    }


    @Override
    public void onItemClick(View v, int position) {
        // The row position indexes the adapter's data list, and that item goes to the PLAYlIST
        // page along with the clicked view.
        mOnAddFragmentListener.onAddFragment(FragmentConstants.PLAYlIST, mPlayListAdapter.getData().get(position), v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because getData updates the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStatus(CountEvent event) {
        if (event == CountEvent.PLAYLIST_COUNT) {
            getData();
        }
    }
}
