/*
 * Shows the genres passed in under the argument key "genres" as a vertical list with dividers and
 * a titled toolbar. onViewCreated sets up the toolbar reference, the RecyclerView and the adapter
 * first. onActivityCreated runs after it in the fragment lifecycle, reads the serialized
 * GenresInfoBean and fills in the title and the rows. That order is what guarantees mCommonToolbar
 * and mGenreListAdapter are set when they are used.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseAdsFragment;
import com.ly.mmusic.bean.GenresBean;
import com.ly.mmusic.ui.adapter.GenreListAdapter;
import com.ly.mmusic.ui.widget.CommonToolbar;

/**
 * 流派页面
 */
public class GenreListFragment extends BaseAdsFragment {

    private CommonToolbar mCommonToolbar;
    private RecyclerView mRecyclerView;
    private GenreListAdapter mGenreListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_common, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mCommonToolbar = view.findViewById(R.id.commonToolbar);
        mRecyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(manager);
        // Rows reuse the item_charts layout, and the adapter gets this fragment's
        // mOnAddFragmentListener so tapping a genre can open another fragment.
        mGenreListAdapter = new GenreListAdapter(getContext(), R.layout.item_charts);
        mGenreListAdapter.setOnAddFragmentListener(mOnAddFragmentListener);
        mRecyclerView.setAdapter(mGenreListAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be set; a missing "genres" entry yields null and leaves both the title
        // and the list untouched.
        GenresBean.GenresInfoBean genresInfoBean = (GenresBean.GenresInfoBean) getArguments().getSerializable("genres");
        if (genresInfoBean != null) {
            mCommonToolbar.setTitle(genresInfoBean.title);
            // A null or empty genre list leaves the adapter without data.
            if (genresInfoBean.genreList != null && genresInfoBean.genreList.size() > 0) {
                mGenreListAdapter.setData(genresInfoBean.genreList);
            }
        }
    }

}
