/*
 * Looks up the seven views that UpImageFileActivity needs in its layout, assigns them to its
 * fields, and later clears them. bind and unbind cover the same seven fields in the same order.
 * Adding a field to the activity means adding it to both methods.
 */
package com.lenovo.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lenovo.app.R;

public class UpImageFileActivity$$ViewBinder<T extends UpImageFileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the field in its description string if
   * the id is missing. castView then converts the view to the field's declared type. The
   * activity's listeners are only set after this runs, so every field must already be filled.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backImageView, "field 'backImageView'");
    target.backImageView = finder.castView(view, R.id.backImageView, "field 'backImageView'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.editWeekly, "field 'editWeekly'");
    target.editWeekly = finder.castView(view, R.id.editWeekly, "field 'editWeekly'");
    view = finder.findRequiredView(source, R.id.saveButton, "field 'saveButton'");
    target.saveButton = finder.castView(view, R.id.saveButton, "field 'saveButton'");
    view = finder.findRequiredView(source, R.id.commitButton, "field 'commitButton'");
    target.commitButton = finder.castView(view, R.id.commitButton, "field 'commitButton'");
    view = finder.findRequiredView(source, R.id.signTimeTextView, "field 'signTimeTextView'");
    target.signTimeTextView = finder.castView(view, R.id.signTimeTextView, "field 'signTimeTextView'");
    view = finder.findRequiredView(source, R.id.signLocationTextView, "field 'signLocationTextView'");
    target.signLocationTextView = finder.castView(view, R.id.signLocationTextView, "field 'signLocationTextView'");
  }

  /**
   * Setting all seven fields to null drops the activity's references to the views. After unbind,
   * using any of these fields throws a null pointer error until bind runs again.
   */
  @Override public void unbind(T target) {
    target.backImageView = null;
    target.gridView = null;
    target.editWeekly = null;
    target.saveButton = null;
    target.commitButton = null;
    target.signTimeTextView = null;
    target.signLocationTextView = null;
  }
}
