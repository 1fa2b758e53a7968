/*
 * Runs one of several unrelated click actions, picked by the kind value fixed at construction. The
 * three captured values are cast to the types that kind expects, so a caller must pass them in
 * that order and with those types, or the cast throws at click time. The actions are: switching
 * the selected account, toggling a chooser row, logging out, leaving the two-factor screen,
 * marking one field as required, deleting a saving tip, continuing username recovery, acting on
 * notification messages, leaving the profile screen and opening service account details. Each
 * click runs exactly one branch, and the listener keeps no state of its own between clicks.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.chooser.ActionInterface
import app.chooser.ChooserItemViewHolder
import app.chooser.OptionItem
import app.efficiency.report.EfficiencyData2
import app.efficiency.report.FieldState
import app.demandresponse.EfficiencyDetailFragment
import app.demandresponse.ItemBinderHolder
import app.animation.AppDialog
import app.maintenance.AuthConfig
import app.message.NotificationInboxFragment
import app.mfa.MfaAuthFragment
import app.ui.util.AlertDialogViews
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.isInvalidText
import account.paperless.ProfileViewListener
import accountinfo.MailingAddress
import accountinfo.ProfileListItem
import adapter.MixedItemAdapter
import api.base.ErrorDetails
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.module.login.view.LoginActivity
import login.help.ForgotUsernameFragment
import logout.LogoutController
import org.json.JSONArray
import profile.ProfileFragment
import app.adapter.OptionViewHolder
import kotlin.jvm.internal.Ref
import event.EventBus

/**
 * Click listener shared by several screens; [kind] selects which handler runs
 * and how the three captured values are interpreted.
 */
class DispatchClickListener(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : android.view.View.OnClickListener {
        /**
         * Only kind 0 reads v. For that kind v must be non-null and its tag must be a
         * ServiceAddress, or the cast throws.
         */
        override fun onClick(v: View?) {
            // Any kind without its own branch, such as 7, a negative value or anything above 10,
            // falls to the last branch.
            when (kind) {
                0 -> {
                    // A null selectedAddress means no account is selected yet. The popup in third
                    // must not be null.
                    val selectedAddress = first as ServiceAddress?
                    val listener = second as AccountSelectListener?
                    val popup = third as AccountPopupWindow
                    // The tapped account comes from the row's tag, not from the constructor
                    // values.
                    val address = v?.tag as ServiceAddress

                    // The account switches when nothing is selected yet or when the account
                    // numbers differ, ignoring case. With no current selection, the tapped account
                    // is selected. A switch tells the open screens (event 0) to load the new account.
                    if (selectedAddress == null || !selectedAddress.getUtilityAccountNumberRaw().equals(
                            address.getUtilityAccountNumberRaw(),
                            true
                        )
                    ) {
                        // The selection is stored before event 0 is sent, so any handler of that
                        // event that reads the session sees the new account.
                        SessionManager.selectAccount(address)
                        EventBus.dispatchEvent(0)
                    }
                    // Tracking runs on every tap, even when the same account is tapped again and
                    // nothing switches.
                    listener?.let {
                        it.fragment.trackUserBehaviour(
                            "Header",
                            "Header",
                            "Click_SelectAccount_AccountSelected",
                            "HEA_01_03_10"
                        )
                    }
                    // The popup closes in every case, whether or not the account changed.
                    popup.dismiss()
                }
                1 -> {
                    val proxy = first as ChooserItemViewHolder
                    val listener = second as ActionInterface?
                    val option = third as OptionItem
                    val itemView = proxy.itemView
                    // The row's own selected flag is flipped first, and each sub-view then copies
                    // it. A tap on an unselected row checks the checkbox and toggle and selects
                    // the title and subtitle; a second tap clears them all. Null sub-views are
                    // skipped.
                    itemView.isSelected = !itemView.isSelected
                    proxy.checkBox?.isChecked = proxy.itemView.isSelected
                    proxy.toggle?.isChecked = proxy.itemView.isSelected
                    proxy.titleView?.isSelected = proxy.itemView.isSelected
                    proxy.subtitleView?.isSelected = proxy.itemView.isSelected
                    // The listener gets the same option on both select and deselect, so it must
                    // read the state from elsewhere to tell them apart.
                    listener?.onItemSelected(option)
                }
                2 -> {
                    // param is sent as the request body and headerParams as the request headers.
                    val param = first as HashMap<String, String>
                    val headerParams = second as HashMap<String, String>
                    val context = third as Activity
                    // With no global client, the logout request is skipped but the user is still
                    // sent to login below.
                    val apiRequester = GlobalAccess.instance?.apiClient
                    if (apiRequester != null) {
                        // No callback is given and LogoutController parses the response, so
                        // navigation does not wait for the server to answer.
                        apiRequester.post(
                            "https://api.utility.example/API/UserLogin/Logout",
                            param,
                            callback = null,
                            tag = "LOGOUT_TAG",
                            responseParser = LogoutController(),
                            apiQueue = 1,
                            headers = headerParams,
                            isPinEnabled = false
                        )
                    }
                    val intentToProceed =
                        LoginActivity.newIntent(
                            context,
                            null
                        )
                    // NEW_TASK together with CLEAR_TASK removes every activity of the task, so
                    // Back cannot return to screens from the old session.
                    intentToProceed.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    // The FROM_LOGOUT extra lets LoginActivity tell that it was opened from here.
                    intentToProceed.putExtra("FROM_LOGOUT", true)
                    context.startActivity(intentToProceed)
                    context.finish()
                }
                3 -> {
                    val auth = first as MfaAuthFragment
                    val details = second as ErrorDetails
                    val host = third as FragmentActivity
                    // Traced by type: 1 finishes the host only when the error title matches that
                    // exact string; 6 always finishes it; 2 and 5 do nothing; any other type, for
                    // example 3, goes to login.
                    if (auth.multiFactorAuthType == 1) {
                        if (details.title == "ResentUserTwoFactorAuthenticationToken") {
                            host.finish()
                        }
                    } else if (auth.multiFactorAuthType == 6) {
                        host.finish()
                    } else if (auth.multiFactorAuthType != 2 && auth.multiFactorAuthType != 5) {
                        // This uses the fragment's activity, not host, and requireActivity throws
                        // IllegalStateException if the fragment is detached.
                        UiHelper.navigateToLogin(auth.requireActivity(), null)
                    }
                }
                4 -> {
                    val loginUser = first as Ref.ObjectRef<AuthConfig>
                    val host = second as FragmentActivity
                    val fragment = third as MfaAuthFragment
                    // When the value is 1, the host returns RESULT_OK with an empty Intent and
                    // closes. Otherwise the passcode field is cleared for a new entry.
                    if (loginUser.element.xTenantAbbre == 1) {
                        host.setResult(Activity.RESULT_OK, Intent())
                        host.finish()
                    } else {
                        fragment.binding.passCodeView.setText("")
                    }
                }
                5 -> {
                    val adapter = first as MixedItemAdapter<*>
                    val field = second as FieldState
                    val holder = third as OptionViewHolder
                    val binder =
                        (adapter.dataSource as ItemBinderHolder).binder
                    // pendingItems holds at most one entry per field name added here. For example,
                    // with [A named x], tapping B named x gives [B], while a field named y is
                    // appended to give [A, y].
                    if (binder.pendingItems.size <= 0) {
                        binder.pendingItems.add(field)
                    } else {
                        val items =
                            binder.pendingItems.filter { it.name == field.name }
                        if (items.isNotEmpty()) {
                            binder.pendingItems.remove(items[0])
                            binder.pendingItems.add(field)
                        } else {
                            binder.pendingItems.add(field)
                        }
                    }
                    // Afterwards only the tapped row is required, so the flag acts as a single
                    // choice. With 3 rows and a tap at position 1, the flags become false, true,
                    // false. Every item must be a FieldState or the cast throws. If
                    // adapterPosition is NO_POSITION (-1), all flags become false.
                    val total: Int = adapter.items.size
                    for (i in 0 until total) {
                        if (i == holder.adapterPosition) {
                            (adapter.items[i] as FieldState).required = true
                        } else {
                            (adapter.items[i] as FieldState).required = false
                        }
                    }
                    // A full refresh is used because any row's flag may have changed.
                    adapter.notifyDataSetChanged()
                }
                6 -> {
                    val fragment = first as EfficiencyDetailFragment
                    val dialog = second as AppDialog
                    val item = third as EfficiencyData2?
                    fragment.hideKeyboard()
                    // The dialog closes before the delete request is made.
                    dialog.dismiss()
                    // A missing item or id sends "0" as the id.
                    fragment.viewModel.deleteSavingTip(item?.id ?: "0")
                }
                8 -> {
                    val fragment = first as ForgotUsernameFragment
                    val dialog = second as AppDialog
                    val binding = third as android.support.v4.media.MapTypeSheetBinding
                    // menuData!! throws NullPointerException when menuData is null. Flow type 1
                    // continues without checking the checkbox.
                    if (fragment.menuData!!.forgotUserNameFlowType == 1) {
                        // In both paths, an invalid userId launches the OTP step with an empty
                        // string, and any other userId creates the two-factor user.
                        if (fragment.userId.isInvalidText()) {
                            fragment.launchMfaOtp("")
                        } else {
                            fragment.createTwoFactorUser()
                        }
                        dialog.dismiss()
                    } else {
                        // For other flow types, continuing needs binding.e, cast to SCMCheckBox,
                        // to be checked. Otherwise an alert is shown and the dialog stays open.
                        if ((binding.e as SCMCheckBox).isChecked) {
                            if (fragment.userId.isInvalidText()) {
                                fragment.launchMfaOtp("")
                            } else {
                                fragment.createTwoFactorUser()
                            }
                            dialog.dismiss()
                        } else {
                            AlertDialogViews.showAlertDialog(
                                fragment.getLocalizedString(R.string.ML_Billing_Recurring_Msg_TandC),
                                fragment.requireActivity()
                            )
                        }
                    }
                }
                9 -> {
                    val action = first as String
                    val fragment = second as NotificationInboxFragment
                    val host = third as FragmentActivity
                    // Action strings other than these two do nothing.
                    if (action == "GET_NOTIFICATIONS") {
                        fragment.loadMessages()
                    } else if (action == "UPDATE_NOTIFICATIONS_DETAIL") {
                        // An empty selection shows an alert and sends no update.
                        if (fragment.selectedMessages.isEmpty()) {
                            AlertDialogViews.showAlertDialog(
                                fragment.getLocalizedString(R.string.ML_notifications_ErrMsg_Messages),
                                host
                            )
                        } else {
                            // The selected message ids are put into the JSON array in selection
                            // order.
                            val ids = JSONArray()
                            for (m in fragment.selectedMessages) ids.put(m.id)
                            fragment.hideKeyboard()
                            // actionType is set before the request is made, so any code that
                            // handles the result and reads it sees "save".
                            fragment.actionType = "save"
                            fragment.viewModel.updateMessages(ids, false)
                        }
                    }
                }
                10 -> {
                    val fragment = first as ProfileFragment
                    val name = second as String
                    val host = third as FragmentActivity
                    // Any pending fragment is closed before the user leaves for login.
                    fragment.pendingFragment?.dismiss()
                    SessionManager.getEncryptedUserId()
                    // The list item is updated with name before the navigation below.
                    fragment.updateListItem(name, 0, "")
                    UiHelper.navigateToLogin(
                        host,
                        null
                    )
                }
                else -> {
                    // When listener or its fragmentCommListener is null, the click does nothing.
                    val listener = first as ProfileViewListener?
                    val address = second as ProfileListItem
                    val info = third as MailingAddress?
                    if (listener != null) {
                        val commListener = listener.source.fragmentCommListener
                        if (commListener != null) {
                            val bundle = Bundle()
                            // The bundle carries the profile item and the mailing info, which may
                            // be null, to the SERVICE_ACCOUNT_DETAIL module.
                            bundle.putParcelable("com.pelnelio.scm.SERVICE_ADDRESS", address)
                            bundle.putParcelable("MAILING_COMMUNICATION_INFO", info)
                            commListener.showModule(
                                bundle,
                                "SERVICE_ACCOUNT_DETAIL"
                            )
                        }
                    }
                }
            }
        }
    }
