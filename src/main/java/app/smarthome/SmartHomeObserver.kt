/*
 * Handles the fragment's view-model results, with the constructor type choosing how the value is
 * cast: 0 for the thermostat with its devices, 1 for the devices found in the DB, any other value
 * for errors. Each branch first dismisses the progress indicator. The thermostat branch refills
 * deviceTypeList and triggers the DB check. The result of that check reaches the type-1 branch,
 * which matches names against selectedThermostat and switches the screen between the empty card
 * and the device list. Errors go to a snackbar, a child-fragment listener, a session-expired
 * dialog or a failure dialog, chosen by status code and title.
 */
package app.smarthome

import android.view.View
import androidx.lifecycle.Observer
import app.account.guest.TagDispatcher
import app.billing5.AppHelper2
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ClickHandler
import app.cache.sync.LabelHelper
import app.dialogs.showDialog
import app.success.SuccessInfoBuilder
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import adapter.MixedItemAdapter
import api.base.ErrorDetails
import app.smarthome.model.DeviceListResponse
import app.smarthome.model.ThermostatData
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.intellismart.mgvcl.R

class SmartHomeObserver(
    private val fragment: SmartHomeFragment,
    private val type: Int,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                // The cast throws if the stream delivers null or a value of another type.
                val thermostatData = value as ThermostatData
                AppUtils.dismissProgress()
                fragment.selectedThermostat = thermostatData
                val deviceTypeList = fragment.deviceTypeList
                deviceTypeList.clear()
                for (currentDevice in thermostatData.devices.indices) {
                    val mList = thermostatData.devices[currentDevice]
                    // Each device is reset to unselected, so a new thermostat carries no matches
                    // from an earlier DB result.
                    mList.isSelected = false
                    deviceTypeList.add(mList)
                }
                fragment.hideKeyboard()
                // Chains the DB check, so the type-1 branch runs with selectedThermostat already
                // set.
                fragment.viewModel?.checkThermostatInDb()
            }
            1 -> {
                val response = value as DeviceListResponse
                AppUtils.dismissProgress()
                val selectedDevices = fragment.selectedDevices
                selectedDevices.clear()
                for (currentDevice in response.items.indices) {
                    // When selectedThermostat or its devices are null, continue skips to the next
                    // response item and nothing is matched. Matching is by name only, so with one
                    // thermostat device A and two response items named A, that device is added
                    // twice.
                    for (currentSelectedDevice in fragment.selectedThermostat?.devices?.indices ?: continue) {
                        if (fragment.selectedThermostat?.devices?.get(currentSelectedDevice)?.name == response.items[currentDevice].name) {
                            // isSelected is only ever set to true here; the type-0 branch is what
                            // resets it.
                            fragment.selectedThermostat?.devices?.get(currentSelectedDevice)?.isSelected = true
                            selectedDevices.add(fragment.selectedThermostat!!.devices[currentSelectedDevice])
                        }
                    }
                }
                // Throws if the view has been destroyed, since onDestroyView nulls the field.
                val binding = fragment.binding!!

                // With no matched devices the list is hidden and the icon shown; otherwise the
                // reverse.
                if (selectedDevices.size <= 0) {
                    (binding.extraView as View).visibility = View.GONE
                    binding.iconView.visibility = View.VISIBLE
                } else {
                    (binding.extraView as View).visibility = View.VISIBLE
                    binding.iconView.visibility = View.GONE
                    (binding.filterGroup as RecyclerView).apply {
                        // A new layout manager and animator are set on every update, replacing any
                        // earlier ones.
                        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(fragment.activity)
                        itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
                        // Spacing between list items, added once to the list
                        val spacing = UiHelper.getDimensionPixels(R.dimen.margin_10dp)
                        if (itemDecorationCount == 0) addItemDecoration(app.decor.SpacingDecoration(spacing, 1))
                        // A new adapter is built on each update over the fragment's
                        // selectedDevices list, with the fragment's selectionListener.
                        adapter = MixedItemAdapter(
                            selectedDevices,
                            fragment.selectionListener
                        )
                    }
                }
            }
            else -> {
                val error = value as ErrorDetails
                AppUtils.dismissProgress()
                when (error.statusCode) {
                    // 102 and 103 show an indefinite snackbar with the error message and a
                    // localized retry label; nothing is shown when the fragment has no activity.
                    102,
                    103 -> {
                        fragment.activity?.let {
                            AppHelper2.showActivitySnackbar(
                                it,
                                error.message,
                                Snackbar.LENGTH_INDEFINITE,
                                fragment.getLocalizedString(R.string.ML_Retry),
                                ClickHandler(9, fragment, error)
                            )
                        }
                    }
                    105 -> {
                        // 105 registers a TagDispatcher that holds the fragment and the error as
                        // the child-fragment listener.
                        fragment.setChildFragmentListener(
                            TagDispatcher(
                                fragment,
                                error,
                                17,
                            )
                        )
                    }
                    401 -> {
                        // requireActivity throws if the fragment is no longer attached.
                        AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(fragment.requireActivity())
                    }
                    else -> when (error.title) {
                        "GET_THERMOSTATE_IN_DB" -> {
                        }
                        else -> {
                            // Errors titled GET_THERMOSTATE_IN_DB are dropped by the empty branch
                            // above. Every other title ends here and gets a failure dialog
                            // carrying the error message, built as a bundle and shown in the child
                            // fragment manager.
                            val builder = SuccessInfoBuilder()
                                .apply {
                                    statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                                    statusColor = fragment.requireContext().getColor(R.color.scm_failure_color)
                                    hasStatusColor = true
                                    setTransactionMessage(error.message)
                                    transactionStatusLabel = fragment.getLocalizedString(R.string.ML_FAILURE)
                                }.toBundle()
                            showDialog(
                                fragment.childFragmentManager,
                                builder,
                                null,
                            )
                        }
                    }
                }
            }
        }
    }
}
