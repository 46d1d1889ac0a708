/*
 * Copies the fragment's view fields out of its inflated layout: bind looks up each of fifteen view
 * ids, casts the result to the field's declared widget type and stores it on the fragment. unbind
 * later sets the same fields back to null. The fragment's own code reads these fields, so it can
 * only use them between the two calls.
 */
package com.lenovo.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.TextureMapView;
import com.lenovo.app.R;
import com.lenovo.app.widgte.MySwipRefreshLayout;

public class HomeWorkFragment$$ViewBinder<T extends com.lenovo.app.fragment.HomeWorkFragment> implements ButterKnife.ViewBinder<T> {

	/**
	 * Each view is looked up with findRequiredView and then converted with castView. A missing
	 * view or a widget of the wrong type stops binding, and the quoted field name is used in the
	 * error text. The id passed to both calls must match, or the error would name the wrong view.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
		target.mMapView = (TextureMapView) finder.castView(view, R.id.bmapView, "field 'mMapView'");
		view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitle_leftTv'");
		target.baseTitle_leftTv = (TextView) finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitle_leftTv'");
		view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitle_milddleTv'");
		target.baseTitle_milddleTv = (TextView) finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitle_milddleTv'");
		view = finder.findRequiredView(source, R.id.signStatusImage, "field 'signStatusImage'");
		target.signStatusImage = (ImageView) finder.castView(view, R.id.signStatusImage, "field 'signStatusImage'");
		view = finder.findRequiredView(source, R.id.refreshLayout, "field 'swipeRefreshLayout'");
		target.swipeRefreshLayout = (MySwipRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'swipeRefreshLayout'");
		view = finder.findRequiredView(source, R.id.workTipLayout, "field 'workTipLayout'");
		target.workTipLayout = (RelativeLayout) finder.castView(view, R.id.workTipLayout, "field 'workTipLayout'");
		view = finder.findRequiredView(source, R.id.choosCompanyLayout, "field 'choosCompanyLayout'");
		target.choosCompanyLayout = (RelativeLayout) finder.castView(view, R.id.choosCompanyLayout, "field 'choosCompanyLayout'");
		view = finder.findRequiredView(source, R.id.userHeadImage, "field 'userHeadImage'");
		target.userHeadImage = (ImageView) finder.castView(view, R.id.userHeadImage, "field 'userHeadImage'");
		view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
		target.nameTextView = (TextView) finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
		view = finder.findRequiredView(source, R.id.compTextView, "field 'compTextView'");
		target.compTextView = (TextView) finder.castView(view, R.id.compTextView, "field 'compTextView'");
		view = finder.findRequiredView(source, R.id.timeTextView, "field 'timeTextView'");
		target.timeTextView = (TextView) finder.castView(view, R.id.timeTextView, "field 'timeTextView'");
		view = finder.findRequiredView(source, R.id.locationTextView, "field 'locationTextView'");
		target.locationTextView = (TextView) finder.castView(view, R.id.locationTextView, "field 'locationTextView'");
		view = finder.findRequiredView(source, R.id.addressTextView, "field 'addressTextView'");
		target.addressTextView = (TextView) finder.castView(view, R.id.addressTextView, "field 'addressTextView'");
		view = finder.findRequiredView(source, R.id.editComp, "field 'editComp'");
		target.editComp = (TextView) finder.castView(view, R.id.editComp, "field 'editComp'");
		view = finder.findRequiredView(source, R.id.signTipTextView, "field 'signTipTextView'");
		target.signTipTextView = (TextView) finder.castView(view, R.id.signTipTextView, "field 'signTipTextView'");
	}

	/**
	 * Every field assigned in bind is cleared here, so none keeps a reference to the destroyed
	 * layout. Any code that runs after this sees null, which is why some callbacks in the fragment
	 * check these fields before using them.
	 */
	@Override public void unbind(T target) {
		target.mMapView = null;
		target.baseTitle_leftTv = null;
		target.baseTitle_milddleTv = null;
		target.signStatusImage = null;
		target.swipeRefreshLayout = null;
		target.workTipLayout = null;
		target.choosCompanyLayout = null;
		target.userHeadImage = null;
		target.nameTextView = null;
		target.compTextView = null;
		target.timeTextView = null;
		target.locationTextView = null;
		target.addressTextView = null;
		target.editComp = null;
		target.signTipTextView = null;
	}
}
