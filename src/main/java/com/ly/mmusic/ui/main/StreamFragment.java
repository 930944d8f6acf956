/*
 * Builds the stream page: a RecyclerView whose adapter gets two header views, an auto-scrolling
 * banner pager and a tappable hot entry, followed by list data read from the bundled "index.json"
 * asset. The banner adapter, the hot entry and the list adapter all report through the same
 * mOnAddFragmentListener. The asset is read on an IO thread, and the result is pushed into
 * IndexAdapter on the main thread.
 */
package com.ly.mmusic.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseFragment;
import com.ly.mmusic.bean.IndexInfoBean;
import com.ly.mmusic.manager.AssetManager;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.ui.adapter.IndexAdapter;
import com.ly.mmusic.ui.adapter.UltraPagerAdapter;
import com.tmall.ultraviewpager.UltraViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class StreamFragment extends BaseFragment {
    private View mHeaderView;
    private View mHotView;
    private RecyclerView mRecyclerView;
    private IndexAdapter mIndexAdapter;

    private List<Fragment> mFragments;

    private UltraViewPager mViewPager;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stream, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initFragments();
        mRecyclerView = getView().findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mIndexAdapter = new IndexAdapter(getContext(),R.layout.layout_types_item);

        // Headers are added in this order, the banner pager first and then the hot view from
        // addHot, which needs mIndexAdapter to exist already.
        initHeaderView();
        mIndexAdapter.addHeaderView(mHeaderView);
        mIndexAdapter.setOnAddFragmentListener(mOnAddFragmentListener);
        mRecyclerView.setAdapter(mIndexAdapter);


        // getIndex is asynchronous, so addHot runs before the list data arrives.
        getIndex();
        addHot();
    }

    private void addHot() {
        // Inflated with a null parent, so the root layout parameters in layout_hot are not
        // applied.
        mHotView = LayoutInflater.from(getContext()).inflate(R.layout.layout_hot,null);
        mHotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the HOT fragment with no data, passing the tapped view.
                mOnAddFragmentListener.onAddFragment(FragmentConstants.HOT,null,view);
            }
        });
        ImageLoaderManager.imageLoader((ImageView) mHotView.findViewById(R.id.hot_iv),"http://cdn.example/uploadonly/201705/103/c1037b402a314535c6421546d1e924d1.png");
        mIndexAdapter.addHeaderView(mHotView);
    }

    /**
     * 初始化headerview
     */
    private void initHeaderView(){
        mHeaderView =  LayoutInflater.from(getContext()).inflate(R.layout.layout_stream_banner,null);
        mViewPager = mHeaderView.findViewById(R.id.viewPager);
        // Keeps three pages on each side of the current one alive, so nearby banner pages need not
        // be rebuilt while it scrolls.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        //initialize UltraPagerAdapter，and add child view to UltraViewPager
        UltraPagerAdapter adapter = new UltraPagerAdapter();
        // The banner adapter reports taps through the same listener as the list and the hot entry.
        adapter.setOnAddFragmentListener(mOnAddFragmentListener);
        // After the adapter is set, the indicator is built below with a radius of 5 dp converted
        // to pixels, which is 10 px at density 2.0. The pager then loops forever with an
        // auto-scroll interval of 4000.
        mViewPager.setAdapter(adapter);
        //initialize built-in indicator
        mViewPager.initIndicator();
        //set style of indicators
        mViewPager.getIndicator()
                .setMargin(0,0,0,10)    //配置边距
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(Color.GREEN) //配置选中颜色
                .setNormalColor(Color.WHITE)    //配置normal颜色
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        //set the alignment
        mViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        //construct built-in indicator, and add it to  UltraViewPager
        mViewPager.getIndicator().build();
        //set an infinite loop
        mViewPager.setInfiniteLoop(true);
        //enable auto-scroll mode
        mViewPager.setAutoScroll(4000);
    }

    /**
     * Rebuilt from scratch on each onActivityCreated, so earlier fragment instances are dropped.
     */
    private void initFragments(){
        mFragments = new ArrayList<>();

        BannerFragment bannerFragment = new BannerFragment();
        AdFragment adFragment = new AdFragment();
        BannerFragment bannerFragment2 = new BannerFragment();

        mFragments.add(bannerFragment);
        mFragments.add(adFragment);
        mFragments.add(bannerFragment2);
    }

    /**
     * Reads index.json on an IO thread and delivers it on the main thread, where the adapter can
     * be updated.
     */
    private void getIndex() {
        AssetManager.getInstance().getAssetsMusic("index.json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<IndexInfoBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requesting Integer.MAX_VALUE items lifts the backpressure limit, so
                        // every parsed item is delivered.
                        s.request(Integer.MAX_VALUE);
                    }
                    @Override
                    public void onNext(IndexInfoBean indexInfoBean) {
                        // Hands the parsed data list to the adapter; the header views were added
                        // separately above.
                        mIndexAdapter.setData(indexInfoBean.data);
                    }

                    // A read or parse failure is dropped, leaving the adapter without list data.
                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
