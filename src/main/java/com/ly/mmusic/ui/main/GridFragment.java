/*
 * Shows a three-column staggered grid of index entries read from a JSON asset chosen by the "type"
 * argument; for example, type "pop" gives the path "pop/pop.json". onActivityCreated sets up the
 * status bar, the grid, the adapter and the titled toolbar, then calls getData unless the type is
 * "genres". getData turns each loaded MusicInfoBean into a PlayListInfoBean that carries only the
 * title and artwork for display. It keeps the full entries in mIndexList in the same order, so
 * onItemClick can hand the entry at the tapped position to the song list fragment.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseAdsFragment;
import com.ly.mmusic.bean.AllIndexInfoBean;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.soundcloud.PlayListBean;
import com.ly.mmusic.listener.OnItemClickListener;
import com.ly.mmusic.manager.AssetManager;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.ui.adapter.GridAdapter;
import com.ly.mmusic.ui.widget.CommonToolbar;
import com.ly.mmusic.ui.widget.decoration.NewItemDivider;
import com.ly.mmusic.util.MusicUtils;
import com.ly.mmusic.util.SizeUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GridFragment extends BaseAdsFragment implements OnItemClickListener {

    private static final String TAG = "GridFragment";
    private String type;
    private String fileName;
    private String path;
    private View status_bar;
    private RecyclerView mRecyclerView;
    private CommonToolbar mCommonToolbar;
    private GridAdapter mGridAdapter;
    private List<MusicInfoBean> mIndexList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grid, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title falls back to an empty string, but type has no default and must be present.
        String title = getArguments().getString("title", "");
        type = getArguments().getString("type");
        path = type + "/";
        fileName = type + ".json";
        String filePath = path + fileName;

        View view = getView();
        status_bar = view.findViewById(R.id.status_bar);
        MusicUtils.showStatusBar(status_bar);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Three columns laid out vertically; staggered so cells may differ in height.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        // Cell spacing is 3dp, converted to pixels with the application context.
        mRecyclerView.addItemDecoration(new NewItemDivider(SizeUtils.dp2Px(MusicApp.mContext, 3)));
        mGridAdapter = new GridAdapter(getContext());
        mGridAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mGridAdapter);

        mCommonToolbar = view.findViewById(R.id.commonToolbar);
        mCommonToolbar.setTitle(title);


        // For "genres", nothing is loaded here and the grid stays empty.
        if (!type.equals("genres"))
            getData(filePath);
    }

    private void getData(String filePath) {
        Flowable flowable = AssetManager.getInstance().getAllIndex(filePath);
        // With no Flowable there is nothing to subscribe to, and the grid stays empty.
        if (flowable == null)
            return;

        // The asset is read on the io scheduler, each result is held back 200 ms, and the adapter
        // is filled on the main thread.
        flowable.delay(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((Consumer<AllIndexInfoBean>) bean -> {
                    List<PlayListBean.PlayListInfoBean> mList = new ArrayList<>();
                    for (int i = 0; i < bean.data.size(); i++) {
                        PlayListBean.PlayListInfoBean playListInfoBean = new PlayListBean().new PlayListInfoBean();
                        playListInfoBean.title = bean.data.get(i).title;
                        playListInfoBean.artwork_url = bean.data.get(i).artwork_url;
                        mList.add(playListInfoBean);
                    }
                    // Index i of mIndexList matches grid cell i, because mList was built from
                    // bean.data in the same order.
                    mIndexList = bean.data;
                    mGridAdapter.setData(mList);
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        // The cell's entry itself, so its type and id pick the list it opens.
        mOnAddFragmentListener.onAddFragment(FragmentConstants.SONG_LIST_FRAGMENT, mIndexList.get(position), view);
    }

}
