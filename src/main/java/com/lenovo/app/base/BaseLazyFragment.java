package com.lenovo.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * A BaseFragment for ViewPager pages that loads only when shown. The pager's setUserVisibleHint
 * drives the callbacks: onFirstUserVisible once, the first time the page is visible with its views
 * ready (getLoadingTargetView() not null), then onUserVisible and onUserInvisible each time the
 * page is shown or hidden again. Outside a pager the page counts as visible.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private boolean isFirstVisible = true;

    /**
     * The view that shows the page's content while it loads; null until the views are bound.
     */
    protected abstract View getLoadingTargetView();

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    /**
     * Pages load with the progress dialog.
     */
    @Override
    protected boolean isLoadingProgressDialog() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager may have made this page visible before its views existed.
        dispatchFirstUserVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isFirstVisible) {
            dispatchFirstUserVisible();
        } else if (isVisibleToUser) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    private void dispatchFirstUserVisible() {
        if (isFirstVisible && getUserVisibleHint() && getActivity() != null && getLoadingTargetView() != null) {
            isFirstVisible = false;
            onFirstUserVisible();
        }
    }
}
