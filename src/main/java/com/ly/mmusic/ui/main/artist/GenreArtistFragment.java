/*
 * Lists the artists of one genre, read from a bundled JSON asset, with a letter side bar for
 * jumping through the list. onViewCreated wires the side bar, adapter, layout manager and toolbar.
 * onActivityCreated then reads the title and genre from the arguments, loads the asset off the
 * main thread, and fills the adapter. It relies on those views already existing, so the two
 * callbacks must run in that order. The side bar callback searches whatever data the adapter holds
 * at the time of the tap.
 */
package com.ly.mmusic.ui.main.artist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseAdsFragment;
import com.ly.mmusic.bean.ArtistListBean;
import com.ly.mmusic.manager.AssetManager;
import com.ly.mmusic.ui.widget.CommonToolbar;
import com.ly.mmusic.ui.widget.MyLinearLayoutManager;
import com.ly.mmusic.ui.widget.decoration.DividerGridItemDecoration;
import com.ly.mmusic.ui.widget.indexlistview.ArtistsIndexAdapter;
import com.ly.mmusic.ui.widget.indexlistview.SideBar;
import com.ly.mmusic.ui.widget.indexlistview.User;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 流派下的歌手
 */

public class GenreArtistFragment extends BaseAdsFragment {

    private RecyclerView mRecyclerView;
    private CommonToolbar commonToolbar;
    private SideBar side_bar;
    private ArtistsIndexAdapter mArtistsIndexAdapter;
    /**
     * Kept as a field so the side bar callback can scroll the list directly.
     */
    private MyLinearLayoutManager mLinearLayoutManager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_common, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        side_bar = view.findViewById(R.id.side_bar);
        side_bar.setVisibility(View.VISIBLE);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mArtistsIndexAdapter = new ArtistsIndexAdapter(getContext());
        mArtistsIndexAdapter.setOnAddFragmentListener(mOnAddFragmentListener);
        mLinearLayoutManager = new MyLinearLayoutManager(getContext());
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getContext()));
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mArtistsIndexAdapter);
        commonToolbar = view.findViewById(R.id.commonToolbar);
        // Scans from the top and scrolls to the first item whose first letter matches, ignoring
        // case. If no item matches, the list stays where it is.
        side_bar.setOnStrSelectCallBack((index, letter) -> {
            // Nothing can be scrolled to before the asset has loaded or when it held no artists.
            if (null == mArtistsIndexAdapter
                    || null == mArtistsIndexAdapter.getData()
                    || mArtistsIndexAdapter.getData().size() < 1) {
                return;
            }
            for (int i = 0; i < mArtistsIndexAdapter.getData().size(); i++) {
                // The cast holds because this fragment only ever adds User objects to the adapter,
                // in onNext.
                String firstLetter = ((User) mArtistsIndexAdapter.getData().get(i)).getFirstLetter();
                if (letter.equalsIgnoreCase(firstLetter)) {
                    mLinearLayoutManager.scrollToPosition(i);
                    return;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must be present and carry "title" and "genres"; a null bundle throws here.
        Bundle arguments = getArguments();
        String title = arguments.getString("title");
        commonToolbar.setTitle(title);
        String genres = arguments.getString("genres");
        // For example, genres "rock" gives the asset name "artists_rock.json".
        String assets = "artists_" + genres + ".json";
        // The asset is read on the io scheduler and delivered on the main thread, so the adapter
        // is only touched from the UI thread.
        AssetManager.getInstance()
                .getArtist(assets)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArtistListBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requesting Integer.MAX_VALUE asks for every item the source emits, not
                        // just the first.
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ArtistListBean artistListBean) {
                        // Each raw entry is wrapped in a User and the batch is sorted by User's
                        // own ordering before it goes to the adapter.
                        List<User> list = new ArrayList<>();
                        for (int i = 0; i < artistListBean.list.size(); i++) {
                            User user = new User(artistListBean.list.get(i));
                            list.add(user);
                        }
                        Collections.sort(list);
                        mArtistsIndexAdapter.addData(list);
                    }

                    // On error nothing is shown beyond the empty list.
                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
