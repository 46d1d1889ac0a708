/*
 * Connects the statistics fragment's annotated view fields to the views in its inflated layout,
 * and later disconnects them. The binding framework calls bind once the layout exists and unbind
 * when the views go away. The fragment reads these fields in its callbacks, so every field filled
 * in by bind is cleared again by unbind.
 */
package com.lenovo.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lenovo.app.R;

public class HomeStatisticsFragment$$ViewBinder<T extends HomeStatisticsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitle_leftTv'");
    target.baseTitle_leftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitle_leftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitle_milddleTv'");
    target.baseTitle_milddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitle_milddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'baseTitle_rightTv'");
    target.baseTitle_rightTv = finder.castView(view, R.id.baseTitle_rightTv, "field 'baseTitle_rightTv'");
    view = finder.findRequiredView(source, R.id.chooseMonthImageView, "field 'chooseMonthImageView'");
    target.chooseMonthImageView = finder.castView(view, R.id.chooseMonthImageView, "field 'chooseMonthImageView'");
    view = finder.findRequiredView(source, R.id.currentTimeTextView, "field 'currentTimeTextView'");
    target.currentTimeTextView = finder.castView(view, R.id.currentTimeTextView, "field 'currentTimeTextView'");
    view = finder.findRequiredView(source, R.id.workTimeTextView, "field 'workTimeTextView'");
    target.workTimeTextView = finder.castView(view, R.id.workTimeTextView, "field 'workTimeTextView'");
    view = finder.findRequiredView(source, R.id.normalTextView, "field 'normalTextView'");
    target.normalTextView = finder.castView(view, R.id.normalTextView, "field 'normalTextView'");
    view = finder.findRequiredView(source, R.id.attendanceTextView, "field 'attendanceTextView'");
    target.attendanceTextView = finder.castView(view, R.id.attendanceTextView, "field 'attendanceTextView'");
    view = finder.findRequiredView(source, R.id.workTimeMonthTextView, "field 'workTimeMonthTextView'");
    target.workTimeMonthTextView = finder.castView(view, R.id.workTimeMonthTextView, "field 'workTimeMonthTextView'");
    view = finder.findRequiredView(source, R.id.monthTextView, "field 'monthTextView'");
    target.monthTextView = finder.castView(view, R.id.monthTextView, "field 'monthTextView'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.baseTitle_leftTv = null;
    target.baseTitle_milddleTv = null;
    target.baseTitle_rightTv = null;
    target.chooseMonthImageView = null;
    target.currentTimeTextView = null;
    target.workTimeTextView = null;
    target.normalTextView = null;
    target.attendanceTextView = null;
    target.workTimeMonthTextView = null;
    target.monthTextView = null;
    target.listView = null;
  }
}
