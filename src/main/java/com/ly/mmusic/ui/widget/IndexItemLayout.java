/*
 * A home-page row that rebuilds itself on each setData call with up to three cover-and-title cells
 * of equal width. Each cell's click handler reads the listener and the module type only when it is
 * tapped. So setType and setOnAddFragmentListener can be called before or after setData.
 */
package com.ly.mmusic.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.listener.OnAddFragmentListener;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.util.SizeUtils;

import java.util.List;

/**
 * 首页模块的一行：封面 + 标题。The first ITEM_COUNT items of a module share the row equally; the
 * module's "more" link opens the rest. A tap hands the item to the listener with code 0.
 */
public class IndexItemLayout extends LinearLayout {

    /**
     * A list of 5 yields 3 cells. A list of 2 yields 2 cells, each half the row's width.
     */
    private static final int ITEM_COUNT = 3;

    /**
     * While this is null, taps on items do nothing.
     */
    private OnAddFragmentListener mOnAddFragmentListener;

    /**
     * 模块类型，given to the tapped item
     */
    private String type;

    public IndexItemLayout(Context context) {
        super(context);
        // Set after the super constructor, so a horizontal row is used even if the XML gives
        // another orientation.
        setOrientation(HORIZONTAL);
    }

    public IndexItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnAddFragmentListener(OnAddFragmentListener onAddFragmentListener) {
        this.mOnAddFragmentListener = onAddFragmentListener;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(List<MusicInfoBean> list) {
        // Old cells are cleared first so repeated calls do not pile up. A null list leaves the row
        // empty.
        removeAllViews();
        if (list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < list.size() && i < ITEM_COUNT; i++) {
            final MusicInfoBean musicInfoBean = list.get(i);
            // Inflated against this parent without attaching it; addView below attaches it with
            // weighted params.
            View itemView = inflater.inflate(R.layout.layout_charts_item, this, false);
            TextView title_TextView = itemView.findViewById(R.id.title_TextView);
            ImageView logo_ImageView = itemView.findViewById(R.id.logo_ImageView);
            title_TextView.setText(musicInfoBean.title);
            // The corner radius is 5dp converted to pixels.
            ImageLoaderManager.imageLoaderDefaultCorner(logo_ImageView, R.color.gray,
                    musicInfoBean.artwork_url, SizeUtils.dp2Px(MusicApp.mContext, 5));
            itemView.setOnClickListener(v -> {
                if (mOnAddFragmentListener != null) {
                    // The item keeps its own type when it has one; otherwise it takes the module's.
                    if (musicInfoBean.type == null) {
                        // This writes into the bean from the caller's list. After the first tap it
                        // is no longer null, so a later setType does not reach this item.
                        musicInfoBean.type = type;
                    }
                    mOnAddFragmentListener.onAddFragment(FragmentConstants.SONG_LIST_FRAGMENT, musicInfoBean, v);
                }
            });
            // A width of 0 with weight 1 makes the cells share the row equally.
            addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
