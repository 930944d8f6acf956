/*
 * Builds the home screen as a vertical list of sections, each with a title, a "more" link and an
 * IndexItemLayout that shows the section's items. A section's English module name becomes a
 * localized, upper-cased title. The section's items, its type and the fragment listener are handed
 * to the item layout. Tapping "more" asks mOnAddFragmentListener to open the GRID fragment with
 * the whole section.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.IndexInfoBean;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.ui.widget.IndexItemLayout;
import com.ly.mmusic.ui.widget.MyLinearLayoutManager;

public class IndexAdapter extends HeaderAndFooterAdapter<IndexInfoBean.DataBean> {
    public IndexAdapter(@NonNull Context context, @LayoutRes int layoutRes) {
        super(context, layoutRes);
    }

    @Override
    public void onNormalBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
        IndexInfoBean.DataBean dataBean = data.get(position);
        indexViewHolder.setPosition(position);
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(mContext);
        myLinearLayoutManager
                .setOrientation(LinearLayoutManager.HORIZONTAL);

        // Maps the five known English module names to string resources and stores the result back
        // in the bean. Any other name is kept as it is. On later binds the stored name is already
        // localized, so the switch normally finds no matching case and leaves it unchanged.
        if (dataBean.module_name != null) {
            switch (dataBean.module_name) {
                case "Rank":
                    dataBean.module_name = MusicApp.mContext.getResources().getString(R.string.rank);
                    break;
                case "Genres":
                    dataBean.module_name = MusicApp.mContext.getResources().getString(R.string.genres);
                    break;
                case "Country":
                    dataBean.module_name = MusicApp.mContext.getResources().getString(R.string.country);
                    break;
                case "Playlist":
                    dataBean.module_name = MusicApp.mContext.getResources().getString(R.string.playlist);
                    break;
                case "Audio":
                    dataBean.module_name = MusicApp.mContext.getResources().getString(R.string.audio);
                    break;
            }
        }

        // The title is shown in capitals. When the name is null, the title is left empty, so a
        // recycled holder does not show the previous section's title.
        if (dataBean.module_name != null) {
            indexViewHolder.title_TextView.setText(dataBean.module_name.toUpperCase());
        } else {
            indexViewHolder.title_TextView.setText(null);
        }
        // The item layout gets the same fragment listener, so taps inside a section open fragments
        // the same way the "more" link does.
        indexViewHolder.item_layout.setOnAddFragmentListener(mOnAddFragmentListener);
        indexViewHolder.item_layout.setData(dataBean.list);
        indexViewHolder.item_layout.setType(dataBean.type);
        // Opens the GRID fragment with the whole section bean and no source view.
        indexViewHolder.more_TextView.setOnClickListener(view -> mOnAddFragmentListener.onAddFragment(FragmentConstants.GRID, dataBean, null));
    }

    @Override
    public RecyclerView.ViewHolder onNormalViewHolder(View view, int viewType) {
        return new IndexViewHolder(view);
    }

    /**
     * Holds the section's views and the position set on every bind.
     */
    class IndexViewHolder extends RecyclerView.ViewHolder {
        int position;

        void setPosition(int position) {
            this.position = position;
        }

        TextView more_TextView, title_TextView;
        ImageView logo_ImageView;
        IndexItemLayout item_layout;

        IndexViewHolder(View view) {
            super(view);

            more_TextView = view.findViewById(R.id.more_TextView);
            title_TextView = view.findViewById(R.id.title_TextView);
            logo_ImageView = view.findViewById(R.id.logo_ImageView);
            item_layout = view.findViewById(R.id.item_layout);
        }
    }

}
