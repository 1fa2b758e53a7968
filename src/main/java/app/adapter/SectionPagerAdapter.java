/*
 * Supplies a view pager with a single page, a DemandResponseFragment, through
 * FragmentStatePagerAdapter, which saves and restores fragment state.
 */
package app.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.demandresponse.DemandResponseFragment;

public final class SectionPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The int is passed to FragmentStatePagerAdapter as its behavior flag.
     */
    public SectionPagerAdapter(FragmentManager fragmentManager2, int i) {
        super(fragmentManager2, i);
    }

    @Override
    public final int getCount() {
        return 1;
    }

    /**
     * Ignores the position and returns a new fragment on each call; since getCount is 1, only
     * position 0 is asked for.
     */
    @Override // androidx.fragment.app.n1_2
    public final Fragment getItem(int i) {
        int i2 = DemandResponseFragment.PAGE_INDEX;
        return new DemandResponseFragment();
    }
}
