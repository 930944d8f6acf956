/*
 * Shows local albums in a horizontal strip. Each tile has album art looked up by album id, the
 * album name and a song count. Taps are forwarded to mOnItemClickListener with the tile view and
 * its position, and views are inflated from layout_horizontal_album_item.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.R;
import com.ly.mmusic.bean.AlbumBean;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.util.MusicUtils;

public class HorizontalAlbumAdapter extends BaseAdapter<HorizontalAlbumAdapter.HorizontalAlbumViewHolder, AlbumBean> {
    public HorizontalAlbumAdapter(Context context) {
        super(context);
    }

    @Override
    public HorizontalAlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HorizontalAlbumViewHolder(mLayoutInflater.
                inflate(R.layout.layout_horizontal_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final HorizontalAlbumViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final AlbumBean albumBean = data.get(position);
        // Art is loaded from the URI that MusicUtils builds from albumId, with the round launcher
        // icon resource passed alongside it.
        ImageLoaderManager.imageLoader(holder.logo_ImageView,
                R.mipmap.ic_launcher_round, MusicUtils.getAlbumArtUri(albumBean.albumId).toString());
        holder.title_TextView.setText(albumBean.albumName);
        // The count is followed by the "首歌" suffix, so an album with 12 songs shows "12首歌".
        holder.song_count_TextView.setText(albumBean.numberOfSongs + "首歌");

        // A new listener on each bind captures this position, so a recycled tile reports the
        // position it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    class HorizontalAlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView logo_ImageView;
        TextView title_TextView, song_count_TextView;

        HorizontalAlbumViewHolder(View itemView) {
            super(itemView);
            logo_ImageView = itemView.findViewById(R.id.logo_ImageView);
            title_TextView = itemView.findViewById(R.id.title_TextView);
            song_count_TextView = itemView.findViewById(R.id.song_count_TextView);
        }
    }
}
