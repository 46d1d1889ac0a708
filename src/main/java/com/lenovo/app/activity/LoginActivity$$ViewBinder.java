/*
 * Wires the login screen's four widgets into the activity's fields. bind looks up each view by
 * resource id as a required view, casts it to the field's type and assigns it. unbind sets the
 * same four fields back to null, so the activity no longer holds the views.
 */
package com.lenovo.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lenovo.app.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string only describes the field in the error raised when the required view is
    // missing or cannot be cast.
    view = finder.findRequiredView(source, R.id.sendCode, "field 'sendCode'");
    target.sendCode = finder.castView(view, R.id.sendCode, "field 'sendCode'");
    view = finder.findRequiredView(source, R.id.editPhone, "field 'editPhone'");
    target.editPhone = finder.castView(view, R.id.editPhone, "field 'editPhone'");
    view = finder.findRequiredView(source, R.id.editCode, "field 'editCode'");
    target.editCode = finder.castView(view, R.id.editCode, "field 'editCode'");
    view = finder.findRequiredView(source, R.id.loginButton, "field 'loginButton'");
    target.loginButton = finder.castView(view, R.id.loginButton, "field 'loginButton'");
  }

  @Override
  public void unbind(T target) {
    target.sendCode = null;
    target.editPhone = null;
    target.editCode = null;
    target.loginButton = null;
  }
}
