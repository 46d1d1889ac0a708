/*
 * Fills the twelve TextView fields of OrderDetailActivity with views looked up by id in the given
 * source, and nulls the same twelve on unbind. Every field is bound with a required lookup and a
 * checked cast, so each listed id has to exist in the layout and be a TextView-compatible view.
 */
package com.lenovo.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lenovo.app.R;

public class OrderDetailActivity$$ViewBinder<T extends com.lenovo.app.activity.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView finds the view by id and castView assigns it. The quoted
   * field name appears in the exception ButterKnife throws when the view is missing or has the
   * wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitle_leftTv'");
    target.baseTitle_leftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitle_leftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitle_milddleTv'");
    target.baseTitle_milddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitle_milddleTv'");
    view = finder.findRequiredView(source, R.id.codeTextView, "field 'codeTextView'");
    target.codeTextView = finder.castView(view, R.id.codeTextView, "field 'codeTextView'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.cityNameTextView, "field 'cityNameTextView'");
    target.cityNameTextView = finder.castView(view, R.id.cityNameTextView, "field 'cityNameTextView'");
    view = finder.findRequiredView(source, R.id.typeNameTextView, "field 'typeNameTextView'");
    target.typeNameTextView = finder.castView(view, R.id.typeNameTextView, "field 'typeNameTextView'");
    view = finder.findRequiredView(source, R.id.timeTextView, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.timeTextView, "field 'timeTextView'");
    view = finder.findRequiredView(source, R.id.contantTextView, "field 'contantTextView'");
    target.contantTextView = finder.castView(view, R.id.contantTextView, "field 'contantTextView'");
    view = finder.findRequiredView(source, R.id.phoneTextView, "field 'phoneTextView'");
    target.phoneTextView = finder.castView(view, R.id.phoneTextView, "field 'phoneTextView'");
    view = finder.findRequiredView(source, R.id.moneyTextView, "field 'moneyTextView'");
    target.moneyTextView = finder.castView(view, R.id.moneyTextView, "field 'moneyTextView'");
    view = finder.findRequiredView(source, R.id.placeTextView, "field 'placeTextView'");
    target.placeTextView = finder.castView(view, R.id.placeTextView, "field 'placeTextView'");
    view = finder.findRequiredView(source, R.id.tipTextView, "field 'tipTextView'");
    target.tipTextView = finder.castView(view, R.id.tipTextView, "field 'tipTextView'");
  }

  /**
   * Drops every view reference bound above, so the activity holds no views after unbinding and the
   * fields are null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.baseTitle_leftTv = null;
    target.baseTitle_milddleTv = null;
    target.codeTextView = null;
    target.nameTextView = null;
    target.cityNameTextView = null;
    target.typeNameTextView = null;
    target.timeTextView = null;
    target.contantTextView = null;
    target.phoneTextView = null;
    target.moneyTextView = null;
    target.placeTextView = null;
    target.tipTextView = null;
  }
}
