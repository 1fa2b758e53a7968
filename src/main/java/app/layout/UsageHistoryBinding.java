/*
 * Inflates the usage-history fragment layout without attaching it, and pairs its CoordinatorLayout
 * root with the RecyclerView found under it. If the list is missing, inflate throws a
 * NullPointerException naming rcvUsageHistory's resource. A root of any other type makes the cast
 * throw ClassCastException.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.ViewFinder;

import com.pelnelio.intellismart.mgvcl.R;

public final class UsageHistoryBinding {
    public final CoordinatorLayout rootLayout;
    public final RecyclerView usageHistoryList;

    public static UsageHistoryBinding inflate(LayoutInflater inflater, ViewGroup viewGroup) {
        // attachToRoot is false, so viewGroup only supplies layout params; the caller adds the
        // root to a parent itself.
        View root = inflater.inflate(R.layout.fragment_usage_history, viewGroup, false);
        CoordinatorLayout rootView = (CoordinatorLayout) root;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.find(root, R.id.rcvUsageHistory);
        if (recyclerView != null) {
            return new UsageHistoryBinding(rootView, recyclerView, 3);
        }
        String resourceName = root.getResources().getResourceName(R.id.rcvUsageHistory);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public UsageHistoryBinding(CoordinatorLayout rootView, RecyclerView rcvUsageHistory, int i) {
        this.rootLayout = rootView;
        this.usageHistoryList = rcvUsageHistory;
    }
}
