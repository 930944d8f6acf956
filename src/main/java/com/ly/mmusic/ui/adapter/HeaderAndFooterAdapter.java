package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List base with header views above and footer views below the data rows. Headers and footers
 * show even when there is no data. Subclasses build and bind only the data rows, and the position
 * they get is the index in data, headers not counted.
 */
public abstract class HeaderAndFooterAdapter<T> extends BaseAdapter<RecyclerView.ViewHolder, T> {

    /**
     * Each header and footer has its own view type, so its holder always wraps the same view.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;

    private int mItemLayoutRes;

    private List<View> mHeaderViews = new ArrayList<>();
    private List<View> mFooterViews = new ArrayList<>();

    public HeaderAndFooterAdapter(@NonNull Context context, @LayoutRes int itemLayoutRes) {
        super(context);
        this.mItemLayoutRes = itemLayoutRes;
    }

    /**
     * Headers stack in the order they are added. A null view adds nothing.
     */
    public void addHeaderView(View view) {
        if (view == null) {
            return;
        }
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        if (view == null) {
            return;
        }
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    public abstract RecyclerView.ViewHolder onNormalViewHolder(View view, int viewType);

    public abstract void onNormalBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            return TYPE_HEADER + position;
        }
        int index = position - mHeaderViews.size() - data.size();
        if (index >= 0) {
            return TYPE_FOOTER + index;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER) {
            return new BaseViewHolder(fullWidth(mFooterViews.get(viewType - TYPE_FOOTER)));
        }
        if (viewType >= TYPE_HEADER) {
            return new BaseViewHolder(fullWidth(mHeaderViews.get(viewType - TYPE_HEADER)));
        }
        View view = mLayoutInflater.inflate(mItemLayoutRes, parent, false);
        return onNormalViewHolder(view, viewType);
    }

    /**
     * Header and footer views are mostly inflated without a parent and so carry no layout params;
     * they get the full width of the list.
     */
    private View fullWidth(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_NORMAL) {
            return;
        }
        final int index = position - mHeaderViews.size();
        // A row tap goes to mOnItemClickListener with the data index. Subclasses that set their
        // own row listener in onNormalBindViewHolder replace this one.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, index));
        }
        onNormalBindViewHolder(holder, index);
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + data.size() + mFooterViews.size();
    }
}
