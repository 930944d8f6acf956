/*
 * Shows playlists as grid tiles with a shortened title and rounded-corner artwork. Taps go to
 * mOnItemClickListener with the tile's artwork view and index. BaseAdapter's onBindViewHolder runs
 * first, and then the views are filled from data.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.soundcloud.PlayListBean;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.util.L;
import com.ly.mmusic.util.SizeUtils;

public class GridAdapter extends BaseAdapter<GridAdapter.ChartsViewHolder, PlayListBean.PlayListInfoBean> {
    public GridAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindViewHolder(ChartsViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setIndex(position);
        PlayListBean.PlayListInfoBean soundCloudGenresBean = data.get(position);

        L.d("GridAdapter", " soundCloudGenresBean.title : " + soundCloudGenresBean.title);
        L.d("GridAdapter", " soundCloudGenresBean.calculated_artwork_url : " + soundCloudGenresBean.calculated_artwork_url);
        L.d("GridAdapter", " soundCloudGenresBean.artwork_url : " + soundCloudGenresBean.artwork_url);

        // Strips the list prefixes from the title and writes the result back into the bean, so
        // later binds and anything else holding this bean see the short title. A null or empty
        // title becomes "". For example, "Top 50: Rock" becomes "Rock", and binding it again
        // leaves it unchanged.
        if (!TextUtils.isEmpty(soundCloudGenresBean.title)) {
            soundCloudGenresBean.title = soundCloudGenresBean.title
                    .replace("Top 50: ", "").replace("New & hot:", "");
        } else {
            soundCloudGenresBean.title = "";
        }
        holder.title_TextView.setText(soundCloudGenresBean.title);

        String artwork;
        // Uses calculated_artwork_url, and falls back to artwork_url only when
        // calculated_artwork_url is null or empty.
        if (TextUtils.isEmpty(soundCloudGenresBean.calculated_artwork_url)) {
            artwork = soundCloudGenresBean.artwork_url;
        } else {
            artwork = soundCloudGenresBean.calculated_artwork_url;
        }

        // The corner radius is 5 dp converted to device pixels, and R.color.gray is passed as the
        // default.
        ImageLoaderManager.imageLoaderDefaultCorner(holder.logo_ImageView, R.color.gray,
                artwork, SizeUtils.dp2Px(MusicApp.mContext, 5.0F));
    }

    @Override
    public ChartsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChartsViewHolder(mLayoutInflater.inflate(R.layout.layout_charts_item, parent, false));
    }

    public class ChartsViewHolder extends BaseViewHolder {
        private TextView title_TextView;
        public ImageView logo_ImageView;
        /**
         * Updated on every bind, so the click listener set once in the constructor reports the
         * position last bound.
         */
        public int index;

        public void setIndex(int index) {
            this.index = index;
        }

        public ChartsViewHolder(View view) {
            super(view);
            title_TextView = view.findViewById(R.id.title_TextView);
            logo_ImageView = view.findViewById(R.id.logo_ImageView);
            itemView.setOnClickListener(clickedView -> mOnItemClickListener.onItemClick(logo_ImageView, index));
        }
    }
}
