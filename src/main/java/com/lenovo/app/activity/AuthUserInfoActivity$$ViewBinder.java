/*
 * Wires the activity's six view fields to views in its layout by id, and clears them again. bind
 * looks each id up with findRequiredView and casts the result to the field's declared type. unbind
 * sets the same six fields back to null so the activity no longer holds the views.
 */
package com.lenovo.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lenovo.app.R;

public class AuthUserInfoActivity$$ViewBinder<T extends com.lenovo.app.activity.AuthUserInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. ButterKnife's findRequiredView fails with the quoted
    // field description when an id is missing from the layout, so a renamed id surfaces here
    // rather than as a later null.
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitle_leftTv'");
    target.baseTitle_leftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitle_leftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitle_milddleTv'");
    target.baseTitle_milddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitle_milddleTv'");
    view = finder.findRequiredView(source, R.id.userHeadLayout, "field 'userHeadLayout'");
    target.userHeadLayout = finder.castView(view, R.id.userHeadLayout, "field 'userHeadLayout'");
    view = finder.findRequiredView(source, R.id.userHeadImage, "field 'userHeadImage'");
    target.userHeadImage = finder.castView(view, R.id.userHeadImage, "field 'userHeadImage'");
    view = finder.findRequiredView(source, R.id.editName, "field 'editName'");
    target.editName = finder.castView(view, R.id.editName, "field 'editName'");
    view = finder.findRequiredView(source, R.id.loginButton, "field 'loginButton'");
    target.loginButton = finder.castView(view, R.id.loginButton, "field 'loginButton'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is cleared here. A field added to one method must be added to
    // the other.
    target.baseTitle_leftTv = null;
    target.baseTitle_milddleTv = null;
    target.userHeadLayout = null;
    target.userHeadImage = null;
    target.editName = null;
    target.loginButton = null;
  }
}
