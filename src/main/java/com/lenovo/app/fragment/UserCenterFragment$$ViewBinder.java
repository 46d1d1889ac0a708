/*
 * Fills the five view fields that UserCenterFragment marks with @Bind from its inflated layout:
 * the settings image, the avatar image, the user name text, the order tab strip and the order
 * pager. Each view is found by id, and a missing one makes findRequiredView throw with the field's
 * name in the message. Each found view is then cast to its field's type. unbind clears the same
 * five fields.
 */
package com.lenovo.app.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lenovo.app.R;
import com.lenovo.app.widgte.PagerSlidingTabStrip;

public class UserCenterFragment$$ViewBinder<T extends com.lenovo.app.fragment.UserCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.settingImageView, "field 'settingImageView'");
    target.settingImageView = finder.castView(view, R.id.settingImageView, "field 'settingImageView'");
    view = finder.findRequiredView(source, R.id.userHeadImage, "field 'userHeadImage'");
    target.userHeadImage = finder.castView(view, R.id.userHeadImage, "field 'userHeadImage'");
    view = finder.findRequiredView(source, R.id.userNameTextView, "field 'userNameTextView'");
    target.userNameTextView = finder.castView(view, R.id.userNameTextView, "field 'userNameTextView'");
    view = finder.findRequiredView(source, R.id.orderTabStrip, "field 'orderTabStrip'");
    target.orderTabStrip = finder.castView(view, R.id.orderTabStrip, "field 'orderTabStrip'");
    view = finder.findRequiredView(source, R.id.orderViewpager, "field 'orderViewpager'");
    target.orderViewpager = finder.castView(view, R.id.orderViewpager, "field 'orderViewpager'");
  }

  /**
   * Once the fields are cleared, the old view hierarchy is no longer held here. A call such as
   * jumpToOrder returns early while orderViewpager is null.
   */
  @Override public void unbind(T target) {
    target.settingImageView = null;
    target.userHeadImage = null;
    target.userNameTextView = null;
    target.orderTabStrip = null;
    target.orderViewpager = null;
  }
}
