/*
 * Opens the demand-response detail module for a picked option. The index is fixed at construction
 * and selects a branch, but index 0 and every other index run the same steps. Each branch puts the
 * option into a new Bundle under DEMANDRESPONSEDATASET and asks the fragment's communication
 * listener to show DR_DETAIL with it. When the fragment returns no listener, the selection is
 * dropped without any error.
 */
package app.demandresponse;

import android.os.Bundle;

import app.efficiency.report.CampaignMapper;
import app.efficiency.report.SelectableOption;
import app.navigation.ModuleHost;
import app.ui.BaseFragment;

public final class DemandResponseDetailCallback implements DetailCallback {
    public final int index;

    public DemandResponseDetailCallback(DemandResponseFragment demandResponseFragment, int index) {
        this.index = index;
        this.screen = demandResponseFragment;
    }

    public final DemandResponseFragment screen;

    @Override
    public final void onDetailSelected(SelectableOption selectableOption) {
        switch (this.index) {
            case 0:

                BaseFragment target = screen;
                Bundle bundle = new Bundle();
                bundle.putSerializable("DEMANDRESPONSEDATASET", selectableOption);
                CampaignMapper config = DemandResponseFragment.DEFAULT_CONFIG;
                ModuleHost host = target.getFragmentCommListener();
                if (host != null) {
                    host.showModule(bundle, "DR_DETAIL");
                }
                break;

            default:

                BaseFragment fragment = screen;
                Bundle args = new Bundle();
                args.putSerializable("DEMANDRESPONSEDATASET", selectableOption);
                CampaignMapper mapper = DemandResponseFragment.DEFAULT_CONFIG;
                ModuleHost moduleHost = fragment.getFragmentCommListener();
                if (moduleHost != null) {
                    moduleHost.showModule(args, "DR_DETAIL");
                }
                break;
        }
    }
}
