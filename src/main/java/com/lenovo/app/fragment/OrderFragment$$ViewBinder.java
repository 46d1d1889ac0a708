/*
 * Fills the four view fields that OrderFragment marks with @Bind from its inflated layout. bind
 * looks each view up by id and casts it to the field's type. A missing id makes findRequiredView
 * throw, naming the field in the message. unbind sets the same four fields back to null.
 */
package com.lenovo.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lenovo.app.R;
import com.lenovo.app.widgte.RecyclerRefreshLayout;

public class OrderFragment$$ViewBinder<T extends com.lenovo.app.fragment.OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.findSiteText, "field 'findSiteText'");
    target.findSiteText = finder.castView(view, R.id.findSiteText, "field 'findSiteText'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  /**
   * After this runs, the fragment no longer holds its old view hierarchy. Any use of these fields
   * before the next bind throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.emptyLayout = null;
    target.findSiteText = null;
    target.mRecyclerView = null;
  }
}
