/*
 * Inflates the efficiency-tips fragment layout and bundles its coordinator root, list and tab
 * strip. inflate checks for the RecyclerView first and the TabLayout second. It returns a binding
 * only when both exist; otherwise it throws naming the first one missing.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.ViewFinder;

import com.google.android.material.tabs.TabLayout;
import com.pelnelio.intellismart.mgvcl.R;

public final class EfficiencyTipsBinding {
    public final CoordinatorLayout rootView;
    public final CoordinatorLayout rootLayout;
    public final RecyclerView efficiencyTipsList;
    public final TabLayout efficiencyTipsTabs;

    public static EfficiencyTipsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout params; the caller must add the
        // returned root to a parent itself.
        View inflated = inflater.inflate(R.layout.fragment_efficiency_tips, parent, false);
        // The layout's root must be a CoordinatorLayout, or this cast throws ClassCastException.
        CoordinatorLayout rootView = (CoordinatorLayout) inflated;
        String resourceName;
        RecyclerView rcvEfficiencyTips = (RecyclerView) ViewFinder.find(inflated, R.id.rcvEfficiencyTips);
        if (rcvEfficiencyTips != null) {
            TabLayout tlEfficiencyTips = (TabLayout) ViewFinder.find(inflated, R.id.tlEfficiencyTips);
            if (tlEfficiencyTips != null) {
                // The same root goes into both rootView and rootLayout, so getContainer returns
                // the same object as rootView.
                return new EfficiencyTipsBinding(rootView, rootView, rcvEfficiencyTips, tlEfficiencyTips, 0);
            }
            resourceName = inflated.getResources().getResourceName(R.id.tlEfficiencyTips);
        } else {
            resourceName = inflated.getResources().getResourceName(R.id.rcvEfficiencyTips);
        }
        // Example: if the list is found but the tabs are not, resourceName holds
        // tlEfficiencyTips's full resource name, which ends the exception message.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public EfficiencyTipsBinding(CoordinatorLayout rootView, CoordinatorLayout rootLayout, RecyclerView rcvEfficiencyTips, TabLayout tlEfficiencyTips, int i) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.efficiencyTipsList = rcvEfficiencyTips;
        this.efficiencyTipsTabs = tlEfficiencyTips;
    }

    /** The coordinator that snackbars of this screen are shown in. */
    public CoordinatorLayout getContainer() {
        return rootLayout;
    }
}
