/*
 * Provides a shared base for RecyclerView adapters: its own item list, a context and inflater,
 * optional click and fragment listeners, and an optional leading header row. The data methods
 * change the list and then refresh the whole view. Subclasses create and bind their own holders,
 * while the counting and view-type logic here reserve position 0 for the header when a header is
 * enabled and items exist.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.listener.OnAddFragmentListener;
import com.ly.mmusic.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapter<T extends RecyclerView.ViewHolder, D> extends RecyclerView.Adapter<T> {

    /**
     * View type ids returned by getItemViewType: 0 for the header row and 1 for every other row.
     */
    public static class Type {
        public static final int TYPE_PLAY_SHUFFLE = 0;
        public static final int TYPE_SONG = 1;
    }

    public List<D> data = new ArrayList<>();//数据源

    public Context mContext;

    public LayoutInflater mLayoutInflater;

    /**
     * Changes the item count and the type of position 0; nothing here shifts data indexes to
     * match.
     */
    public boolean hasHeader = false;

    public OnAddFragmentListener mOnAddFragmentListener;

    public void setOnAddFragmentListener(OnAddFragmentListener mOnAddFragmentListener) {
        this.mOnAddFragmentListener = mOnAddFragmentListener;
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public BaseAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null, so each subclass must override it.
        return null;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the items in; the passed list itself is not kept.
     */
    public void setData(List<D> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }
    public void addData(List<D> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<D> getData() {
        return this.data;
    }

    public void setItem(D entity){
        data.clear();
        data.add(entity);
        notifyDataSetChanged();
    }
    /**
     * Removes the first equal item. The view is refreshed even when nothing matched.
     */
    public void removeItem(D entity){
        data.remove(entity);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasHeader) {
            return Type.TYPE_PLAY_SHUFFLE;
        }
        return Type.TYPE_SONG;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // With a header and 5 items the count is 6. With a header but no items the count is 0, so
        // a header is never shown on its own.
        if (hasHeader && this.data.size() != 0) {
            count = data != null ? data.size()+1 : 0;
        } else {
            count = data != null ? data.size() : 0;
        }
        return count;
    }
}
