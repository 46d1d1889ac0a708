/*
 * Butter Knife binder for WebViewActivity: bind finds the title text view and the WebView by id in
 * the given source, casts each and stores it in the activity's field, and unbind sets both fields
 * back to null.
 */
package com.lenovo.app.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lenovo.app.R;

public class WebViewActivity$$ViewBinder<T extends com.lenovo.app.activity.WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitle_leftTv'");
    target.baseTitle_leftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitle_leftTv'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.baseTitle_leftTv = null;
    target.webView = null;
  }
}
