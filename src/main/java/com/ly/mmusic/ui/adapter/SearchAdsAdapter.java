/*
 * Keeps its own list of music entries, replaced by setData or extended by addData, each followed
 * by a full refresh. View types depend on position: every position divisible by ten gets the ad
 * type and all others the normal type. View creation inflates the ad container layout or the
 * remote track row layout to match.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.R;
import com.ly.mmusic.bean.MusicInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SearchAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setData and addData copy references into this list, so later changes to the caller's list do
     * not reach it.
     */
    private List<MusicInfoBean> musicInfoBeanList = new ArrayList<>();
    private static final int AD_TYPE = 2;
    private static final int NORMAL_TYPE = 1;
    private LayoutInflater mLayoutInflater;

    public SearchAdsAdapter(Context mContext) {
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<MusicInfoBean> list){
        // Clearing before addAll makes this a full replacement; list must not be null, since
        // addAll throws NullPointerException on null.
        musicInfoBeanList.clear();
        musicInfoBeanList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<MusicInfoBean> list){
        musicInfoBeanList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE){
            return new AdsViewHolder(mLayoutInflater.inflate(R.layout.layout_ad_container, null));
        }else if (viewType == NORMAL_TYPE){
            return new AdsViewHolder(mLayoutInflater.inflate(R.layout.item_remote, null));
        }
        // Any view type other than the two constants yields null.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getItemViewType(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 10 and 20 get AD_TYPE; positions 1 to 9 and 11 to 19 get NORMAL_TYPE.
        if (position % 10 == 0){
            return AD_TYPE;
        }else{
            return NORMAL_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class AdsViewHolder extends RecyclerView.ViewHolder{

        public AdsViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder{


        public NormalViewHolder(View itemView) {
            super(itemView);
        }
    }


}
