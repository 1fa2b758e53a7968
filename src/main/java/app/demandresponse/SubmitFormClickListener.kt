/*
 * Handles clicks on the energy assistance address form in one of two modes, chosen by which
 * constructor built the listener. Add-row mode appends a family member and refreshes the list.
 * Submit mode first looks for the first visible empty field across the adapter's groups. It then
 * runs FormValidator over the address line one field and, in order, the mail primary number, alt
 * number and email fields, each only after the previous one passed. Only when all pass is the
 * state handed to the host activity and FORM_TWO requested.
 */
package app.demandresponse

import android.text.TextUtils
import android.view.View
import app.adapter.FamilyMemberAdapter
import app.layout.FormBinding
import util.hideKeyboard
import com.pelnelio.scm.module.efficiency.view.EnergyAssistanceFormActivity
import password.FormValidator

class SubmitFormClickListener : View.OnClickListener {

    /**
     * Set only by the constructor used: 0 means add-row mode and any other value means submit
     * mode. Both modes share the same fragment and binding.
     */
    val kind: Int
    val fragment: EnergyAssistanceAddressFragment
    val binding: FormBinding

    /**
     * The fragment-first parameter order alone selects add-row mode (kind 0).
     */
    constructor(fragment: EnergyAssistanceAddressFragment, binding: FormBinding) {
        kind = 0
        this.fragment = fragment
        this.binding = binding
    }

    /**
     * The reversed, binding-first parameter order selects submit mode (kind 1).
     */
    constructor(binding: FormBinding, fragment: EnergyAssistanceAddressFragment) {
        kind = 1
        this.binding = binding
        this.fragment = fragment
    }

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Add a family member row and show the inserted item
                fragment.addFamilyMember()
                // Uses size - 1 as the inserted position, so addFamilyMember must already have
                // appended to formState.items. For example, three rows after adding gives position
                // 2.
                binding.recyclerView.adapter?.notifyItemInserted(fragment.formState.items.size - 1)
            }
            else -> {
                // Handle the submit button click logic here
                hideKeyboard(view)

                // Get the adapter from the form binding's recycler view
                val adapter = binding.recyclerView.adapter as FamilyMemberAdapter

                // Check if any visible item is empty
                val items = adapter.items
                // Becomes true only when a visible field with empty text is found, and then the
                // rest of the submit path is skipped.
                var emptyItem = false
                // The labelled break stops at the first empty visible field, so only that item is
                // flagged. If two fields are empty, only the first in adapter order is flagged.
                outer@ for (collector in items) {
                    for (item in collector.items) {
                        if (item.visible && TextUtils.isEmpty(item.text)) {
                            // Marks the empty item. The full refresh below rebinds every row so
                            // the change becomes visible.
                            item.enabled = true
                            emptyItem = true
                            break@outer
                        }
                    }
                }

                // If an empty item is found, notify the adapter and return
                if (emptyItem) {
                    // Requires the fragment's binding to be non-null. It scrolls to the top and
                    // rebinds all rows, because the flagged item's position is not tracked.
                    fragment.binding!!.scrollView.scrollTo(0, 0)
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                    return
                }

                // Validate address line one field
                var valid = false
                // valid stays false when the fragment has no activity or no address line one
                // field, so submission stops here.
                val activity = fragment.activity
                if (activity != null && fragment.addressLineOneField != null) {
                    val validator = FormValidator(activity)
                    // The result is read right after setFields returns, so valid is only true if
                    // the listener is called during that call.
                    validator.listener = FormValidator.FormResultListener { result -> valid = result }
                    validator.setFields(fragment.addressLineOneField!!.validationManager)
                }

                // Validate additional fields if the first validation passed
                if (valid) {
                    // Stays false if the fragment has lost its activity, which ends the chain.
                    var isValid = false
                    val currentActivity = fragment.activity
                    if (currentActivity != null) {
                        // Validate mail primary number if the field has text
                        val mailPrimaryNumberField = fragment.mailPrimaryNumberField
                        // The primary number is optional: an absent or empty field counts as
                        // valid, and only typed text is validated.
                        if (mailPrimaryNumberField != null && !TextUtils.isEmpty(mailPrimaryNumberField.editText.text)) {
                            val validator = FormValidator(currentActivity)
                            validator.listener = FormValidator.FormResultListener { result -> isValid = result }
                            validator.setFields(fragment.mailPrimaryNumberField!!.validationManager)
                        } else {
                            isValid = true
                        }
                    }

                    // Validate mail alt number if the field has text and previous validation passed
                    if (isValid) {
                        var altvalid = false
                        val currentActivityAlt = fragment.activity
                        if (currentActivityAlt != null) {
                            val mailAltNumberField = fragment.mailAltNumberField
                            // Same rule as the primary number: the alt number is validated only
                            // when it holds text, otherwise it passes.
                            if (mailAltNumberField != null && !TextUtils.isEmpty(mailAltNumberField.editText.getText())) {
                                val validator = FormValidator(currentActivityAlt)
                                validator.listener = FormValidator.FormResultListener { result -> altvalid = result }
                                validator.setFields(fragment.mailAltNumberField!!.validationManager)
                            } else {
                                altvalid = true
                            }
                        }

                        // Validate mail email field if the field has text and previous validation passed
                        if (altvalid) {
                            var emailvalid = false
                            val currentActivityEmail = fragment.activity
                            if (currentActivityEmail != null) {
                                val mailEmailField = fragment.mailEmailField
                                // The email follows the same rule, so a form with all three mail
                                // fields empty passes once the address is valid.
                                if (mailEmailField != null && !TextUtils.isEmpty(mailEmailField.editText.text)) {
                                    val validator = FormValidator(currentActivityEmail)
                                    validator.listener = FormValidator.FormResultListener { result -> emailvalid = result }
                                    validator.setFields(fragment.mailEmailField!!.validationManager)
                                } else {
                                    emailvalid = true
                                }
                            }

                            // If all validations pass, update form state and navigate to the next form
                            if (emailvalid) {
                                // Stores the adapter's items in the fragment's form state before
                                // handing that state to the activity, so the next form receives
                                // the entered members.
                                fragment.formState.items = items
                                (fragment.activity as EnergyAssistanceFormActivity).formState = fragment.formState
                                // When no comm listener is set, no navigation happens.
                                fragment.fragmentCommListener?.showModule(null, "FORM_TWO")
                            }
                        }
                    }
                }
            }
        }
    }

}
