package app.adapter;

import androidx.fragment.app.f1_2;
import androidx.fragment.app.g0_2;
import androidx.fragment.app.n1_2;

import app.demandresponse.DemandResponseFragment;

public final class SectionPagerAdapter extends n1_2 {
    public SectionPagerAdapter(f1_2 fragmentManager2, int i) {
        super(fragmentManager2, i);
    }

    /**
     * Fixed at 1 whatever the state.
     */
    @Override
    public final int c() {
        return 1;
    }

    @Override // androidx.fragment.app.n1_2
    public final g0_2 j(int i) {
        int i2 = DemandResponseFragment.PAGE_INDEX;
        return new DemandResponseFragment();
    }
}
