/*
 * Copies the views of a FindSiteFragment layout into the fragment's annotated fields, and clears
 * those fields again. bind looks up each of the ten ids in the source, casts each view to its
 * field's type and assigns it. unbind sets the same ten fields back to null, so a change to one
 * list needs the same change in the other.
 */
package com.lenovo.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lenovo.app.R;

/**
 * The fragment's fields are package-private, which lets this binder in the same package assign
 * them directly. The type bound T lets subclasses of the fragment use the same binder.
 */
public class FindSiteFragment$$ViewBinder<T extends FindSiteFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with an error naming the quoted field when an id is absent from the
     * layout, so every one of these views must exist. castView converts the found View to the
     * field's declared type, for example RecyclerView for recyclerView.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.main_find_site_location_layout, "field 'mainFindSiteLocationLayout'");
        target.mainFindSiteLocationLayout = finder.castView(view, R.id.main_find_site_location_layout, "field 'mainFindSiteLocationLayout'");
        view = finder.findRequiredView(source, R.id.main_find_site_man_count_layout, "field 'mainFindSiteManLayout'");
        target.mainFindSiteManLayout = finder.castView(view, R.id.main_find_site_man_count_layout, "field 'mainFindSiteManLayout'");
        view = finder.findRequiredView(source, R.id.main_find_site_type_layout, "field 'mainFindSiteTypeLayout'");
        target.mainFindSiteTypeLayout = finder.castView(view, R.id.main_find_site_type_layout, "field 'mainFindSiteTypeLayout'");
        view = finder.findRequiredView(source, R.id.search_site_button, "field 'searchButton'");
        target.searchButton = finder.castView(view, R.id.search_site_button, "field 'searchButton'");
        view = finder.findRequiredView(source, R.id.main_find_site_location_textView, "field 'mainFindSiteLocationTextView'");
        target.mainFindSiteLocationTextView = finder.castView(view, R.id.main_find_site_location_textView, "field 'mainFindSiteLocationTextView'");
        view = finder.findRequiredView(source, R.id.main_find_site_man_count_textView, "field 'mainFindSiteManTextView'");
        target.mainFindSiteManTextView = finder.castView(view, R.id.main_find_site_man_count_textView, "field 'mainFindSiteManTextView'");
        view = finder.findRequiredView(source, R.id.main_find_site_type_textView, "field 'mainFindSiteTypeTextView'");
        target.mainFindSiteTypeTextView = finder.castView(view, R.id.main_find_site_type_textView, "field 'mainFindSiteTypeTextView'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.convenientBanner, "field 'convenientBanner'");
        target.convenientBanner = finder.castView(view, R.id.convenientBanner, "field 'convenientBanner'");
    }

    /**
     * Dropping the references lets the views be collected once the fragment's view is gone. Any
     * later use of these fields in the fragment would meet null.
     */
    @Override public void unbind(T target) {
        target.swipeRefreshLayout = null;
        target.mainFindSiteLocationLayout = null;
        target.mainFindSiteManLayout = null;
        target.mainFindSiteTypeLayout = null;
        target.searchButton = null;
        target.mainFindSiteLocationTextView = null;
        target.mainFindSiteManTextView = null;
        target.mainFindSiteTypeTextView = null;
        target.recyclerView = null;
        target.convenientBanner = null;
    }
}
