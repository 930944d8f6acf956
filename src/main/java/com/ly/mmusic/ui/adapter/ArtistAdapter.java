/*
 * Shows artists in the same grid cells as albums, with album and track counts as subtitles, and
 * colours each cell from an image loaded by Glide. Binding resets the cover and text colours, tags
 * the cell with its artist and requests a bitmap. Once Palette finds a most populous swatch in the
 * background, the bitmap, footer colour and label colours are applied, but only if the tag still
 * matches. The menu icon is hidden in every cell, and the click listener, set once per holder,
 * reads the position stored on the holder at its latest bind.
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
import com.ly.mmusic.bean.ArtistBean;
import com.ly.mmusic.ui.widget.SquareImageView;
import com.ly.mmusic.util.ColorUtil;
import com.ly.mmusic.util.MusicUtils;

public class ArtistAdapter extends BaseAdapter<ArtistAdapter.ArtistViewHolder, ArtistBean> {
    public ArtistAdapter(Context context) {
        super(context);
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the album grid layout; its menu icon is hidden in the holder constructor.
        View itemView = mLayoutInflater.inflate(R.layout.layout_list_grid_item, parent, false);
        return new ArtistViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ArtistViewHolder holder,int position) {
        super.onBindViewHolder(holder, position);
        ArtistBean artistBean = data.get(position);
        // Stored so that the holder's single click listener, set in the constructor, reports the
        // row bound most recently and not the one bound first.
        holder.setPosition(position);
        //设置数据
        holder.title_TextView.setText(artistBean.artistName);
        // Each count is joined straight to a fixed suffix, with no singular form as there is in
        // the album grid.
        holder.subtitle_TextView.setText(artistBean.numberOfAlbum + "首专辑");
        holder.subtitle_TextView2.setText(artistBean.numberOfTracks + "首歌");
        // A recycled cell first gets back the layout's cover and colours, and is marked with
        // the artist it now shows: a load for the artist bound before, finishing late, is dropped.
        holder.itemView.setTag(artistBean);
        holder.logo_ImageView.setImageResource(R.mipmap.icon_loading_default);
        holder.footer.setBackgroundResource(R.color.bg_color);
        holder.title_TextView.setTextColor(mContext.getResources().getColor(R.color.play_list_text));
        holder.subtitle_TextView.setTextColor(mContext.getResources().getColor(R.color.list_subtitle_text));
        holder.subtitle_TextView2.setTextColor(mContext.getResources().getColor(R.color.list_subtitle_text));
        // Glide loads off the main thread and calls the target back on it; with no size given,
        // SimpleTarget takes the image at its original size.
        Glide.with(holder.logo_ImageView.getContext())
                .load(MusicUtils.getAlbumArtUri(artistBean.artistId).toString())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Palette generation is asynchronous, so the cell may already show another
                        // artist when onGenerated runs.
                        new Palette.Builder(resource).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                Palette.Swatch mostPopulous = ColorUtil.getMostPopulousSwatch(palette);
                                // As in the album grid, the image and colours change only when a
                                // swatch is found and the cell still shows this artist. Otherwise
                                // the cell keeps the layout's cover and colours.
                                if (mostPopulous != null && holder.itemView.getTag() == artistBean) {
                                    int footerColor = mostPopulous.getRgb();
                                    holder.logo_ImageView.setImageBitmap(resource);
                                    holder.footer.setBackgroundColor(footerColor);
                                    int textColor = mostPopulous.getTitleTextColor();
                                    // As in the album grid, only the title colour passes through
                                    // getOpaqueColor.
                                    holder.title_TextView.setTextColor(ColorUtil.getOpaqueColor(textColor));
                                    holder.subtitle_TextView.setTextColor(textColor);
                                    holder.subtitle_TextView2.setTextColor(textColor);
                                    // The icon stays hidden; only its colour filter changes.
                                    holder.popup_menu.setColorFilter(textColor);
                                }
                            }
                        });
                    }
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    }
                });
    }

    class ArtistViewHolder extends RecyclerView.ViewHolder {
        SquareImageView logo_ImageView;
        View footer;
        ImageView popup_menu;
        TextView title_TextView;
        TextView subtitle_TextView;
        TextView subtitle_TextView2;
        /**
         * Index of the bound row, written by setPosition on each bind; it holds 0 until the first
         * bind.
         */
        private int position;
        public void setPosition(int position){
            this.position = position;
        }
        ArtistViewHolder(View itemView) {
            super(itemView);
            logo_ImageView = (SquareImageView) itemView.findViewById(R.id.logo_ImageView);
            footer = itemView.findViewById(R.id.footer);
            popup_menu = (ImageView) itemView.findViewById(R.id.popup_menu);
            // Hidden once at creation, and no bind makes it visible again.
            popup_menu.setVisibility(View.GONE);
            title_TextView = (TextView) itemView.findViewById(R.id.title_TextView);
            subtitle_TextView = (TextView) itemView.findViewById(R.id.subtitle_TextView);
            subtitle_TextView2 = (TextView) itemView.findViewById(R.id.subtitle_TextView2);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No header offset is added here, unlike the album grid. mOnItemClickListener
                    // must be set before a tap.
                    mOnItemClickListener.onItemClick(itemView,position);
                }
            });
        }
    }
}
