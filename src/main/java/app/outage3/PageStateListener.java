/*
 * Page change listener bound to one OutageDetailFragment. On every page selection it calls
 * updatePageCounter on that fragment. The selected position is not passed on. The scroll and
 * scroll-state callbacks do nothing.
 */
package app.outage3;

import androidx.viewpager.widget.ViewPager;

import payment.location.DimensionSpec;

public final class PageStateListener implements ViewPager.OnPageChangeListener {
    public final OutageDetailFragment fragment;

    public PageStateListener(OutageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        DimensionSpec dimensionSpec = OutageDetailFragment.defaultPaging;
        this.fragment.updatePageCounter();
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }
}
