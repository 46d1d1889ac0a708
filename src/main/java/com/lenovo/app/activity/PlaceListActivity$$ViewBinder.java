/*
 * Wires the eight views of a PlaceListActivity layout into its fields and releases them again.
 * bind looks up each view by id in the given source through the ButterKnife finder, casts it to
 * the field's type and stores it on the target. unbind nulls the same eight fields so the activity
 * no longer holds those views.
 */
package com.lenovo.app.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lenovo.app.R;
import com.lenovo.app.expandtabview.ExpandTabView;
import com.lenovo.app.widgte.RecyclerRefreshLayout;

public class PlaceListActivity$$ViewBinder<T extends PlaceListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is used for every id, so each of these ids must exist in the bound layout;
   * the quoted field text is what the finder reports when a view is missing or has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottomLayout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'backTextView'");
    target.backTextView = finder.castView(view, R.id.baseTitle_leftTv, "field 'backTextView'");
    view = finder.findRequiredView(source, R.id.chooseCityTextView, "field 'chooseCityTextView'");
    target.chooseCityTextView = finder.castView(view, R.id.chooseCityTextView, "field 'chooseCityTextView'");
    view = finder.findRequiredView(source, R.id.search_textView, "field 'searchTextView'");
    target.searchTextView = finder.castView(view, R.id.search_textView, "field 'searchTextView'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.expandtab_view, "field 'expandTabView'");
    target.expandTabView = finder.castView(view, R.id.expandtab_view, "field 'expandTabView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
  }

  /**
   * Clears exactly the fields set in bind; a field added there needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.bottomLayout = null;
    target.backTextView = null;
    target.chooseCityTextView = null;
    target.searchTextView = null;
    target.etSearch = null;
    target.expandTabView = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
