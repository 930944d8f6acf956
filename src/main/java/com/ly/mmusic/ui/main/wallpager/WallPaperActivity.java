/*
 * Shows a two-column grid of wallpapers read from a bundled JSON asset. onCreate builds the
 * RecyclerView with an empty WallPaperAdapter first, then subscribes to AssetManager's ranking
 * stream. The success callback hands the recommend list to the adapter, and the subscription is
 * kept in the inherited mCompositeDisposable.
 */
package com.ly.mmusic.ui.main.wallpager;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseActivity;
import com.ly.mmusic.bean.wallpager.WallPagerRankingBean;
import com.ly.mmusic.manager.AssetManager;
import com.ly.mmusic.ui.adapter.WallPaperAdapter;
import com.ly.mmusic.ui.widget.CommonToolbar;
import com.ly.mmusic.ui.widget.decoration.SpacesItemDecoration;
import com.ly.mmusic.util.L;
import com.ly.mmusic.util.SizeUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class WallPaperActivity extends BaseActivity{
    private CommonToolbar toolBar;
    private RecyclerView wall_pager_rv;
    private WallPaperAdapter mWallPagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_pager);
        // initView must run before the load, because the success callback writes into
        // mWallPagerAdapter and would otherwise hit null.
        initView();
        getWallPagerData();
    }

    private void initView(){
        toolBar = findViewById(R.id.toolBar);
        toolBar.setTitle(MusicApp.mContext.getResources().getString(R.string.wallpaper));
        mWallPagerAdapter = new WallPaperAdapter(this);
        wall_pager_rv = findViewById(R.id.wall_pager_rv);
        // Fixed size tells RecyclerView that item changes do not resize the list itself, letting
        // it skip a full relayout when setData updates the adapter.
        wall_pager_rv.setHasFixedSize(true);
        wall_pager_rv.setLayoutManager(new GridLayoutManager(this, 2));
        // The gap is given in dp and converted to pixels for the screen density, e.g. 10dp becomes
        // 30px on a 3x screen.
        wall_pager_rv.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2Px(MusicApp.mContext, 10.0f)));
        wall_pager_rv.setAdapter(mWallPagerAdapter);
    }

    private void getWallPagerData(){
        L.d("WallPaperActivity", " --------getWallPagerData------- ");
        Disposable getWallPagerDataDisposable = AssetManager.getInstance().getWallPagerRanking("wallpager_ranking.json")
                .subscribe(new Consumer<WallPagerRankingBean>() {
                    @Override
                    public void accept(WallPagerRankingBean wallPagerBean) throws Exception {
                        L.d("WallPaperActivity", " wallPagerBean : "+wallPagerBean.data.recommend.size());
                        mWallPagerAdapter.setData(wallPagerBean.data.recommend);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged; the grid then stays empty with no message to
                        // the user.
                        L.d("WallPaperActivity", " error : "+throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(getWallPagerDataDisposable);
    }

}
