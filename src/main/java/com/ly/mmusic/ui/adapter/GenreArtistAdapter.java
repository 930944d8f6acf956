/*
 * Shows a list of plain strings, one per row, and opens the search fragment with a row's string
 * when that row is tapped. The mOnAddFragmentListener from HeaderAndFooterAdapter must be set
 * before any tap.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.R;
import com.ly.mmusic.manager.constant.FragmentConstants;

public class GenreArtistAdapter extends HeaderAndFooterAdapter<String> {
    public GenreArtistAdapter(@NonNull Context context, @LayoutRes int layoutRes) {
        super(context, layoutRes);
    }

    @Override
    public void onNormalBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GenreArtistViewHolder genreArtistViewHolder = (GenreArtistViewHolder) holder;
        genreArtistViewHolder.title_TextView.setText(data.get(position));
        // The listener is replaced on each bind and reads data only when the row is tapped. It
        // sends the string at this bound position in the list as the list stands at that moment.
        genreArtistViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnAddFragmentListener
                        .onAddFragment(FragmentConstants.SEARCH_FRAGMENT, data.get(position), view);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onNormalViewHolder(View view, int viewType) {
        return new GenreArtistViewHolder(view);
    }

    private class GenreArtistViewHolder extends RecyclerView.ViewHolder {
        TextView title_TextView;

        public GenreArtistViewHolder(View view) {
            super(view);
            title_TextView = view.findViewById(R.id.title_TextView);
        }
    }
}
