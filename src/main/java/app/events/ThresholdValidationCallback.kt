/*
 * Writes the threshold validation outcome into the click handler's shared flag: failed fields
 * clear it, and passing fields set it only when some threshold was entered, otherwise an alert
 * asks for a value.
 */
package app.events

import android.view.View
import com.pelnelio.intellismart.mgvcl.R
import kotlin.jvm.internal.Ref
import app.ui.util.AppUtils
import password.ItemsListener

class ThresholdValidationCallback(private val `$owner`: NotificationPreferenceFragment, private val `$isPreferenceValid`: Ref.BooleanRef)
  : ItemsListener {
    @Override
    public override fun onItemsLoaded(failedViewList: ArrayList<*>) {
        `$isPreferenceValid`.element = false
    }

    @Override
    public override fun onItemsCleared(passedViewList: ArrayList<*>) {
        if (`$owner`.isInitialized) {
            `$isPreferenceValid`.element = true
        } else {
            `$isPreferenceValid`.element = false
            AppUtils.showAlertDialog(`$owner`.getLocalizedString(R.string.ML_Enter_Threshold_Value), `$owner`.requireActivity())
        }
    }
}
