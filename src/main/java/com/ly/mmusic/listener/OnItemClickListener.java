/*
 * Callback for a click on a list item, giving the view and its position.
 */
package com.ly.mmusic.listener;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
