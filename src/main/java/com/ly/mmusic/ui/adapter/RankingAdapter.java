/*
 * Shows ranking entries as rows with a title and corner-rounded artwork over a gray placeholder. A
 * tap on a row is handed to mOnAddFragmentListener with the SONG_LIST_FRAGMENT constant, the entry
 * and the tapped view.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.util.SizeUtils;

public class RankingAdapter extends BaseAdapter<RankingAdapter.ChartsViewHolder, MusicInfoBean> {

    public RankingAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindViewHolder(ChartsViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The holder stores the bound position because it is recycled across positions; its own
        // click lambda reads index at click time.
        holder.setIndex(position);
        final MusicInfoBean musicInfoBean = data.get(position);
        holder.title_TextView.setText(musicInfoBean.title);
        // The last argument is the corner value, 5 passed through SizeUtils.dp2Px with the
        // app-wide context.
        ImageLoaderManager.imageLoaderDefaultCorner(holder.logo_ImageView,
                R.color.gray, musicInfoBean.artwork_url,
                SizeUtils.dp2Px(MusicApp.mContext, 5));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap does nothing.
                if (mOnAddFragmentListener != null){
                    mOnAddFragmentListener.onAddFragment(FragmentConstants.SONG_LIST_FRAGMENT, musicInfoBean, view);
                }
            }
        });
    }

    @Override
    public ChartsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChartsViewHolder(mLayoutInflater.inflate(R.layout.layout_charts_item, parent, false));
    }

    /**
     * Holds the title and artwork views and the position last stored through setIndex.
     */
    public class ChartsViewHolder extends BaseViewHolder {
        private TextView title_TextView;
        public ImageView logo_ImageView;
        public int index;

        public void setIndex(int index) {
            this.index = index;
        }

        public ChartsViewHolder(final View itemView) {
            super(itemView);
            title_TextView =  itemView.findViewById(R.id.title_TextView);
            logo_ImageView =  itemView.findViewById(R.id.logo_ImageView);
            // index is read when the click happens, not when the holder is built, so it reflects
            // the most recent setIndex call.
            itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(logo_ImageView, index));
        }
    }
}
