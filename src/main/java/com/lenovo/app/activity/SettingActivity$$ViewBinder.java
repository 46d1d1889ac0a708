/*
 * Binds the settings screen's title texts and its phone and logout rows onto SettingActivity's
 * fields, and nulls them in unbind. bind has to run before initViewsAndEvents uses these fields.
 * findRequiredView reports the quoted field name if the layout lacks an id, and castView reports
 * the same name if the view does not fit the field's type.
 */
package com.lenovo.app.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lenovo.app.R;

// Generated code from Butter Knife. Do not modify!
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitle_leftTv'");
    target.baseTitle_leftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitle_leftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitle_milddleTv'");
    target.baseTitle_milddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitle_milddleTv'");
    view = finder.findRequiredView(source, R.id.telLayout, "field 'telLayout'");
    target.telLayout = finder.castView(view, R.id.telLayout, "field 'telLayout'");
    view = finder.findRequiredView(source, R.id.loginOutLayout, "field 'loginOutLayout'");
    target.loginOutLayout = finder.castView(view, R.id.loginOutLayout, "field 'loginOutLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field releases the view references once the activity is done with them.
    target.baseTitle_leftTv = null;
    target.baseTitle_milddleTv = null;
    target.telLayout = null;
    target.loginOutLayout = null;
  }
}
