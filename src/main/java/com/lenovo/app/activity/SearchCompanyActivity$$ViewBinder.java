/*
 * Binds the three views of the company search screen onto the activity's fields, and clears them
 * again in unbind. bind has to run before the activity touches et_search, listView or
 * cancel_textView. findRequiredView fails with the quoted field name when the layout lacks an id.
 */
package com.lenovo.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lenovo.app.R;

// Generated code from Butter Knife. Do not modify!
public class SearchCompanyActivity$$ViewBinder<T extends SearchCompanyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.cancel_textView, "field 'cancel_textView'");
    target.cancel_textView = finder.castView(view, R.id.cancel_textView, "field 'cancel_textView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the activity's references to the views.
    target.et_search = null;
    target.listView = null;
    target.cancel_textView = null;
  }
}
