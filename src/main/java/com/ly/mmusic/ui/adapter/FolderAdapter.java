/*
 * Lists music folders in a header-and-footer list, each row showing a tinted folder icon, the
 * folder name and its path. The overflow icon is hidden, and a tap reports the row view and its
 * index to the item click listener.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.R;
import com.ly.mmusic.bean.FolderBean;
import com.ly.mmusic.ui.widget.SquareImageView;

public class FolderAdapter extends HeaderAndFooterAdapter<FolderBean> {
    public FolderAdapter(@NonNull Context context, @LayoutRes int layoutID) {
        super(context, layoutID);
    }

    @Override
    public void onNormalBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FolderViewHolder holder_ = (FolderViewHolder) holder;
        FolderBean folderBean = data.get(position);
        // Loaded on each bind and tinted with SRC_IN, which keeps the icon's shape and replaces
        // its colour with folderTint.
        Drawable folderIcon = mContext.getResources().getDrawable(
                R.drawable.ic_folder_black_48dp);
        folderIcon.setColorFilter(mContext.getResources().getColor(R.color.folderTint),
                PorterDuff.Mode.SRC_IN);
        holder_.logo_ImageView.setImageDrawable(folderIcon);
        holder_.title_TextView.setText(folderBean.folderName);
        holder_.subtitle_TextView.setText(folderBean.folderPath);
        // Hidden on every bind, so no row offers the menu.
        holder_.popup_ImageView.setVisibility(View.GONE);
        holder_.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the data index captured at this bind, with no header offset.
                // mOnItemClickListener must be set before a tap.
                mOnItemClickListener.onItemClick(holder_.itemView, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onNormalViewHolder(View itemView, int viewType) {
        return new FolderViewHolder(itemView);
    }

    /**
     * Holds the row's views, looked up once for each created row.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        SquareImageView logo_ImageView;
        View footer;//文字背景
        ImageView popup_ImageView;//更多选项
        TextView title_TextView;//title
        TextView subtitle_TextView;//文件夹路径
        TextView subtitle_TextView2;

        FolderViewHolder(View itemView) {
            super(itemView);
            logo_ImageView = (SquareImageView) itemView.findViewById(R.id.logo_ImageView);
            footer = itemView.findViewById(R.id.footer);
            popup_ImageView = (ImageView) itemView.findViewById(R.id.popup_ImageView);
            title_TextView = (TextView) itemView.findViewById(R.id.title_TextView);
            subtitle_TextView = (TextView) itemView.findViewById(R.id.subtitle_TextView);
            subtitle_TextView2 = (TextView) itemView.findViewById(R.id.subtitle_TextView2);
        }
    }
}
