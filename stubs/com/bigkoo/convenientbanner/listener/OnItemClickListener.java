// Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.listener.OnItemClickListener (2.0
// API). A plain stand-in written for this project.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    /** position is the index of the tapped page's item in the banner's data. */
    void onItemClick(int position);
}
