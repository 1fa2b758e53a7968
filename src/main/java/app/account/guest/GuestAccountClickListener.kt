/*
 * Dispatches clicks on the guest user screen by an integer action code fixed at construction, so
 * one class serves several buttons and dialog answers. Several codes open pickers or dialogs whose
 * callbacks are new instances of this class, GuestAccountCallback or SelectionListener, and these
 * send the result back into the fragment. Codes 7 and 8 are the positive and negative answers of
 * the revoke confirmation that code 2 builds. Code 7 depends on guestRequest and guestRole still
 * being set when the user confirms.
 */
package app.account.guest

import android.view.View
import app.billing2.ActionHandler
import app.cache.sync.LabelHelper
import app.chooser.ItemSelectionBuilder2
import app.ui.BaseActivity
import app.ui.util.AlertDialogHelper
import app.ui.util.AlertDialogViews
import app.ui.util.SelectionListener
import app.ui.util.hideKeyboard
import app.ui.util.parseLongSafe
import app.ui.util.showDatePicker
import com.pelnelio.intellismart.mgvcl.R
import java.util.Calendar
import password.FormValidator
import selection.SelectionOptions

// Handles the guest user screen's clicks; the action code picks the handled button.
class GuestAccountClickListener(private val owner: GuestUserFragment, private val action: Int)  :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                AlertDialogViews.showAlertDialog(
                    owner.getLocalizedString(R.string.ML_TNC),
                    owner.requireActivity(),
                    LabelHelper.getResourceLabel(R.string.ML_CONNECTME_Lbl_Terms)
                )
                // TermsSpanClickListener sends the same event name and code, so the button and the
                // text link report identically.
                owner.trackUserBehaviour(
                    "Account",
                    "Guest User",
                    "Click_Terms&Conditions_OpenPopup",
                    "ACC_01_01_71"
                )
            }
            1 -> {
                // Validation of the six fields is handed to FormValidator, with an ActionHandler
                // of code 7 as its listener; each !! throws if that field view is not bound.
                FormValidator(owner.requireContext()).apply {
                    listener = ActionHandler(owner, 7)
                    setFields(
                        owner.serviceAccountField!!.validationManager,
                        owner.accountField!!.validationManager,
                        owner.roleField!!.validationManager,
                        owner.emailField!!.validationManager,
                        owner.accessPeriodField!!.validationManager,
                        owner.mobileField!!.validationManager
                    )
                }
            }
            2 -> {
                // With an existing guest request, the button asks for confirmation before revoking
                // access; without one, it only logs the cancel and leaves the screen.
                if (owner.guestRequest != null) {
                    AlertDialogHelper.showAlertDialog(
                        owner.getLocalizedString(R.string.ML_MyAccount_RevokeGuestAccess_Confirm),
                        owner.requireActivity(),
                        owner.getLocalizedString(R.string.ML_REMOVE_GUEST_USER),
                        negativeButtonText = LabelHelper.getResourceLabel(R.string.ML_OTP_Btn_Cancel),
                        positiveButtonText = owner.getLocalizedString(R.string.ML_REMOVE_GUEST),
                        positiveListener = GuestAccountClickListener(owner, 7),
                        negativeListener = GuestAccountClickListener(owner, 8)
                    )
                } else {
                    owner.showMessage("Click_CancelButton_CancelProcess_Guestuser", "ACC_01_04_72")
                    owner.goBack()
                }
            }
            3 -> {
                owner.resendInvitation()
            }
            4 -> {
                hideKeyboard(owner.binding.container)
                // The chosen account comes back through GuestAccountCallback action 0, which
                // stores it and looks up the matching customer record.
                ItemSelectionBuilder2().apply {
                    title = LabelHelper.getResourceLabel(R.string.ML_Service_Account)
                    doneButtonText = LabelHelper.getResourceLabel(R.string.ML_Common_Done)
                    setItems(owner.pendingAccounts, GuestAccountCallback(owner, 0), owner.serviceAddressInfo, SelectionOptions())
                    isSearchEnabled = true
                }.show((owner.requireContext() as BaseActivity).supportFragmentManager)
            }
            5 -> {
                hideKeyboard(owner.binding.container)
                ItemSelectionBuilder2().apply {
                    title = owner.getLocalizedString(R.string.ML_SELECT_ROLE)
                    doneButtonText = LabelHelper.getResourceLabel(R.string.ML_Common_Done)
                    isSearchEnabled = true
                    // The options come from accountNumbers, which GuestAccountLambda fills from
                    // the loaded roles; the choice returns through GuestAccountCallback action 1.
                    setItems(owner.accountNumbers, GuestAccountCallback(owner, 1), owner.contactInfo, SelectionOptions())
                }.show(
                    (owner.requireContext() as BaseActivity).supportFragmentManager
                )
            }
            6 -> {
                hideKeyboard(owner.binding.container)
                // Nothing happens when the fragment has no context.
                if (owner.context != null) {
                    val maxDate = Calendar.getInstance().time
                    // Preselect the invitation date only when it still lies in the future
                    val invitationDate = owner.invitationDate
                    // For example, an invitation date one week ahead opens the picker at that
                    // date, while a past date, the current time or a missing date gives null.
                    val minDate = if (invitationDate != null && invitationDate.compareTo(maxDate) > 0) {
                        owner.invitationDate
                    } else {
                        null
                    }
                    showDatePicker(
                        owner.childFragmentManager,
                        SelectionListener(owner, 4),
                        LabelHelper.getResourceLabel(R.string.ML_CHOOSE_ACCESS_PERIOD),
                        maxDate,
                        openAtDate = minDate
                    )
                }
            }
            7 -> {
                owner.showProgress()
                owner.showMessage("Click_Continue_RemoveGuestUser", "ACC_01_03_76")
                val viewModel = owner.viewModel
                // The guest user id is held as text and converted with parseLongSafe; the !!
                // throws if guestRequest was cleared after the dialog opened.
                val guestUserId = owner.guestRequest!!.guestUserId.parseLongSafe()
                viewModel.revokeGuestUserAccess(
                    owner.guestRole!!.roleId,
                    guestUserId)
            }
            8 -> {
                owner.showMessage(
                    "Click_CancelButton_OpenInviteGuestUserPage_Remove", "ACC_01_04_75"
                )
            }
            // Codes 9, 10 and 11 are the positive buttons of the alerts that GuestAccountLambda
            // shows; 11 falls to the else branch, and all three leave the screen.
            9 -> {
                owner.goBack()
            }
            10 -> {
                owner.goBack()
            }
            else -> {
                owner.goBack()
            }
        }
    }
}
