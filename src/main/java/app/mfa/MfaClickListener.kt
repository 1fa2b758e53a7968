/*
 * Handles clicks on MfaStep1Fragment. Type 0 picks the email option and type 1 the phone option,
 * type 2 submits, and any other type cancels. Option changes are written into the fragment's
 * selectedOption and then redrawn by updateOptionSelection.
 */
package app.mfa

import android.view.View

class MfaClickListener(
    private val owner: MfaStep1Fragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> handleEmailOptionClick(owner)
            1 -> handlePhoneOptionClick(owner)
            2 -> handleSubmitClick(owner)
            else -> handleCancelClick(owner)
        }
    }

    private fun handleEmailOptionClick(owner: MfaStep1Fragment) {
        // The email option stores 2. updateOptionSelection must run after the assignment so the UI
        // reflects the new value.
        owner.selectedOption = 2
        owner.updateOptionSelection()
    }

    private fun handlePhoneOptionClick(owner: MfaStep1Fragment) {
        // The phone option stores 1.
        owner.selectedOption = 1
        owner.updateOptionSelection()
    }

    private fun handleSubmitClick(owner: MfaStep1Fragment) {
        // Submit is silently ignored while mfaData is still null, for example before the user data
        // has loaded.
        owner.mfaData?.let {
            owner.submitOtpRequest()
        }
    }

    private fun handleCancelClick(owner: MfaStep1Fragment) {
        // Closes the hosting activity
        owner.requireActivity().finish()
    }
}
