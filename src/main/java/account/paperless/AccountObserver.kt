/*
 * Observes results for the service account detail screen, with the kind passed in deciding how
 * each value is read and handled. Every branch first dismisses the progress indicator. Unlink and
 * delete messages appear in alerts whose buttons route to AccountClickListener. A profile settings
 * result becomes a SetAddressProfile request built from the current address and pending nickname,
 * and the update result shows a message chosen by selectedIndex. Error details are split by status
 * code into a retry snackbar, a child fragment listener, a session-expired dialog or a failure
 * screen.
 */
package account.paperless

import androidx.lifecycle.Observer
import app.account.guest.TagDispatcher
import app.api.ApiRequestSender.Companion.sendWithFiles
import app.clicks.ClickHandler
import app.billing5.CryptoJsonHelper
import event.EventBus
import app.efficiency.report.CampaignMapper
import app.ui.util.AlertDialogViews
import app.billing5.AppHelper2
import app.ui.util.AppUtils2
import app.cache.sync.LabelHelper
import app.success.SuccessInfoBuilder
import app.params.CommonUtils
import app.api.ApiRequestSender.Companion.sendWithFiles
import accountinfo.PaperlessUpdateResult
import accountinfo.ProfileSettings
import api.base.ErrorDetails
import com.pelnelio.intellismart.mgvcl.R

internal class AccountObserver(private val owner: ServiceAccountDetailFragment, private val kind: Int) : Observer<Any> {

    override fun onChanged(value: Any) {
        when (kind) {
            // The list is rebuilt before the alert; the alert button (kind 3) then marks the
            // address unlinked and refreshes the list again.
            0 -> {
                val msg = value as String
                AppUtils2.dismissProgress()
                owner.setupAdapter(owner.buildDetailItems())
                val ctx = owner.activity
                if (ctx != null) {
                    AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(msg, ctx, positiveClickListener = AccountClickListener(owner, 3))
                }
            }
            // The alert button (kind 2) refreshes the address tag and then goes back.
            1 -> {
                val msg = value as String
                AppUtils2.dismissProgress()
                val ctx = owner.activity
                if (ctx != null) {
                    AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(msg, ctx, positiveClickListener = AccountClickListener(owner, 2))
                }
            }
            2 -> {
                val items = value as ArrayList<*>
                AppUtils2.dismissProgress()
            }
            3 -> {
                val msg = value as String
                AppUtils2.dismissProgress()
                owner.activity?.let { AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(msg, it) }
            }
            4 -> {
                val settingsList = value as ArrayList<ProfileSettings>
                AppUtils2.dismissProgress()
                // Only the first settings entry is read and updated.
                val settings = settingsList[0]
                // When selectedIndex is 17, the chosen paperless option id replaces the stored
                // value, with 0 if no state is set. The pending nickname is also cleared, so
                // NickName is sent empty. When selectedIndex is 11, the pending text becomes the
                // address nickname instead.
                if (owner.selectedIndex == 17) {
                    settings.paperless = owner.paperlessState?.optionId?.toInt() ?: 0
                    owner.pendingAction = ""
                }
                if (owner.selectedIndex == 11) {
                    owner.serviceAddress?.nickName = owner.pendingAction
                }
                // The values are read after the updates above, so the request carries the new
                // paperless value and nickname.
                val address = owner.serviceAddress!!
                val accountNumber = address.accountNumber
                val userId = address.userId
                val languageCode = settings.languageCode
                val modernStyle = settings.isModernStyle
                val paymentConfig = settings.paymentConfig
                val paperless = settings.paperless
                val showGallon = settings.isShowGallon
                val showHcf = settings.isShowHcf
                val graphMode = settings.graphMode
                val userFont = settings.userFont
                val nickName = owner.pendingAction
                val utilityAccount = address.utilityAccountNumber
                owner.hideKeyboard()
                val viewModel = owner.viewModel
                val api = viewModel.apiService
                val map = HashMap<String, Any?>()
                map["AccountNumber"] = accountNumber
                map["UserId"] = userId
                map["LanguageCode"] = languageCode
                map["IsCSR"] = false
                map["Mode"] = 0
                map["IsModernStyle"] = modernStyle
                map["PaymentConfig"] = paymentConfig
                CommonUtils.putStringAndInt(map, "TimeZoneId", "", paperless, "Paperless")
                map["DashboardOption"] = ""
                map["IsShowGallon"] = showGallon
                map["IsShowHCF"] = showHcf
                map["GraphMode"] = graphMode
                map["UserFont"] = userFont
                map["ExternalLoginFacebookId"] = ""
                map["NickName"] = nickName
                map["UtilityAccountNumber"] = utilityAccount
                api.sendWithFiles("https://api.utility.example/API/Account/SetAddressProfile", "LOAD_ADDRESS_PROFILE", map)
            }
            5 -> {
                val results = value as ArrayList<PaperlessUpdateResult>
                AppUtils2.dismissProgress()
                if (owner.selectedIndex == 17) {
                    // Status 0, 1 and 2 each pick their own message; an empty list or any other
                    // status falls back to the same text as status 1.
                    val msg = when {
                        results.isNotEmpty() && results[0].status == 0 -> owner.getLocalizedString(R.string.ML_paperless_unenroll_billing_text)
                        results.isNotEmpty() && results[0].status == 1 -> owner.getLocalizedString(R.string.ML_paperless_billing_text)
                        results.isNotEmpty() && results[0].status == 2 -> owner.getLocalizedString(R.string.ML__unenroll_both_billing_text)
                        else -> owner.getLocalizedString(R.string.ML_paperless_billing_text)
                    }
                    owner.setupAdapter(owner.buildDetailItems())
                    AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(msg, owner.requireActivity())
                }
                // The two checks are separate; when selectedIndex is neither 17 nor 11, the result
                // only dismisses the progress indicator.
                if (owner.selectedIndex == 11) {
                    // Closes the open dialog fragment and dispatches event 4 on EventBus. It then
                    // refreshes the toolbar and list, after the nickname was stored on
                    // serviceAddress in the settings step.
                    owner.activeFragment?.dismiss()
                    EventBus.dispatchEvent(4)
                    owner.applyToolbar()
                    owner.setupAdapter(owner.buildDetailItems())
                    val msg = owner.getLocalizedString(R.string.ML_SuccessMessage_NickNameUpdated)
                    AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(msg, owner.requireActivity())
                }
            }
            else -> {
                val error = value as ErrorDetails
                AppUtils2.dismissProgress()
                when (error.statusCode) {
                    // Codes 102 and 103 show a snackbar with the error message and a Retry action
                    // handled by ClickHandler kind 14, which holds the error.
                    102, 103 -> {
                        owner.activity?.let { AppHelper2.showActivitySnackbar(it, error.message, -2, owner.getLocalizedString(R.string.ML_Retry), ClickHandler(14, owner, error)) }
                    }
                    105 -> owner.setChildFragmentListener(TagDispatcher(owner, error, 20))
                    // Code 401 shows the session-expired dialog in place of the error text.
                    401 -> AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(owner.requireActivity())
                    else -> {
                        // Any other code builds a failure status bundle from the failure icon,
                        // colour and label plus the server message, and shows it through
                        // CampaignMapper in the child fragment manager.
                        val builder = SuccessInfoBuilder()
                        builder.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                        builder.statusColor = owner.requireContext().getColor(R.color.scm_failure_color)
                        builder.hasStatusColor = true
                        builder.transactionStatusLabel = owner.getLocalizedString(R.string.ML_FAILURE)
                        builder.transactionMessage = error.message
                        val info = builder.toBundle()
                        CampaignMapper.show(owner.childFragmentManager, info, CryptoJsonHelper())
                    }
                }
            }
        }
    }
}
