/*
 * Acts on the given ElectricVehicleFragment according to an action code fixed at construction.
 * Codes 0 and 1 hide the keyboard, clear the selection and reload master vehicles, code 2 asks the
 * host to show the charging-station module, and any other code reloads the vehicle list.
 */
package electricvehicle

import android.view.View

class ElectricVehicleClickListener2(val fragment: ElectricVehicleFragment, val type: Int) :
    View.OnClickListener {

    companion object {
        const val Title_ElectricVehicle = 0
        const val Delete = 1
        const val Register = 2
    }

    override fun onClick(v: View?) {
        when (type) {
            Title_ElectricVehicle -> {
                fragment.hideKeyboard()
                fragment.selectedItems.clear()
                fragment.viewModel.fetchMasterVehicles()

            }
            Delete -> {
                fragment.hideKeyboard()
                fragment.selectedItems.clear()
                fragment.viewModel.fetchMasterVehicles()

            }
            Register -> {
                // Nothing happens when the fragment has no communication listener.
                fragment.fragmentCommListener?.showModule(null, "EV_CHARGING_STATION")

            }
            else -> {
                fragment.viewModel.fetchElectricVehicles()
            }
        }

    }
}
