/*
 * Lists the play queue held by PlayListManager. Each row shows a 1-based index, the title and the
 * singer, and the title takes the accent color when the entry's isPlaying flag is set. Deleting a
 * row removes it from the manager, then reloads this adapter from the manager's list so the two
 * stay in step. Tapping a row moves the isPlaying flag to that row, redraws every row, and asks
 * the manager to jump to that entry and continue playback.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.manager.PlayListManager;

public class PlaylistPWAdapter extends BaseAdapter<PlaylistPWAdapter.PlaylistViewHolder, MusicInfoBean> {

    public PlaylistPWAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final MusicInfoBean bean = data.get(position);
        // The index is 1-based for display: position 0 shows "1" and position 4 shows "5".
        holder.index_TextView.setText(String.valueOf(position+1));
        holder.song_name_textView.setText(bean.title);
        holder.singer_textView.setText(bean.singer);
        // Both branches set a color because holders are recycled; without the else branch, a row
        // that once showed the playing song would keep the accent color.
        if (bean.isPlaying) {
            holder.song_name_textView.setTextColor(MusicApp.mContext.getResources().getColor(R.color.colorAccent));
        }else {
            holder.song_name_textView.setTextColor(MusicApp.mContext.getResources().getColor(R.color.play_list_text));
        }
        holder.delete_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The manager is changed first and the adapter then copies its list back, so the
                // rows shown always come from the manager's current list.
                PlayListManager.getInstance().removeItem(position);
                setData(PlayListManager.getInstance().getList());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the tapped row keeps isPlaying true; notifyDataSetChanged is needed because
                // the old playing row must also be redrawn, wherever it is.
                updateList(position);
                notifyDataSetChanged();
                // The adapter position goes through getPositionOf before setPosition, and
                // continuePlay is called on the value that setPosition returns.
                PlayListManager.getInstance().setPosition(PlayListManager.getInstance().getPositionOf(position)).continuePlay();

            }
        });
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaylistViewHolder(mLayoutInflater.inflate(R.layout.item_play_list_pw, parent, false));
    }

    class PlaylistViewHolder extends RecyclerView.ViewHolder{
        TextView song_name_textView;
        TextView index_TextView;
        TextView singer_textView;
        ImageView delete_ImageView;

        PlaylistViewHolder(View itemView) {
            super(itemView);
            song_name_textView = itemView.findViewById(R.id.song_name_textView);
            index_TextView = itemView.findViewById(R.id.index_TextView);
            singer_textView = itemView.findViewById(R.id.singer_textView);
            delete_ImageView = itemView.findViewById(R.id.delete_ImageView);
        }
    }

    /**
     * Sets isPlaying on every entry, true only at index p; for p = 2 in a list of four, the flags
     * become false, false, true, false.
     */
    private void updateList(int p){
        for (int i = 0; i < data.size(); i++) {
            data.get(i).isPlaying = (i == p);
        }
    }
}
