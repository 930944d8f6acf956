/*
 * Lists genre titles and, when a row is tapped, asks mOnAddFragmentListener to open the GENRE
 * fragment for that genre. Each row uses a layout with a second text line, which is hidden here on
 * every bind.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.R;
import com.ly.mmusic.bean.GenresBean;
import com.ly.mmusic.manager.constant.FragmentConstants;

public class GenreListAdapter extends HeaderAndFooterAdapter<GenresBean.GenresTitleInfoBean> {
    public GenreListAdapter(@NonNull Context context, @LayoutRes int layoutRes) {
        super(context, layoutRes);
    }

    @Override
    public void onNormalBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GenreListViewHolder genreListViewHolder = (GenreListViewHolder) holder;

        GenresBean.GenresTitleInfoBean genresTitleInfoBean = data.get(position);

        genreListViewHolder.title_TextView.setText(genresTitleInfoBean.title);
        // GONE hides the second line and also frees its space, so the row shows only the title. It
        // is set on each bind, so a recycled row never shows the line again.
        genreListViewHolder.artist_TextView.setVisibility(View.GONE);


        // The listener captures this bind's bean. A rebind for another position replaces it, so a
        // tap always opens the genre whose title is shown.
        genreListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnAddFragmentListener.onAddFragment(FragmentConstants.GENRE,
                        genresTitleInfoBean, v);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onNormalViewHolder(View view, int viewType) {
        return new GenreListViewHolder(view);
    }

    private class GenreListViewHolder extends RecyclerView.ViewHolder {
        TextView title_TextView, artist_TextView;

        GenreListViewHolder(View view) {
            super(view);
            title_TextView = view.findViewById(R.id.title_TextView);
            artist_TextView = view.findViewById(R.id.artist_TextView);
        }
    }
}
