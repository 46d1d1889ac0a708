package com.lenovo.app.widgte;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pull-to-refresh layout around a RecyclerView (found among its descendants) that also asks for
 * the next page when the list is scrolled to its end while load-more is allowed. Every refresh or
 * load-more must be ended with onComplete().
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private SuperRefreshLayoutListener mListener;
    /**
     * Off until the first page says there is more, so no load-more runs before the first load.
     */
    private boolean mCanLoadMore = false;
    private boolean mIsOnLoading = false;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mRecyclerView == null) {
            mRecyclerView = findRecyclerView(this);
            if (mRecyclerView != null) {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Only a downward scroll that lays out the last item (the footer row) asks for
                        // more. canScrollVertically(1) would estimate the end from the rows in view and
                        // stays true at the bottom when the footer is hidden (no height).
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        View last = manager.getChildAt(manager.getChildCount() - 1);
                        if (dy > 0 && manager.getPosition(last) == manager.getItemCount() - 1) {
                            onLoadMore();
                        }
                    }
                });
            }
        }
    }

    private static RecyclerView findRecyclerView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            } else if (child instanceof ViewGroup) {
                RecyclerView found = findRecyclerView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The list may sit inside another container (e.g. beside an empty view), so the pull only
     * starts when the list itself is at its top.
     */
    @Override
    public boolean canChildScrollUp() {
        if (mRecyclerView != null && mRecyclerView.getVisibility() == VISIBLE) {
            return mRecyclerView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    /**
     * Called by the pull gesture, and may be called directly to start a refresh with the spinner
     * showing. Ignored while a load-more is running.
     */
    @Override
    public void onRefresh() {
        if (mIsOnLoading) {
            setRefreshing(false);
            return;
        }
        setRefreshing(true);
        if (mListener != null) {
            mListener.onRefreshing();
        }
    }

    private void onLoadMore() {
        if (mCanLoadMore && !mIsOnLoading && !isRefreshing() && mListener != null) {
            mIsOnLoading = true;
            mListener.onLoadMore();
        }
    }

    /**
     * Ends the current refresh or load-more.
     */
    public void onComplete() {
        mIsOnLoading = false;
        setRefreshing(false);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        mListener = listener;
    }

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();
    }
}
