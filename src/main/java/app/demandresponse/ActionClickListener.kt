/*
 * Handles clicks on the form step that sits between FORM_ONE and FORM_THREE, with the
 * constructor's eventType choosing the action. Type 0 hands the fragment's form state to the host
 * activity and shows FORM_ONE. Type 1 validates the step's pickers in turn and only then hands
 * over the state and shows FORM_THREE. Any other value opens a household-income chooser. Types 0
 * and 1 cast the host to EnergyAssistanceFormActivity, so any other host throws
 * ClassCastException.
 */
package app.demandresponse

import android.text.TextUtils
import android.view.View
import app.chooser.ItemSelectionBuilder
import app.chooser.OptionItem
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.efficiency.view.EnergyAssistanceFormActivity
import util.hideKeyboard
import password.FormValidator

class ActionClickListener(private val owner: EnergyAssistanceFormTwoFragment, private val eventType: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (eventType) {
            0 -> {
                (owner.activity as EnergyAssistanceFormActivity).mediaCompat = owner.formState
                // showModule is skipped when fragmentCommListener is null, but the state has
                // already been stored by then.
                owner.fragmentCommListener?.showModule(null, "FORM_ONE")
            }
            1 -> {
                hideKeyboard(v)
                // Each flag is set only by its validator's listener and is read straight after
                // setFields. A verdict not delivered during that call leaves the flag false and
                // stops the chain, and a null activity or picker also leaves it false.
                var result = false
                val activity = owner.activity
                if (activity != null && owner.dwellingTypePicker != null) {
                    FormValidator(activity).apply {
                        listener = FormValidator.FormResultListener { flag -> result = flag }
                    }.setFields(owner.dwellingTypePicker!!.validationManager)
                }
                if (result) {
                    var result2 = false
                    val activity1 = owner.activity
                    if (activity1 != null && owner.ownershipPicker != null) {
                        FormValidator(activity1).apply {
                            listener = FormValidator.FormResultListener { flag -> result2 = flag }
                        }.setFields(owner.ownershipPicker!!.validationManager)
                    }
                    if (result2) {
                        var result3 = false
                        val activity2 = owner.activity
                        if (activity2 != null) {
                            val view = owner.mobilePicker
                            // the mobile number is optional and only validated when entered
                            if (view != null && !TextUtils.isEmpty(view.editText.text)) {
                                FormValidator(activity2).apply {
                                    listener = FormValidator.FormResultListener { flag -> result3 = flag }
                                }.setFields(owner.mobilePicker!!.validationManager)
                            } else {
                                result3 = true
                            }
                        }
                        // The state is stored and FORM_THREE shown only when all three checks
                        // pass; any failure leaves the user on this step.
                        if (result3) {
                            (owner.activity as EnergyAssistanceFormActivity).mediaCompat = owner.formState
                            owner.fragmentCommListener?.showModule(null, "FORM_THREE")
                        }
                    }
                }
            }
            else -> {
                // Opens a selection popup over owner.options with the current householdIncome
                // preselected, and writes the picked OptionItem straight back into formState.
                val builder = ItemSelectionBuilder()
                builder.title = owner.getLocalizedString(R.string.ML_lowincome_Householdinc)
                builder.configurePopup(
                    owner.options,
                    { item -> owner.formState.householdIncome = item },
                    owner.formState.householdIncome as OptionItem
                )
                builder.show(owner.childFragmentManager)
            }
        }
    }
}
