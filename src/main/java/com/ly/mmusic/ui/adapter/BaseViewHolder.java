/*
 * Wraps an item view as a RecyclerView holder, adding no fields or behaviour.
 */
package com.ly.mmusic.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
