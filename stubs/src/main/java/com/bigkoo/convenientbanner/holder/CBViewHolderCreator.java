// Stand-in for ConvenientBanner's CBViewHolderCreator: makes one Holder for each banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {
    Object createHolder();
}
