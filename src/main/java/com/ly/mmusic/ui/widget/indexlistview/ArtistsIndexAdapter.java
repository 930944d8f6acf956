/*
 * Binds a list of User rows into item_artists_index views. Each row shows a name, plus a letter
 * header when its first letter differs from the previous row's, which groups the rows by letter as
 * long as the data arrives sorted. A tap on a name asks the listener inherited from BaseAdapter to
 * open the search fragment with that name.
 */
package com.ly.mmusic.ui.widget.indexlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ly.mmusic.R;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.ui.adapter.BaseAdapter;
import com.ly.mmusic.ui.adapter.BaseViewHolder;

/**
 * 按字母索引的歌手列表。The data must already be sorted (GenreArtistFragment sorts it); a row shows
 * its letter as a header when the letter differs from the row above. Tapping a row searches the
 * artist's name (code 1).
 */
public class ArtistsIndexAdapter extends BaseAdapter<ArtistsIndexAdapter.ArtistViewHolder, User> {

    public ArtistsIndexAdapter(Context context) {
        super(context);
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArtistViewHolder(mLayoutInflater.inflate(R.layout.item_artists_index, parent, false));
    }

    @Override
    public void onBindViewHolder(ArtistViewHolder holder, int position) {
        final User user = data.get(position);
        holder.name_TextView.setText(user.getName());
        // Position 0 always shows its letter; for rows "Adele", "Avicii", "Beck" the headers read
        // A, none, B. Holders are reused, so the else branch must set GONE, or a recycled header
        // would stay visible.
        if (position == 0 || !user.getFirstLetter().equals(data.get(position - 1).getFirstLetter())) {
            holder.letter_TextView.setVisibility(View.VISIBLE);
            holder.letter_TextView.setText(user.getFirstLetter());
        } else {
            holder.letter_TextView.setVisibility(View.GONE);
        }
        // The click listener is set again on each bind and captures this row's user, replacing the
        // one from the holder's previous row; while mOnAddFragmentListener is null a tap does
        // nothing.
        holder.name_TextView.setOnClickListener(view -> {
            if (mOnAddFragmentListener != null) {
                mOnAddFragmentListener.onAddFragment(FragmentConstants.SEARCH_FRAGMENT, user.getName(), view);
            }
        });
    }

    public class ArtistViewHolder extends BaseViewHolder {
        TextView letter_TextView;
        TextView name_TextView;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            letter_TextView = itemView.findViewById(R.id.letter_TextView);
            name_TextView = itemView.findViewById(R.id.name_TextView);
        }
    }
}
