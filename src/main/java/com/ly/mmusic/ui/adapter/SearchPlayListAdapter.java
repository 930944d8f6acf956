/*
 * Binds playlist search results: the first track's artwork as the cover, the owner's full name or
 * "NONE", and the playlist title. A tap hands the playlist bean to mOnAddFragmentListener with
 * SONG_LIST_FRAGMENT and no view, and the popup icon is hidden on each bind.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.R;
import com.ly.mmusic.bean.soundcloud.PlayListBean;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.constant.FragmentConstants;

public class SearchPlayListAdapter extends HeaderAndFooterAdapter<PlayListBean.PlayListInfoBean> {

    public SearchPlayListAdapter(@NonNull Context mContext, int mItemLayoutRes) {
        super(mContext, mItemLayoutRes);
    }

    @Override
    public void onNormalBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PlayListBean.PlayListInfoBean playListInfoBean = getData().get(position);
        final SearchPlaylistViewHolder searchPlaylistViewHolder = (SearchPlaylistViewHolder) holder;
        // The cover comes from the first track, so it is loaded only when tracks is non-null and
        // track_count is above zero; otherwise no image load starts for this row.
        if (playListInfoBean.tracks != null && playListInfoBean.track_count > 0){
            String artwork_url = playListInfoBean.tracks.get(0).artwork_url;
            ImageLoaderManager.imageLoader(searchPlaylistViewHolder.logo_ImageView, artwork_url);
        }
        // Shows a non-empty full name. A missing user or a missing or empty name shows "NONE".
        if (playListInfoBean.user != null && playListInfoBean.user.full_name != null && playListInfoBean.user.full_name.length() > 0) {
            searchPlaylistViewHolder.name_TextView.setText(playListInfoBean.user.full_name);
        }else {
            searchPlaylistViewHolder.name_TextView.setText("NONE");
        }
        // The view named for a song count shows the playlist title.
        searchPlaylistViewHolder.song_count_TextView.setText(playListInfoBean.title);
        searchPlaylistViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before rows are tapped; null is passed in place of the
                // tapped view.
                mOnAddFragmentListener.onAddFragment(FragmentConstants.SONG_LIST_FRAGMENT, playListInfoBean, null);
            }
        });
        // INVISIBLE hides the icon but keeps its space in the layout.
        searchPlaylistViewHolder.popup_menu.setVisibility(View.INVISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onNormalViewHolder(View view, int viewType) {
        return new SearchPlaylistViewHolder(view);
    }


    /**
     * Holds the cover, owner name, title and popup icon views of one playlist row.
     */
    public class SearchPlaylistViewHolder extends RecyclerView.ViewHolder{
        ImageView logo_ImageView;
        TextView name_TextView;
        TextView song_count_TextView;
        ImageView popup_menu;
        public SearchPlaylistViewHolder(@NonNull View itemView) {
            super(itemView);
            logo_ImageView = itemView.findViewById(R.id.logo_ImageView);
            name_TextView = itemView.findViewById(R.id.name_TextView);
            song_count_TextView = itemView.findViewById(R.id.song_count_TextView);
            popup_menu = itemView.findViewById(R.id.popup_menu);
        }
    }
}
