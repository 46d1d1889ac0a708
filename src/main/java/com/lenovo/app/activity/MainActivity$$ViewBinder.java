/*
 * Binds the main screen's content frame, radio group and two of its radio buttons to
 * MainActivity's fields. bind finds each required view by id, casts it and assigns it, and unbind
 * nulls the same four fields. The other radio buttons are used only through their ids in the
 * activity, so they have no field here.
 */
package com.lenovo.app.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.lenovo.app.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_fLayout, "field 'mainContentFL'");
    target.mainContentFL = finder.castView(view, R.id.main_fLayout, "field 'mainContentFL'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.rbWork, "field 'rbWork'");
    target.rbWork = finder.castView(view, R.id.rbWork, "field 'rbWork'");
    view = finder.findRequiredView(source, R.id.rbStatistics, "field 'rbStatistics'");
    target.rbStatistics = finder.castView(view, R.id.rbStatistics, "field 'rbStatistics'");
  }

  @Override
  public void unbind(T target) {
    target.mainContentFL = null;
    target.radioGroup = null;
    target.rbWork = null;
    target.rbStatistics = null;
  }
}
