/*
 * Handles clicks in the Level Pay bottom sheet, with the action code picking the behaviour. Every
 * path ends by collapsing the sheet and clearing the click listeners on the enroll button and the
 * close view, except for the path where the terms box is unchecked. Actions 1 and 2 reach the
 * LevelPayFragment through the holder's callback and call unenrollLevelPay with its
 * pendingUnEnrollId. Action 1 first requires the terms checkbox and records a behaviour event.
 */
package app.billing2

import app.session.AccountSession
import android.view.View
import app.ui.BaseFragment
import app.ui.util.AppUtils
import app.ui.util.trimOrEmpty
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.intellismart.mgvcl.R

class LevelPayClickListener(val holder: LevelPayBottomSheet, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                holder.sheetBehavior.apply {
                    state = BottomSheetBehavior.STATE_COLLAPSED
                }
                // Clearing both listeners means that reopening the sheet needs new listeners
                // attached before these buttons respond again.
                holder.enrollButton?.setOnClickListener(null)
                holder.closeView?.setOnClickListener(null)
            }

            1 -> {
                // A null checkbox counts as unchecked and leads to the terms alert, leaving the
                // sheet open.
                if (holder.termsCheckBox?.isChecked == true) {
                    holder.callback?.let {
                        // The callback is cast to LevelPayFragment without a check, so any other
                        // callback type throws here.
                        it as LevelPayFragment
                        it.hideKeyboard()
                        BaseFragment.trackUserBehaviour(
                            fragment = it,
                            screenName = "Billing",
                            appVersion = "Level Pay",
                            actionType = "Click_Enroll_EnrollInLevelPay",
                            customAttribute2 = "BIL_01_02_36",
                            eventDetailReplace = "Account Number: ${AccountSession.getSelectedAddress()?.utilityAccountNumber.trimOrEmpty()}; Enrolled in Level Pay successfully"
                        )
                        // pendingUnEnrollId must be non-null here, because the !! throws
                        // otherwise; the call is skipped only if viewModel is null.
                        it.viewModel?.unenrollLevelPay(it.pendingUnEnrollId!!)
                    }

                    holder.sheetBehavior.apply {
                        state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                    holder.enrollButton?.setOnClickListener(null)
                    holder.closeView?.setOnClickListener(null)
                } else holder.callback?.let {
                    it as LevelPayFragment
                    AppUtils.showAlertDialog(
                        message = it.getLocalizedString(R.string.ML_Billing_Recurring_Msg_TandC),
                        activity = it.requireActivity()
                    )
                }
            }

            2 -> {
                holder.callback?.let {
                    it as LevelPayFragment
                    it.hideKeyboard()
                    // Runs with no terms check; a null callback skips the call, but the sheet
                    // still collapses.
                    it.viewModel?.unenrollLevelPay(it.pendingUnEnrollId!!)
                }
                holder.sheetBehavior.apply {
                    state = BottomSheetBehavior.STATE_COLLAPSED
                }
                holder.enrollButton?.setOnClickListener(null)
                holder.closeView?.setOnClickListener(null)
            }

            else -> {
                holder.sheetBehavior.apply {
                    state = BottomSheetBehavior.STATE_COLLAPSED
                }
                holder.enrollButton?.setOnClickListener(null)
                holder.closeView?.setOnClickListener(null)
            }
        }
    }
}
