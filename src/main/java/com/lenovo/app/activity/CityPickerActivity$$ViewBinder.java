/*
 * Binds the five views of CityPickerActivity's layout to its fields by resource id, and clears
 * them again on unbind. For each field, ButterKnife's Finder looks up the id in source, fails with
 * the quoted field name if the view is absent, and casts the view to the field's type.
 */
package com.lenovo.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lenovo.app.R;
import com.lenovo.app.widgte.SideLetterBar;

public class CityPickerActivity$$ViewBinder<T extends CityPickerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel_textView, "field 'cancleText'");
    target.cancleText = finder.castView(view, R.id.cancel_textView, "field 'cancleText'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'searchBox'");
    target.searchBox = finder.castView(view, R.id.et_search, "field 'searchBox'");
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'clearBtn'");
    target.clearBtn = finder.castView(view, R.id.iv_search_clear, "field 'clearBtn'");
    view = finder.findRequiredView(source, R.id.listview_all_city, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview_all_city, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.side_letter_bar, "field 'mLetterBar'");
    target.mLetterBar = finder.castView(view, R.id.side_letter_bar, "field 'mLetterBar'");
  }

  /**
   * Nulls every bound field so the activity no longer holds views after unbinding; the fields must
   * match those set in bind.
   */
  @Override public void unbind(T target) {
    target.cancleText = null;
    target.searchBox = null;
    target.clearBtn = null;
    target.mListView = null;
    target.mLetterBar = null;
  }
}
