package com.lenovo.app.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lenovo.app.R;
import com.lenovo.app.util.LogUtil;
import com.lenovo.app.widgte.RecyclerRefreshLayout;

/**
 * A list screen: a RecyclerView inside a RecyclerRefreshLayout (ids refreshLayout and recyclerView
 * of the root layout), pull to refresh and load more at the end. Subclasses give the layout and
 * the adapter, call super.initViewsAndEvents first, and load their rows from onRefreshing and
 * onLoadMore.
 */
public abstract class BaseRecyclerViewActivity extends BaseActivity implements
        RecyclerRefreshLayout.SuperRefreshLayoutListener, BaseRecyclerAdapter.OnItemClickListener {

    protected RecyclerRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    /** Raw on purpose: subclasses fill it with rows of their own type. */
    protected BaseRecyclerAdapter mAdapter;
    /** Set by subclasses from onRefreshing until they have loaded the refreshed rows. */
    protected boolean isRefreshing;

    protected abstract int getRootViewLayoutID();

    protected abstract BaseRecyclerAdapter getRecyclerAdapter();

    @Override
    protected int getContentViewLayoutID() {
        return getRootViewLayoutID();
    }

    @Override
    protected void initViewsAndEvents() {
        mRefreshLayout = (RecyclerRefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = getRecyclerAdapter();
        mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, false);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
    }

    /**
     * Subclasses set isRefreshing and the footer state, then load.
     */
    @Override
    public void onRefreshing() {
    }

    /**
     * Subclasses set the footer state, then load the next page.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(int position, long itemId) {
        LogUtil.d("onItemClick position-->" + position);
    }
}
