/*
 * RecyclerView that swaps itself with an optional empty view. Whenever the adapter is set, the
 * empty view is set, or the adapter reports a change, insertion or removal, checkIfEmpty shows
 * exactly one of the two. A single observer instance is moved from the old adapter to the new one,
 * so only the current adapter drives the check.
 */
package com.ly.mmusic.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewEmptySupport extends RecyclerView {

    /**
     * Shown in place of the list when the adapter has no items; while null, visibility is never
     * touched.
     */
    private View emptyView;

    //当Adapter中的Item有变化时，需要更新RecyclerView 所以必需要注册观察，
    //当RecyclerView观察到数据发生变化 ， 就将当前是否为空的情况告诉RecyclerView去根据具体情况来设置视图的显示隐藏：
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerViewEmptySupport(Context context) {
        super(context);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregisters from the old adapter first so its later changes no longer toggle visibility.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        //在Adapter 发生改变的时候需要向观察者发出通知，否则观察者无法监测到Adapter的状态改变。
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    // 判断是否为空，这里还是用Recyclerview的实现原理，隐藏和显示空View
    void checkIfEmpty() {
        // Does nothing until both an empty view and an adapter exist, so either setter may be
        // called first. A count of 0 hides the list and shows the empty view; any other count does
        // the reverse.
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

}
