/*
 * Routes item clicks from a list to the module screen, using the held fragment's context.
 */
package app.altaza;

import app.garvavio.module.ModuleDataWithOption;
import app.ui.util.UiHelper;

public final class ChildHolder {
    public final UsageHistoryFragment2 child;

    public ChildHolder(UsageHistoryFragment2 usageHistoryFragment2) {
        this.child = usageHistoryFragment2;
    }

    /**
     * Opens the module the tapped option names.
     */
    public void onItemClicked(ModuleDataWithOption item) {
        // requireContext throws IllegalStateException if the fragment is detached when the click
        // arrives.
        UiHelper.INSTANCE.openModule(child.requireContext(), item.getOptionId(), null);
    }
}
