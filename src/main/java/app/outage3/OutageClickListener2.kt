/*
 * Handles the outage screen's button taps for the fragment it is given, and the constructor's
 * action number picks the behaviour. Action 0 switches between list and map views and records an
 * analytics event. Action 1 starts a search, but only when the search field has text. Any other
 * number clears the cached outages and redraws the current mode.
 */
package app.outage3

import android.view.View
import com.pelnelio.intellismart.mgvcl.R
import app.ui.util.DialogUtils
import app.ui.util.hideKeyboardFromActivity
import http.ViewBindingHolder

class OutageClickListener2(val owner: OutageFragment, val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // LIST_MODE becomes MAP_MODE, and any other mode becomes LIST_MODE. The icon
                // update and the mode switch below then read the new viewMode.
                owner.viewMode = when (owner.viewMode) {
                    OutageViewMode.LIST_MODE -> {
                        owner.trackUserBehaviour(
                            "Outages",
                            "Outages",
                            "Click_MapView",
                            "OUT_01_01_15"
                        )
                        OutageViewMode.MAP_MODE
                    }

                    else -> {
                        owner.trackUserBehaviour(
                            "Outages",
                            "Outages",
                            "Click_ListView",
                            "OUT_01_01_12"
                        )
                        OutageViewMode.LIST_MODE
                    }
                }
                owner.updateToggleIcon()
                owner.switchMode(owner.viewMode)
            }

            1 -> {
                // The check does not trim the text, so a search field holding only spaces still
                // goes on to performSearch.
                if ((owner.binding.f as ViewBindingHolder).edtSearch.text.toString().isEmpty()) {
                    DialogUtils.showAlertDialog(
                        alertMessage = owner.getLocalizedString(R.string.ML_Outages_ErrMsg_EnterCityZip),
                        context = owner.requireActivity()
                    )
                    owner.activity?.hideKeyboardFromActivity()
                } else {
                    owner.performSearch()

                }
            }

            else -> {
                // Both the fragment's entry list and the shared static currentOutages are emptied.
                // switchMode is then called with the mode that was already active, so that mode is
                // rebuilt from empty data.
                owner.outageState.entries?.entries?.clear()
                OutageFragment.currentOutages.clear()
                owner.switchMode(owner.viewMode)
            }
        }
    }

}
