// Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.holder.Holder (2.0 API). A plain
// stand-in written for this project.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes and fills the view of one banner page.
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
