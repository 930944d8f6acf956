/*
 * Binds album search results: artwork, a display name and the album title. A tap hands the album
 * to mOnAddFragmentListener with SONG_LIST_FRAGMENT and no view, and the row's popup icon is
 * hidden on every bind.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.R;
import com.ly.mmusic.bean.soundcloud.AlbumInfoBean;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.constant.FragmentConstants;

public class SearchAlbumAdapter extends HeaderAndFooterAdapter<AlbumInfoBean> {

    public SearchAlbumAdapter(@NonNull Context mContext, int mItemLayoutRes) {
        super(mContext, mItemLayoutRes);
    }

    @Override
    public void onNormalBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AlbumInfoBean item = getData().get(position);
        final SearchAlbumViewHolder searchHolder = (SearchAlbumViewHolder) holder;
        ImageLoaderManager.imageLoader(searchHolder.logo_ImageView, item.artwork_url);
        // The name falls back in order: a non-empty label_name, then the user's full_name when
        // user and name are non-null, then "NONE". A label of "" falls through, but an empty
        // full_name is shown as empty text.
        if (item.label_name != null && item.label_name.length() > 0) {
            searchHolder.name_TextView.setText(item.label_name);
        }else if (item.user != null && item.user.full_name != null){
            searchHolder.name_TextView.setText(item.user.full_name);
        }else {
            searchHolder.name_TextView.setText("NONE");
        }
        // The view named for a song count shows the album title.
        searchHolder.song_count_TextView.setText(item.title);
        searchHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before rows are tapped; null is passed where other
                // adapters pass the tapped view.
                mOnAddFragmentListener.onAddFragment(FragmentConstants.SONG_LIST_FRAGMENT, item, null);
            }
        });
        // INVISIBLE rather than GONE hides the icon but keeps its space in the row layout.
        searchHolder.popup_menu.setVisibility(View.INVISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onNormalViewHolder(View view, int viewType) {
        return new SearchAlbumViewHolder(view);
    }



    /**
     * Holds the artwork, name, title and popup icon views from the row layout that
     * onNormalViewHolder passes in.
     */
    public class SearchAlbumViewHolder extends RecyclerView.ViewHolder{
        ImageView logo_ImageView;
        TextView name_TextView;
        TextView song_count_TextView;
        ImageView popup_menu;
        public SearchAlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            logo_ImageView = itemView.findViewById(R.id.logo_ImageView);
            name_TextView = itemView.findViewById(R.id.name_TextView);
            song_count_TextView = itemView.findViewById(R.id.song_count_TextView);
            popup_menu = itemView.findViewById(R.id.popup_menu);
        }
    }
}
