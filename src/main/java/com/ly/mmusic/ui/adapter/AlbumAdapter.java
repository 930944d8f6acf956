/*
 * Shows albums as grid cells with the album name, the artist and a song count, and tints each cell
 * from its cover art. Binding first resets the cell to the layout's cover and colours. It then
 * starts a Glide bitmap load for the album's art URI and, when the bitmap arrives, runs Palette in
 * the background to pick the most populous swatch. The swatch colour fills the footer, and its
 * title text colour is used for the labels and the menu icon, but only if the cell is still tagged
 * with the same album. Taps go to the item click listener set through BaseAdapter.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.AlbumBean;
import com.ly.mmusic.ui.widget.SquareImageView;
import com.ly.mmusic.util.ColorUtil;
import com.ly.mmusic.util.MusicUtils;

public class AlbumAdapter extends BaseAdapter<AlbumAdapter.AlbumViewHolder, AlbumBean> {
    public AlbumAdapter(Context context) {
        super(context);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses the shared grid layout, so viewType plays no part; attaching to the
        // parent is left to RecyclerView.
        View itemView = mLayoutInflater.inflate(R.layout.layout_list_grid_item, parent, false);
        return new AlbumViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder,final int position) {
        // BaseAdapter's bind is empty, so all of the binding happens below.
        super.onBindViewHolder(holder, position);
        // position indexes data directly; no header offset is taken off here.
        AlbumBean albumBean = data.get(position);
        holder.title_TextView.setText(albumBean.albumName);
        holder.subtitle_TextView.setText(albumBean.artist);
        String n;
        // Only counts above one take the plural: 3 gives "3 Songs", 1 gives "1 Song", and 0 gives
        // "0 Song".
        if (albumBean.numberOfSongs > 1) {
            n = albumBean.numberOfSongs + " Songs";
        } else {
            n = albumBean.numberOfSongs + " Song";
        }
        holder.subtitle_TextView2.setText(n);
        // A recycled cell first gets back the layout's cover and colours, and is marked with
        // the album it now shows: a load for the album bound before, finishing late, is dropped.
        holder.itemView.setTag(albumBean);
        holder.logo_ImageView.setImageResource(R.mipmap.icon_loading_default);
        holder.footer.setBackgroundResource(R.color.bg_color);
        holder.title_TextView.setTextColor(mContext.getResources().getColor(R.color.play_list_text));
        holder.subtitle_TextView.setTextColor(mContext.getResources().getColor(R.color.list_subtitle_text));
        holder.subtitle_TextView2.setTextColor(mContext.getResources().getColor(R.color.list_subtitle_text));
        // Removes any tint an earlier swatch left on the menu icon, so the icon shows the
        // drawable's own colours until a new swatch arrives.
        holder.popup_menu.clearColorFilter();
        // With no size given, SimpleTarget asks Glide for the image at its original size. Glide
        // delivers the result to the target on the main thread.
        Glide.with(holder.logo_ImageView.getContext())
                .load(MusicUtils.getAlbumArtUri(albumBean.albumId).toString())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Palette works off the main thread and calls back later, so the cell may
                        // be rebound to another album by the time onGenerated runs.
                        new Palette.Builder(resource).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                Palette.Swatch mostPopulous = ColorUtil.getMostPopulousSwatch(palette);
                                // The bitmap and colours are set together, and only when a swatch
                                // exists and the cell still shows this album. With no swatch, or
                                // when loading fails, the cell keeps the layout's cover and colours.
                                if (mostPopulous != null && holder.itemView.getTag() == albumBean) {
                                    int footerColor = mostPopulous.getRgb();
                                    holder.logo_ImageView.setImageBitmap(resource);
                                    holder.footer.setBackgroundColor(footerColor);
                                    int textColor = mostPopulous.getTitleTextColor();
                                    // Only the title goes through getOpaqueColor; the two
                                    // subtitles and the icon use the swatch colour as returned.
                                    holder.title_TextView.setTextColor(ColorUtil.getOpaqueColor(textColor));
                                    holder.subtitle_TextView.setTextColor(textColor);
                                    holder.subtitle_TextView2.setTextColor(textColor);
                                    holder.popup_menu.setColorFilter(textColor);
                                }
                            }
                        });
                    }
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    }
                });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at this bind. When hasHeader is set, one is added
                // before it is passed on, so data index 2 is reported as 3.
                int p_ = position;
                if(hasHeader){
                    p_ += 1;
                }
                // Called without a null check, so the listener must be set before the first tap.
                mOnItemClickListener.onItemClick(holder.itemView,p_);
            }
        });
    }

    /**
     * Holds the cell's views, looked up once per inflated cell so that rebinding does no
     * searching.
     */
    class AlbumViewHolder extends RecyclerView.ViewHolder {
        SquareImageView logo_ImageView;//专辑icon
        View footer;//文字背景
        ImageView popup_menu;//更多选项
        TextView title_TextView;//title
        TextView subtitle_TextView;//专辑艺术家
        TextView subtitle_TextView2;//歌曲数目

        AlbumViewHolder(View itemView) {
            super(itemView);
            logo_ImageView = (SquareImageView) itemView.findViewById(R.id.logo_ImageView);
            footer = itemView.findViewById(R.id.footer);
            popup_menu = (ImageView) itemView.findViewById(R.id.popup_menu);
            title_TextView = (TextView) itemView.findViewById(R.id.title_TextView);
            subtitle_TextView = (TextView) itemView.findViewById(R.id.subtitle_TextView);
            subtitle_TextView2 = (TextView) itemView.findViewById(R.id.subtitle_TextView2);
        }
    }

}
