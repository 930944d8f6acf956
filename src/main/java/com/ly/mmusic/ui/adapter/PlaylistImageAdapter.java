/*
 * Shows online playlists as artwork tiles with titles. A tile tap asks the add-fragment listener
 * to open a song list fragment for that playlist, passing the bean and the tapped view. Artwork
 * falls back to calculated_artwork_url when artwork_url is empty, and the large image URL is
 * loaded with dark gray as the placeholder.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.R;
import com.ly.mmusic.bean.soundcloud.PlayListBean;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.constant.FragmentConstants;

public class PlaylistImageAdapter extends
        BaseAdapter<PlaylistImageAdapter.PlaylistImageViewHolder, PlayListBean.PlayListInfoBean> {

    public PlaylistImageAdapter(Context context) {
        super(context);
    }

    @Override
    public PlaylistImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context and not attached, since RecyclerView adds the view
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist_img, parent, false);

        return new PlaylistImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PlaylistImageViewHolder holder, int position) {
        super.onBindViewHolder(holder,position);
        final PlayListBean.PlayListInfoBean playListInfoBean = getData().get(position);
        // The fallback is written into the bean itself, so later binds and the opened fragment see
        // the substituted URL.
        if (TextUtils.isEmpty(playListInfoBean.artwork_url)) {
            playListInfoBean.artwork_url = playListInfoBean.calculated_artwork_url;
        }

        // ImageLoaderManager.getLargeImageUrl turns the stored artwork URL into the large-image
        // URL, and dark gray shows until it loads.
        ImageLoaderManager.imageLoader(holder.playlist_img_iv, R.color.darkgray,
                ImageLoaderManager.getLargeImageUrl(playListInfoBean.artwork_url));
        holder.title_tv.setText(playListInfoBean.title);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered add-fragment listener the tap does nothing.
                if (mOnAddFragmentListener != null) {
                    mOnAddFragmentListener.onAddFragment(FragmentConstants.SONG_LIST_FRAGMENT,playListInfoBean,v);
                }
            }
        });
    }

    public class PlaylistImageViewHolder extends RecyclerView.ViewHolder {
        ImageView playlist_img_iv;
        TextView title_tv;

        public PlaylistImageViewHolder(@NonNull View itemView) {
            super(itemView);
            playlist_img_iv = (ImageView) itemView.findViewById(R.id.playlist_img_iv);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
        }
    }

}
