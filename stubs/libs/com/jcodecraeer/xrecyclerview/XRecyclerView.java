/*
 * Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview), which no registry here serves: a
 * RecyclerView with pull-to-refresh and load-more. onRefresh fires when the list is pulled down
 * past its top, onLoadMore when it is scrolled to its end; each waits for refreshComplete /
 * loadMoreComplete before it fires again. No header or footer is drawn; the progress styles are
 * kept. Only the members the app calls.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {

    /** How far, in dp, the list must be pulled down at its top to refresh. */
    private static final int PULL_TO_REFRESH_DP = 60;

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;
    /** Where the pull began: the touch's y when the list last stood below its top. */
    private float pullStartY;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (canScrollVertically(-1)) {
                    pullStartY = ev.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                float pulled = ev.getRawY() - pullStartY;
                if (pullRefreshEnabled && !refreshing && loadingListener != null && !canScrollVertically(-1)
                        && pulled > PULL_TO_REFRESH_DP * getResources().getDisplayMetrics().density) {
                    refreshing = true;
                    loadingListener.onRefresh();
                }
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && loadingMoreEnabled && !loadingMore && !refreshing && loadingListener != null
                && !canScrollVertically(1)) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }
}
