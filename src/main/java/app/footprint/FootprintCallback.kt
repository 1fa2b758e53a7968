/*
 * Implements many callback interfaces in one class, and the constructor's index picks the branch;
 * each branch casts owner to the fragment type it expects, so a mismatched pair throws
 * ClassCastException. Losing focus reformats a payment amount field. Permission results lead to a
 * location permission request and then to location fetches, each with a new callback whose index
 * selects FootPrintFragment or ChargingStationsFragment. A received location is stored on that
 * fragment, or a retry snackbar is shown. refresh closes the hosting activity, and media lists are
 * passed to the owner's pickCallback.
 */
package app.footprint

import android.app.Activity
import android.location.Location
import app.billing2.PayBillStepOneFragment
import app.billing2.PreLoginMakePaymentFragment
import app.billing2.PaymentMethodStepFragment
import app.billing2.BudgetMyBillFragment
import app.billing2.AutoPayEnrollFragment
import app.billing5.AppHelper2
import app.callbacks2.Refreshable
import app.permission.PermissionGroups
import app.permission.PermissionHelper
import app.permission.PermissionResultCallback
import app.ui.BaseMapFragment
import app.ui.BaseFragment
import app.ui.util.AppUtils
import app.ui.util.isValidText
import app.ui.util.parseDoubleOrDefault
import app.mediapicker.listener.MediaCallback
import app.actions.MediaItem
import app.ui.util.FocusChangeListener
import app.location.LocationListCallback
import app.location.LocationReceiver
import electricvehicle.ChargingStationsFragment
import electricvehicle.ChargingStationClickListener
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R
import registration.CountryPickerListener
import ui.modules.CheckedChangeListener

class FootprintCallback(val owner : BaseFragment, val index:Int ) : LocationListCallback,PermissionResultCallback,Refreshable,
    FocusChangeListener,MediaCallback,LocationReceiver,CountryPickerListener,CheckedChangeListener {
    /** The fragment this callback works for. */
    val fragment: BaseFragment get() = owner
    /** Which of the fragment's actions this callback stands for. */
    val action: Int get() = index

    override fun onFocusChanged(hasFocused: Boolean) {
        when(index) {
            0 -> {
                // Reformatting runs only when the field loses focus, not while the user is typing.
                if(!hasFocused) {
                    owner as PayBillStepOneFragment
                    val oldAmount = owner.amountFormatter?.editText?.text.toString()
                    var amount = oldAmount
                    // Only text that is valid and parses to a nonzero number is formatted to two
                    // decimals; zero or unparsable text keeps its raw form, and commas are removed
                    // in every case, so "1,234.50" is written back as "1234.50".
                    if (amount.isValidText() && amount.parseDoubleOrDefault(0.0)!=0.0){
                        amount = AppUtils.formatDecimal(2, amount)
                    }
                    amount = amount.replace(",", "")
                    owner.amountFormatter?.applyText(amount)
                    try {
                        // currentFocus can be null, and then the !! throws; the catch absorbs that
                        // and a failed Activity cast, so clearing focus is best effort.
                        val focusedView = (owner.context as Activity).currentFocus!!
                        focusedView.clearFocus()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                // Same reformatting as index 0, applied to PreLoginMakePaymentFragment's
                // amountField.
                if(!hasFocused) {
                    owner as PreLoginMakePaymentFragment
                    val oldAmount = owner.amountField?.editText?.text.toString()
                    var amount = oldAmount
                    if (amount.isValidText() && amount.parseDoubleOrDefault(0.0)!=0.0) {
                        amount = AppUtils.formatDecimal(2, amount)
                    }
                    amount = amount.replace(",", "")
                    owner.amountField?.applyText(amount)
                    try {
                        val focusedView = (owner.context as Activity).currentFocus!!
                        focusedView.clearFocus()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onPermissionResult(granted: Boolean) {
        when(index) {
            0 -> {
                if (granted) {
                    // Index 0: on grant, the map fragment is flagged to move its camera and runs
                    // its own permission check again.
                    owner as BaseMapFragment<*>
                    owner.shouldMoveCamera = true
                    owner.checkLocationPermissions()
                }
            }
            1-> {
                if (granted) {
                    owner as FootPrintFragment
                    // Index 1: on grant, requests the location permission group again, handing the
                    // result to a new index-0 callback.
                    PermissionHelper.requestPermissions(
                        owner.requireActivity(),
                        PermissionGroups.locationPermissions,
                        FootprintCallback(owner,0)
                    );
                    // Footprints load after both a grant and a denial, but only if none are loaded
                    // yet or a load was marked pending; the flag is cleared first, so a later
                    // result with locations present does not load again.
                    if (owner.footPrintResponse.locations.isNullOrEmpty() || owner.locationPending) {
                        owner.locationPending = false;
                        FootPrintFragment.loadNextFootPrints(owner);
                    }
                } else {
                    owner as FootPrintFragment
                    if (owner.footPrintResponse.locations.isNullOrEmpty() || owner.locationPending) {
                        owner.locationPending = false;
                        FootPrintFragment.loadNextFootPrints(owner);
                    }

                }
            }
            else -> {
                // Other indices stand for ChargingStationsFragment: a grant leads to a location
                // permission request with an index-1 callback, and a denial does nothing.
                if (granted) {
                    owner as ChargingStationsFragment
                    PermissionHelper.requestPermissions(
                        owner.requireActivity(),
                        PermissionGroups.locationPermissions,
                        FootprintCallback(owner,1)
                    )
                }
            }
        }
    }

    override fun onListLoaded(items:ArrayList<*>) {
        when(index) {
            0 -> {
                // Index 0 forwards every item; other indices cap the list at owner.selectionLimit,
                // so 5 items with a limit of 3 forward the first 3.
                owner.pickCallback?.onAttachmentsLoaded(items as ArrayList<MediaItem>)
            }
            else -> {
                owner.pickCallback?.onAttachmentsLoaded(ArrayList(items.take(owner.selectionLimit)) as ArrayList<MediaItem>)

            }
        }
    }

    /** Loaded media go on as a list, as onListLoaded hands them over. */
    override fun onSuccess(items: MutableList<MediaItem>) {
        onListLoaded(ArrayList(items))
    }

    /**
     * Logs the error's message, or a fallback text when it has none.
     */
    override fun onError(error: Throwable) {
        k_2.i("Error", error.localizedMessage ?: "Unknown Error")
    }

    /**
     * Starts a location fetch with a fresh callback of the same index, so the result reaches the
     * branch for the same fragment type.
     */
    override fun onGranted() {
        when(index) {
            0 -> {
                owner as FootPrintFragment
                owner.locationProvider?.fetchLocation(FootprintCallback(owner,0));
            }
            else -> {
                owner as ChargingStationsFragment
                owner.locationHelper?.fetchLocation(FootprintCallback(owner,1));
            }
        }
    }

    /**
     * Without permission, fixed default coordinates are stored: on the FootPrintFragment instance
     * for index 0, and otherwise on ChargingStationsFragment's class-level fields, which all its
     * instances share.
     */
    override fun onDenied() {
        when(index) {
            0 -> {
                owner as FootPrintFragment
                owner.latitude = 28.0259
                owner.longitude = -82.5126
            }
            else -> {
                ChargingStationsFragment.latitude = 28.0259;
                ChargingStationsFragment.longitude = -82.5126;
            }
        }
    }

    override fun onLocationReceived(location: Location?) {
        when (index) {
            0 -> {
                // A null location shows a snackbar whose retry action is FilterClickListener index
                // 3; that index falls to its else branch and checks location settings again.
                if (location == null) {
                    owner as FootPrintFragment
                    AppHelper2.showActivitySnackbar(
                        owner.activity!!,
                        AppUtils.getStringResource(R.string.error_in_getting_current_location),
                        0,
                        owner.getLocalizedString(R.string.ML_Retry),
                        FilterClickListener(owner, 3),
                        228
                    )
                } else {
                    owner as FootPrintFragment
                    owner.latitude = location.latitude
                    owner.longitude = location.longitude
                }
            }

            else -> {
                if (location == null) {
                    owner as ChargingStationsFragment
                    AppHelper2.showActivitySnackbar(
                        owner.requireActivity(),
                        AppUtils.getStringResource(R.string.error_in_getting_current_location),
                        0,
                        owner.getLocalizedString(R.string.ML_Retry),
                        ChargingStationClickListener(owner,4),
                        228
                    )
                } else {
                    // Charging stations are fetched here only after a real location is stored; the
                    // defaults set in onDenied do not trigger this fetch.
                    ChargingStationsFragment.latitude = location.latitude
                    ChargingStationsFragment.longitude = location.longitude
                    (owner as ChargingStationsFragment).fetchChargingStations()
                }
            }
        }
    }

    /**
     * Every index finishes the hosting activity; only the PaymentMethodStepFragment branch first
     * sets RESULT_OK, so the caller sees success.
     */
    override fun refresh() {
        when(index) {
            0 -> {
                owner as BudgetMyBillFragment
                owner.activity?.finish()

            }
            1-> {
                owner as AutoPayEnrollFragment
                owner.activity?.finish()

            }
            else -> {
                owner as PaymentMethodStepFragment
                owner.requireActivity().setResult(Activity.RESULT_OK)
                owner.requireActivity().finish()
            }
        }
    }

    /**
     * Both branches log in the same way.
     */
    override fun onError(err: NullPointerException) {
        when (index) {
            0 -> {
                k_2.i("Error", err.localizedMessage ?: "Unknown Error")
            }
            else -> {
                k_2.i("Error", err.localizedMessage ?: "Unknown Error")
            }
        }
    }
}
