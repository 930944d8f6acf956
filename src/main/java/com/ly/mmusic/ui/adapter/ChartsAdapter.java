/*
 * Lists genre entries by title in a header-and-footer list and opens a fragment when one is
 * tapped. A tap on the row asks the fragment listener for the genre list screen, while a tap on
 * the artist label asks for the artist screen. Both pass the same genre entry and the tapped view.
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

public class ChartsAdapter extends HeaderAndFooterAdapter<GenresBean.GenresInfoBean>{


    public ChartsAdapter(@NonNull Context context, @LayoutRes int layoutID) {
        super(context, layoutID);
    }

    @Override
    public void onNormalBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GenresBean.GenresInfoBean genresInfoBean = data.get(position);
        final ChartsViewHolder holder_ = (ChartsViewHolder) holder;
        holder_.title_TextView.setText(genresInfoBean.title);
        // Set visible on every bind, so a recycled row shows the label whatever its layout default
        // is.
        holder_.artist_TextView.setVisibility(View.VISIBLE);
        holder_.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnAddFragmentListener.onAddFragment(FragmentConstants.GENRES_LIST,genresInfoBean,v);
            }
        });
        // This label has its own listener, so taps on it reach this handler and not the row's.
        // mOnAddFragmentListener must be set before any tap.
        holder_.artist_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnAddFragmentListener.onAddFragment(FragmentConstants.ARTIST,genresInfoBean,v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onNormalViewHolder(View itemView, int viewType) {
        return new ChartsViewHolder(itemView);
    }

    private class ChartsViewHolder extends RecyclerView.ViewHolder{

        TextView title_TextView;
        TextView artist_TextView;
        ChartsViewHolder(View itemView) {
            super(itemView);
            title_TextView = (TextView) itemView.findViewById(R.id.title_TextView);
            artist_TextView = (TextView) itemView.findViewById(R.id.artist_TextView);
        }
    }
}
