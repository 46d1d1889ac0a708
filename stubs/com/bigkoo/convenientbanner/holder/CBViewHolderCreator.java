// Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.holder.CBViewHolderCreator (2.0 API).
// A plain stand-in written for this project.
package com.bigkoo.convenientbanner.holder;

/**
 * Makes a new Holder for each banner page; H is the Holder type.
 */
public interface CBViewHolderCreator<H> {

    H createHolder();
}
