/*
 * Handles two clicks on an electric vehicle detail screen, chosen by type. A type of 0 opens a
 * popup menu with a single remove entry. Any other value rebuilds the fragment's vehicleId as a
 * comma-joined list of the other vehicles' ids and sends it to the view model.
 */
package electricvehicle

import android.view.Gravity
import android.view.View

import adapterdelegates.ActionItemClickListener
import app.menu.ScmMenuItem
import app.popup.PdfActionHelper
import util.removeTrailingChar

import com.pelnelio.intellismart.mgvcl.R

import vehicle.ElectricVehicle

class ElectricVehicleClickListener(
    private val fragment: ElectricVehicleDetailFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val localizedText = fragment.getLabel(R.string.ML_Billing_lbl_Remove)
                // The name comes from the fragment arguments and is empty if missing; it is
                // appended after the localized remove label to form the single menu entry.
                val vehicleName = fragment.arguments?.getParcelable<ElectricVehicle>("com.pelnelio.scm.ELECTRIC_VEHICLE")?.vehicleName ?: ""
                val menuItem = "$localizedText $vehicleName"

                val menuItems = arrayListOf(
                    ScmMenuItem(
                        label = menuItem,
                        id = "REMOVE_VEHICLE"
                    )
                )
                // The popup is anchored on the clicked view; v!! throws if the view is null.
                val actionBidirectionalMapPageNames = PdfActionHelper(v!!.context, v)
                actionBidirectionalMapPageNames.setMenuItems(menuItems)
                actionBidirectionalMapPageNames.onItemClickListener =
                    ActionItemClickListener(1, fragment, vehicleName)
                actionBidirectionalMapPageNames.showMenu(Gravity.END)
            }
            else -> {
                // Reset first, because the ids are appended below and would otherwise pile up
                // across clicks.
                fragment.vehicleId = ""
                val existingVehiclesId = fragment.electricVehicles
                // Null ids are dropped, and a null vehicle list gives an empty one.
                val existingVehicles = existingVehiclesId?.mapNotNull {
                    it.vehicleId
                }?.toMutableList() ?: arrayListOf()
                val size = existingVehicles.size
                // Removes only the first id equal to the current vehicle's id: ["A","B","A"] with
                // current "A" becomes ["B","A"]. The break stops the loop once the list has
                // shrunk.
                for (i in 0 until size) {
                    if (existingVehicles[i] == fragment.electricVehicle?.vehicleId) {
                        existingVehicles.remove(existingVehicles[i])
                        break
                    }
                }
                // Each id gets a trailing comma, so ["B","C"] builds "B,C,". Once the string is
                // longer than one character and ends with a comma, it is passed through
                // removeTrailingChar.
                for (selectedVehicle in existingVehicles) {
                    fragment.vehicleId += "$selectedVehicle,"
                }
                if (fragment.vehicleId.length > 1 && fragment.vehicleId.endsWith(",")) {
                    fragment.vehicleId = fragment.vehicleId.removeTrailingChar()
                }
                fragment.hideKeyboard()
                // Sends an empty string when no other vehicles remain.
                fragment.viewModel.addOrUpdateElectricVehicle(fragment.vehicleId)
            }
        }
    }


}
