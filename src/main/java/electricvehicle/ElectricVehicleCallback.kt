/*
 * Routes results from the electric vehicle view model into the fragment, with the constructor's
 * type choosing the handler: 0 treats the value as the user's vehicle list, 1 as the catalogue to
 * pick from, and any other type as a message string for an alert. The handlers write straight into
 * the fragment's public fields and binding, so they rely on its view existing when they run.
 */
package electricvehicle

import app.chooser.OptionData
import com.pelnelio.intellismart.mgvcl.R
import app.billing2.OptionDialogLauncher
import app.ui.util.AlertDialogViews
import app.ui.util.dismissProgress
import app.ui.util.hide
import app.ui.util.show
import vehicle.ElectricVehicle
import vehicle.MasterVehicle

class ElectricVehicleCallback(
    private val fragment: ElectricVehicleFragment,
    private val type: Int,
) : Function1<Any?, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // A value of the wrong runtime type for its branch fails with ClassCastException; only the
        // ArrayList cast is checked, not its element type.
        when (type) {
            0 -> showVehicles(value as ArrayList<ElectricVehicle>)
            1 -> showVehiclePicker(value as ArrayList<MasterVehicle>)
            else -> {
                val message = value as String
                // Confirming the alert re-runs the GET_ELECTRIC_VEHICLE tag, so the vehicle list
                // is fetched again after an add or update message.
                AlertDialogViews.showAlertDialog(
                    message,
                    fragment.requireActivity(),
                    onPositiveClick = {
                        fragment.onApiResponse("GET_ELECTRIC_VEHICLE")
                    }
                )
            }
        }
    }

    private fun showVehicles(vehicles: ArrayList<ElectricVehicle>) {
        dismissProgress()
        fragment.vehicleList = vehicles
        // setupRecyclerView builds its adapter from vehicleList, so the field must be assigned
        // first.
        fragment.setupRecyclerView()
        val binding = fragment.binding!!
        if (vehicles.size > 0) {
            binding.clNoElectricVehicles.root.hide()
            binding.rcvElectricVehicle.show()
            binding.btnAddEV.show()
            binding.rcvElectricVehicle.adapter?.notifyDataSetChanged()

        } else {
            binding.btnAddEV.hide()
            binding.rcvElectricVehicle.hide()
            binding.clNoElectricVehicles.root.show()
            // Re-enable the enroll button
            binding.clNoElectricVehicles.btnEnrollEv.isEnabled = true

        }
        // Runs last because it only ever hides buttons; placed earlier, the show calls above would
        // undo it.
        fragment.updateAddButtonVisibility()
    }

    private fun showVehiclePicker(vehicles: ArrayList<MasterVehicle>) {
        dismissProgress()
        fragment.selectedItems.clear()
        // Identity check: if the same list object comes back, clearing it would empty the incoming
        // data.
        if (fragment.electricVehicles !== vehicles) fragment.electricVehicles?.clear()
        fragment.electricVehicles = vehicles
        val items = fragment.pickerItems
        items.clear()
        // Resets the id that the ADD_UPDATE_ELECTRIC_VEHICLE tag later sends.
        fragment.currentEvId = ""
        for (vehicle in vehicles) {
            // Every field is force-unwrapped, so a vehicle with a null id, name, description or
            // selection flag throws before the dialog opens.
            items.add(
                OptionData(
                    vehicle.id!!,
                    vehicle.name!!,
                    vehicle.description!!,
                    vehicle.isSelected!!
                )
            )
        }
        val listener = TargetHolder(fragment)
        val launcher = OptionDialogLauncher(4)
        launcher.title = fragment.getLocalizedString(R.string.ML_LOCATION_TYPE)
        // This is the fragment's own list, so the pre-selection below also fills
        // fragment.selectedItems.
        val selectedItems = fragment.selectedItems
        launcher.items = items
        // Pre-select the options that are already marked as selected
        for (i in 0 until items.size) {
            if ((items[i] as OptionData).isDefault) {
                selectedItems.add(items[i])
            }
        }
        if (selectedItems.isNotEmpty()) {
            launcher.selectedItems.addAll(selectedItems)
        }
        launcher.listener = listener
        launcher.dismissListener = null
        launcher.multiSelection = true
        // Overwrites the title set above; only this one is shown.
        launcher.title = fragment.getLocalizedString(R.string.ML_ELECTRIC_VEHICLE_Title_ElectricVehicle)
        launcher.show(fragment.childFragmentManager)
    }
}
