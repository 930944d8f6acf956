/*
 * Binds curated playlists into rows, each holding a title, a description and a horizontal nested
 * RecyclerView of images. Before display, the title and description have a fixed brand word
 * replaced with "M Music". The nested adapter, layout manager and spacing decoration are created
 * once per holder and reused on later binds. The playlist's item collection is then pushed into
 * that nested adapter, or the adapter is cleared.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.R;
import com.ly.mmusic.bean.soundcloud.SelectionPlaylistBean;
import com.ly.mmusic.ui.widget.MyLinearLayoutManager;
import com.ly.mmusic.ui.widget.decoration.PlaylistImageDivider;
import com.ly.mmusic.util.SizeUtils;

public class SelectionPlaylistAdapter extends BaseAdapter<SelectionPlaylistAdapter.SelectionPlaylistViewHolder, SelectionPlaylistBean.SelectionPlaylistInfoBean> {

    public SelectionPlaylistAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindViewHolder(SelectionPlaylistViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // title and description are used without null checks, so both must be non-null or replace
        // throws NullPointerException.
        SelectionPlaylistBean.SelectionPlaylistInfoBean data = getData().get(position);

        //设置标题
        String title = data.title.replace("SoundCloud", "M Music");
        holder.title_tv.setText(title);

        //设置描述
        String description = data.description.replace("SoundCloud", "M Music");
        holder.description_tv.setText(description);

        //设置图片
        PlaylistImageAdapter mAdapter;
        // A recycled holder keeps its nested adapter. The fragment listener is handed over only
        // when that adapter is first created, so it is the listener this adapter held at that
        // moment.
        if (holder.img_rv.getAdapter() == null) {
            mAdapter = new PlaylistImageAdapter(holder.img_rv.getContext());
            mAdapter.setOnAddFragmentListener(mOnAddFragmentListener);
        } else {
            mAdapter = (PlaylistImageAdapter) holder.img_rv.getAdapter();
        }
        holder.img_rv.setHasFixedSize(true);

        MyLinearLayoutManager mLayoutManager;
        // The divider is added only in the branch that creates the layout manager, so a reused
        // holder does not stack another 5 dp decoration on each bind.
        if (holder.img_rv.getLayoutManager() == null) {
            mLayoutManager = new MyLinearLayoutManager(holder.img_rv.getContext());
            mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            holder.img_rv.addItemDecoration(new PlaylistImageDivider(SizeUtils.dp2Px(holder.img_rv.getContext(), 5f)));
        } else {
            mLayoutManager = (MyLinearLayoutManager) holder.img_rv.getLayoutManager();
        }
        holder.img_rv.setLayoutManager(mLayoutManager);

        holder.img_rv.setAdapter(mAdapter);
        // When items is null, the nested adapter is emptied, so a recycled holder shows none of
        // the images of the playlist bound to it before.
        if (data.items != null) {
            mAdapter.setData(data.items.collection);
        } else {
            mAdapter.clear();
        }
    }

    @Override
    public SelectionPlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selection_playlist, parent, false);
        return new SelectionPlaylistViewHolder(view);
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // ViewHolder
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public class SelectionPlaylistViewHolder extends RecyclerView.ViewHolder {
        /**
         * 标题
         */
        TextView title_tv;

        /**
         * 描述
         */
        TextView description_tv;

        /**
         * 歌手图片集合
         */
        RecyclerView img_rv;

        /**
         * Looks up the title, description and image list views once per holder.
         */
        public SelectionPlaylistViewHolder(@NonNull View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            description_tv = itemView.findViewById(R.id.description_tv);
            img_rv = itemView.findViewById(R.id.img_rv);
        }
    }
}
