/*
 * Supplies a fixed two-page banner pager. Each page inflates the banner layout and sets a title
 * and a cover image. Tapping a page builds a song bean with type "banner" and asks the registered
 * listener to open the song list fragment.
 */
package com.ly.mmusic.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ly.mmusic.R;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.listener.OnAddFragmentListener;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.constant.FragmentConstants;

public class UltraPagerAdapter extends PagerAdapter {

    public OnAddFragmentListener mOnAddFragmentListener;

    public void setOnAddFragmentListener(OnAddFragmentListener mOnAddFragmentListener) {
        this.mOnAddFragmentListener = mOnAddFragmentListener;
    }

    @Override
    public int getCount() {
        // The page count is fixed at two and does not depend on any data.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // matches each page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout view;

        // Inflated with no parent, so the root is not attached yet. container.addView below
        // attaches it, and destroyItem removes the same object.
        view = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_banner, null);

        //标题
        TextView pager_textview = view.findViewById(R.id.pager_textview);
        String title = "New & Hot";
        // Both positions give the same title, and below the same cover URL, as the initial values,
        // so every page looks alike.
        switch (position){
            case 0:
                title = "New & Hot";
                break;
            case 1:
                title = "New & Hot";
                break;
        }
        pager_textview.setText(title);

        //封面
        ImageView imageView = view.findViewById(R.id.logo_ImageView);
        String imgUrl = "https://i1.sndcdn.com/artworks-000192500008-pxms0z-large.jpg";
        switch (position){
            case 0:
                imgUrl = "https://i1.sndcdn.com/artworks-000192500008-pxms0z-large.jpg";
                break;
            case 1:
                imgUrl = "https://i1.sndcdn.com/artworks-000192500008-pxms0z-large.jpg";
                break;
        }
        ImageLoaderManager.imageLoader(imageView, R.mipmap.icon_loading_default, imgUrl);

        view.setOnClickListener(v -> {
            MusicInfoBean musicInfoBean = new MusicInfoBean();
            musicInfoBean.id = 101;
            musicInfoBean.title = "";
            musicInfoBean.artwork_url = "";
            musicInfoBean.type = "banner";
            // mOnAddFragmentListener must be set before any page is tapped, or this call throws
            // NullPointerException.
            mOnAddFragmentListener.onAddFragment(FragmentConstants.SONG_LIST_FRAGMENT, musicInfoBean, v);
        });

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout)object);
    }

}
