/*
 * Routes clicks from many screens through one View.OnClickListener. The constructor fixes an
 * integer kind and two untyped objects, and onClick casts them to the types that kind expects
 * before calling into the matching screen, dialog or adapter. The listener keeps no state of its
 * own, but some branches change static state, such as the registration resend counter or the inbox
 * filter sheet. Several branches act as retry handlers keyed by an ErrorDetails title, and others
 * rebuild payment form validators or hand payment data back to a caller. A cast that doesn't match
 * the kind fails only when the view is clicked, never at construction.
 */
package app.ui.listeners

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.account.guest.FilterWrapper
import app.billing.dashboard.ModuleTextData
import app.billing5.AppHelper
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import app.clicks.ContentHolder
import app.clicks.SavedServiceFragment
import app.clicks.ServiceRequestFragment
import app.clicks.TrackRequestDetailFragment
import app.dialog.NoConnectionDialog
import app.events.QuietHoursFragment
import app.message.ControllerTracker
import app.message.FragmentHolder
import app.message.MessageDetailFragment
import app.message.NotificationInboxFragment
import app.model.contact.ContactInfo
import app.model.contact.PaymentProfile
import app.model.contact.TypeConstants
import databinding.FragmentBankDetailBinding
import app.layout.DetailScreenBinding
import app.mfa.MfaFailedCallback
import app.outage.OutageSummary
import app.outage3.OutageFragment
import app.outage3.OutageListAdapter
import app.payment2.BankDetailFragment
import app.payment2.CardDetailFragment
import app.payment2.ManagePaymentMethodFragment
import app.payment2.OtherPaymentMethodDetailFragment
import app.payment2.PaymentFormCallback
import app.payment2.PaymentMethodFragment
import app.registration3.RegistrationFragment
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import api.base.ErrorDetails
import model.PaymentOpenMode
import buttonbar.ButtonBarBinding
import com.google.android.gms.maps.model.LatLng
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.services.model.SavedMapData
import com.pelnelio.scm.module.services.model.TrackResponseList
import com.pelnelio.scm.module.services.view.TrackDetailViewActivity
import login.help.ForgotUsernameFragment2
import login.help.IndexedValueAction
import menu.MenuClickAdapter
import menu.MenuClickListener2
import menu.MenuFragment
import app.listitem.DetailedItem
import app.listitem.ItemSummary
import app.message.adapterdelegate.ModuleData
import app.module.NotificationType
import org.json.JSONArray
import password.FieldValidation
import password.FormValidator
import profile.ProfileFragment
import registration.ResendOtpController

/**
 * Shared click listener: [kind] selects which action runs on [target] and [payload].
 */
class ClickDispatcher(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : View.OnClickListener {

    /**
     * Each branch casts target and payload on its own, so a wrong type, or a null where a non-null
     * cast is used, throws ClassCastException or NullPointerException at click time. Kinds 5, 12
     * and 26 carry ErrorDetails in target and the screen in payload. Kinds 3, 11, 17, 21, 22, 27
     * and the fallback branch carry it the other way round, with ErrorDetails in payload.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The wrapper cast allows null, but the payload cast below does not, so a null
                // payload throws even when the wrapper is null.
                val wrapper = target as FilterWrapper?
                val data = payload as GuestUserData
                if (wrapper != null) {
                    val guestUser = data.guestUser
                    val fragment = wrapper.filter
                    // A fragment with no activity is not attached, so the popup is skipped rather
                    // than opened on a detached screen.
                    if (fragment.activity != null) {
                        fragment.openGuestUserPopup(guestUser)
                    }
                }
            }
            1 -> {
                val root = target as View
                val data = payload as ModuleTextData
                // The alert needs an Activity. If the view's context is something else, such as an
                // application context, the click does nothing.
                if (root.context is Activity) {
                    AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                        data.infoText,
                        root.context as Activity
                    )
                }
            }
            // The title is force-unwrapped, so an ErrorDetails with a null title throws here
            // instead of reaching the activity.
            3 -> {
                (target as LoginActivity).dispatchRequest((payload as ErrorDetails).title!!)
            }
            4 -> {
                val root = target as View
                val dialog = payload as NoConnectionDialog
                // Connectivity is checked at click time, so this works as a retry button: the
                // dialog closes only once a connection is present.
                val connected = app.network2.ConnectivityInterceptor.isConnected(root.context)
                if (connected) {
                    // The stored reconnect action runs before the dialog closes. A null action is
                    // skipped, but the dialog still closes.
                    dialog.connectionReceiver?.run()
                    dialog.closeDialog()
                } else {
                    // When still offline, a snackbar is shown on the dialog's host activity and
                    // the dialog stays open for another try.
                    AppHelper2.showActivitySnackbar(
                        dialog.requireActivity(),
                        LabelHelper.getResourceLabel(R.string.ML_Login_Internet_ErrorMsg)
                    )
                }
            }
            5 -> {
                val fragment = payload as MenuFragment
                // The title picks which failed call to repeat. Both known tags show progress
                // first. Any other title, including null, does nothing.
                when ((target as ErrorDetails).title) {
                    "LOGOUT_TAG" -> {
                        fragment.showProgress()
                        fragment.myProfileViewModel.logout()
                    }
                    "GET_MAIL_COUNT_TAG" -> {
                        fragment.fetchNotificationCount()
                    }
                }
            }
            6 -> {
                (target as MenuClickListener2).menuFragment.onMenuItemClick(payload as DetailedItem)
            }
            7 -> {
                // Two passes run over the same item id. The first opens a screen or starts a
                // request, and the second logs an analytics event for the ids it knows.
                val item = payload as ItemSummary
                val fragment = (target as MenuClickAdapter).fragment
                when (item.itemId) {
                    "ABOUT_MY_HOME", "ABOUT_MY_BUSINESS" -> {
                        // The chosen item is stored before the request, so the fragment still
                        // knows which menu entry started it when the response arrives.
                        fragment.selectedItem = item
                        fragment.showProgress()
                        val apiService = fragment.viewModel.apiService
                        // A customerType that is missing or not numeric gives null here. Null is
                        // never 2, so such users take the non-2 branch below.
                        val moduleType = SessionManager.getCachedLoginData()?.customerType?.toIntOrNull()
                        val addr = SessionManager.getServiceAddress()
                        // With no service address, the position defaults to 0.
                        val position = addr?.position ?: 0
                        apiService.sendRequest(
                            "https://api.portal.example/API/AboutMyHome/GetTemplateIdBasedOnModuleId",
                            "GET_TEMPLATE_ID_MY_HOME_TAG",
                            hashMapOf<String?, Any?>().also {
                                // Worked cases: customerType "2" always sends ModuleID 4. Any
                                // other type sends 5 when the address position is 1, otherwise 3.
                                // So a null address gives 3.
                                it["ModuleID"] = if (moduleType != 2) {
                                    if (position == 1) 5 else 3
                                } else 4
                            }
                        )
                    }
                    "MENU_SERVICE_ADDRESSES" -> fragment.fragmentCommListener?.showModule(fragment.savedInstanceState, "ACCOUNT_INFO")
                    else -> fragment.fragmentCommListener?.showModule(fragment.savedInstanceState, item.itemId)
                }
                // This pass logs events only. Ids with no entry, such as ABOUT_MY_BUSINESS or
                // MENU_SERVICE_ADDRESSES, log nothing, even though the first pass handled them.
                when (item.itemId) {
                    "MY_PROFILE" -> fragment.trackAccountEvent("My Profile", "Load_PageLoad_OpenMyProfilePage", "ACC_01_01_01")
                    "NOTIFICATION" -> fragment.trackAccountEvent("My Profile", "Click_NotificationIcon_OpenNotificationInbox", "ACC_01_01_05")
                    "GUEST_USER" -> fragment.trackAccountEvent("Guest User", "Load_PageLoad_OpenInviteGuestUserPage", "ACC_01_01_69")
                    "ACCOUNT_INFO" -> fragment.trackAccountEvent("My Profile", "Load_PageLoad_OpenMyProfilePage", "ACC_01_01_01")
                    "PAYMENT_METHODS" -> fragment.trackAccountEvent("Payment Information", "Load_PageLoad_OpenPaymentInformationPage", "ACC_01_01_45")
                    "NOTIFICATION_PREFF" -> fragment.trackAccountEvent("Notification Preferences", "Load_PageLoad_NotificationPreferencesPage", "ACC_01_01_62")
                    "ABOUT_MY_HOME" -> fragment.trackAccountEvent("About My Home", "Load_PageLoad_OpenAboutMyHomePage", "ACC_01_01_58")
                }
            }
            8 -> {
                (target as MessageDetailFragment).dispatchAction(payload as String)
            }
            9 -> {
                // A null holder makes the branch a no-op. A missing callback also skips
                // everything, including the sheet update.
                val h = target as FragmentHolder?
                val notificationType = payload as NotificationType
                h?.let { hv ->
                    hv.fragment.callback?.let { wrapper ->
                        NotificationInboxFragment.emailFilterSheet?.let { sheet ->
                            sheet.isClosing = true
                            // The sheet is marked as closing before its state changes, and only
                            // when a filter sheet currently exists.
                            sheet.behavior.setState(4)
                        }
                        // The new type is stored first so that onTypeSelected, called with the
                        // current tab, reloads using it.
                        wrapper.controller.selectedNotificationType = notificationType
                        wrapper.controller.onTypeSelected(wrapper.controller.selectedTabType)
                    }
                }
            }
            10 -> {
                val md = payload as ModuleData
                val message = md.message
                // The API takes a JSON array of ids, here holding just this one message.
                val idArray = JSONArray()
                idArray.put(message.messageId)
                // The flag is the opposite of the current state: a saved message sends "unsave",
                // and an unsaved one sends "save".
                val flag = if (message.isSaved) "unsave" else "save"
                val container = target as ControllerTracker
                // Controller state is set before the request starts. isRefreshing copies the old
                // saved state, so the boolean passed below is true exactly when the message was
                // not saved.
                container.controller.apply {
                    lastSortKey = flag
                    isRefreshing = message.isSaved
                    isLoadingMore = true
                    selectedTabIndex = message.tabIndex
                    selectedMessage = message
                }
                container.controller.showProgress()
                // Example: an unsaved message sends "save", sets isRefreshing to false, and calls
                // updateIsRead with true.
                container.controller.viewModel.updateIsRead(idArray, !container.controller.isRefreshing)
            }
            11 -> {
                (target as ProfileFragment).onTagResult((payload as ErrorDetails).title)
            }
            12 -> {
                // The title selects the retry: one tag saves preferences again, the other reloads
                // the account settings. Other titles are ignored.
                when ((target as ErrorDetails).title) {
                    "UPDATE_PREFERENCE" -> (payload as QuietHoursFragment).savePreferences()
                    "GET_TIMEZONES" -> (payload as QuietHoursFragment).fetchAccountSettings()
                }
            }
            13 -> {
                // Coordinates are wrapped in a map LatLng. If no selection listener is set, the
                // click has no effect.
                val outage = payload as OutageSummary
                (target as OutageListAdapter).selectionListener?.onLocationPicked(LatLng(outage.latitude, outage.longitude))
            }
            14 -> {
                (target as OutageFragment).loadByTag((payload as String?))
            }
            15 -> {
                val form = target as BankDetailFragment
                val layout = payload as FragmentBankDetailBinding
                // A new validator is built on each click. The callback gets the form, its binding
                // and 0, while the card form below passes 1.
                FormValidator(form.context).apply {
                    listener = PaymentFormCallback(form, layout, 0)
                    // Only modes 1 and 2 install validations. Any other mode leaves the validator
                    // with none.
                    when (form.mode) {
                        1 -> {
                            setValidations(ArrayList<FieldValidation>().apply {
                                // Each input is force-unwrapped, so calling this before the form's
                                // inputs exist throws.
                                add(form.accountHolderInput!!.validationManager)
                                add(form.routingNumberInput!!.validationManager)
                                add(form.bankAccountInput!!.validationManager)
                                add(form.bankNameInput!!.validationManager)
                                add(form.accountTypeInput!!.validationManager)
                                add(form.billingFirstNameInput!!.validationManager)
                                add(form.billingLastNameInput!!.validationManager)
                                add(form.billingAddressInput!!.validationManager)
                                add(form.billingCityInput!!.validationManager)
                                add(form.billingStateInput!!.validationManager)
                                add(form.billingZipInput!!.validationManager)
                                // The confirm routing and confirm account fields are checked in
                                // mode 1 only when subAction is not 4.
                                if (form.subAction != 4) {
                                    add(form.confirmRoutingInput!!.validationManager)
                                    add(form.confirmBankAccountInput!!.validationManager)
                                }
                            })
                        }
                        2 -> {
                            setValidations(ArrayList<FieldValidation>().apply {
                                add(form.accountHolderInput!!.validationManager)
                                add(form.routingNumberInput!!.validationManager)
                                add(form.confirmRoutingInput!!.validationManager)
                                add(form.bankAccountInput!!.validationManager)
                                add(form.confirmBankAccountInput!!.validationManager)
                                add(form.bankNameInput!!.validationManager)
                                add(form.accountTypeInput!!.validationManager)
                                // In mode 2, billing address fields are validated only for open
                                // modes 0 and 2 or a mode in VALID_TYPES. Otherwise only the bank
                                // fields are checked.
                                if (PaymentOpenMode.getOpenMode(form.arguments) == 0
                                    || PaymentOpenMode.getOpenMode(form.arguments) == 2
                                    || PaymentOpenMode.getOpenMode(form.arguments) in TypeConstants.VALID_TYPES) {
                                    add(form.billingFirstNameInput!!.validationManager)
                                    add(form.billingLastNameInput!!.validationManager)
                                    add(form.billingAddressInput!!.validationManager)
                                    add(form.billingCityInput!!.validationManager)
                                    add(form.billingStateInput!!.validationManager)
                                    add(form.billingZipInput!!.validationManager)
                                }
                            })
                        }
                    }
                }
            }
            16 -> {
                val contact = payload as PaymentProfile
                val form = target as BankDetailFragment
                // For open modes in VALID_TYPES, the gateway flag is "1" and the contact email
                // becomes the display detail. Other modes clear the flag and leave displayDetail
                // as it was.
                if (PaymentOpenMode.getOpenMode(form.arguments) in TypeConstants.VALID_TYPES) {
                    form.paymentMethodData.gatewayMessage = "1"
                    form.paymentMethodData.displayDetail = contact.email
                } else {
                    form.paymentMethodData.gatewayMessage = ""
                }
                // Type 2 marks a bank method, while the card branch below uses 1. The reference
                // number is set before the display name is rebuilt.
                form.paymentMethodData.paymentType = 2
                form.paymentMethodData.customerRefNum = contact.customerRefNum
                form.paymentMethodData.updateDisplayName()
                // The result goes to the listener first, when one is set, and only then back to
                // the target fragment.
                form.dataListener?.onResult(form.paymentMethodData)
                form.returnResultToTarget()
            }
            17 -> {
                val form = target as BankDetailFragment
                val err = payload as ErrorDetails
                // The error title is handed to the form, which decides which failed call to
                // repeat.
                form.dispatchApiResult(err.title)
            }
            18 -> {
                val form = target as CardDetailFragment
                val layout = payload as DetailScreenBinding
                FormValidator(form.context).apply {
                    // Same pattern as the bank form, with 1 marking a card form for the callback.
                    listener = PaymentFormCallback(form, layout, 1)
                    when (form.mode) {
                        1 -> {
                            setValidations(ArrayList<FieldValidation>().apply {
                                add(form.billingFirstNameField!!.validationManager)
                                add(form.billingLastNameField!!.validationManager)
                                add(form.billingAddressField!!.validationManager)
                                add(form.billingCityField!!.validationManager)
                                add(form.billingStateField!!.validationManager)
                                add(form.billingZipField!!.validationManager)
                                // A masked card number is not checked again. Expiry, CVV and
                                // holder are still validated whether or not the number is masked.
                                if (!form.isCardNumberMasked()) {
                                    add(form.cardNumberField!!.validationManager)
                                    add(form.cardHolderField!!.validationManager)
                                    add(form.expiryDateField!!.validationManager)
                                    add(form.cvvField!!.validationManager)
                                } else {
                                    add(form.expiryDateField!!.validationManager)
                                    add(form.cvvField!!.validationManager)
                                    add(form.cardHolderField!!.validationManager)
                                }
                            })
                        }
                        2 -> {
                            setValidations(ArrayList<FieldValidation>().apply {
                                add(form.cardNumberField!!.validationManager)
                                add(form.cardHolderField!!.validationManager)
                                add(form.expiryDateField!!.validationManager)
                                add(form.cvvField!!.validationManager)
                                // As with bank accounts, billing fields join the mode 2 checks
                                // only for open modes 0, 2 or those in VALID_TYPES.
                                if (PaymentOpenMode.getOpenMode(form.arguments) == 0
                                    || PaymentOpenMode.getOpenMode(form.arguments) == 2
                                    || PaymentOpenMode.getOpenMode(form.arguments) in TypeConstants.VALID_TYPES) {
                                    add(form.billingFirstNameField!!.validationManager)
                                    add(form.billingLastNameField!!.validationManager)
                                    add(form.billingAddressField!!.validationManager)
                                    add(form.billingCityField!!.validationManager)
                                    add(form.billingStateField!!.validationManager)
                                    add(form.billingZipField!!.validationManager)
                                }
                            })
                        }
                    }
                }
            }
            19 -> {
                val contact = payload as ContactInfo
                val form = target as CardDetailFragment
                // In VALID_TYPES open modes, the email goes into profileDescription rather than
                // displayDetail as in the bank branch.
                if (PaymentOpenMode.getOpenMode(form.arguments) in TypeConstants.VALID_TYPES) {
                    form.paymentMethodData.gatewayMessage = "1"
                    form.paymentMethodData.profileDescription = contact.email
                } else {
                    form.paymentMethodData.gatewayMessage = ""
                }
                // The display name is rebuilt before customerRefNum is set. Unlike the bank
                // branch, nothing is sent back to a target fragment here, only to the listener.
                form.paymentMethodData.paymentType = 1
                form.paymentMethodData.updateDisplayName()
                form.paymentMethodData.customerRefNum = contact.message
                form.actionListener?.onResult(form.paymentMethodData)
            }
            20 -> {
                // The click is passed on to the button inside the form's button bar, so this view
                // acts like that button. The binding is force-unwrapped and must exist.
                val binding = (target as CardDetailFragment).binding!!
                ((binding.imageHolder as ButtonBarBinding).button as SCMButton).performClick()
            }
            21 -> {
                // The card number is reloaded only when the failed call was the payment method
                // fetch. After the cast above, target is smart-cast for the cardNumber read.
                if ((payload as ErrorDetails).title == "GET_PAYMENT_METHOD_TAG") {
                    (target as PaymentMethodFragment).updateCardNumber(target.cardNumber)
                }
            }
            22 -> {
                // The payment method list is refreshed only for the payment method fetch tag.
                // Other titles are ignored.
                if ((payload as ErrorDetails).title == "GET_PAYMENT_METHOD_TAG") {
                    (target as ManagePaymentMethodFragment).refreshPaymentMethods()
                }
            }
            23 -> {
                val contact = payload as ContactInfo
                val form = target as OtherPaymentMethodDetailFragment
                // Only open mode 1 sets the gateway flag here, a narrower check than the
                // VALID_TYPES test in the bank and card branches.
                val mode = PaymentOpenMode.getOpenMode(form.arguments)
                if (mode == 1) {
                    form.walletData.gatewayMessage = "1"
                } else {
                    form.walletData.gatewayMessage = ""
                }
                form.walletData.customerRefNum = contact.message
                form.walletData.walletEmail = contact.email
                // The wallet data goes back to the target fragment before the listener, the
                // reverse of the bank branch order.
                form.sendResultToTarget()
                form.actionListener?.onResult(form.walletData)
            }
            24 -> {
                val action = target as IndexedValueAction
                val controller = payload as ResendOtpController
                val callBack = controller.firstHandler
                // Index 0 belongs to the forgot-username screen. Any other index is treated as
                // registration and casts owner to RegistrationFragment.
                when (action.index) {
                    0 -> {
                        action.owner as ForgotUsernameFragment2
                    }
                    else -> {
                        val frag = action.owner as RegistrationFragment
                        // The resend controller's first handler becomes the fragment's step
                        // adapter before the attempt limit is checked.
                        frag.stepAdapter = callBack
                        frag.trackRegistrationPage("Register Page 3", "Click_ResendHyperlink_ResendsCodeOnChannelSelected", "REG_00_02_19", "")
                        val dataMap = frag.userDataMap
                        val mode = frag.flowType
                        // lastSelectedSubIndex lives on the companion object and is shared by all
                        // instances. The limit comes from utility data, or 2 when none is loaded.
                        // Example with limit 2: the clicks at counts 0 and 1 resend and raise the
                        // count to 2, and the third click shows the failure dialog.
                        if (RegistrationFragment.lastSelectedSubIndex < (UtilityDataProvider.getUtilityData()?.maxAttempttoSubmitOTP ?: 2)) {
                            frag.showProgress()
                            RegistrationFragment.lastSelectedSubIndex++
                            frag.viewModel.getApi().validateSinglePageRegistration(
                                "RESEND_OTP_FOR_AUTHENTICATION",
                                dataMap, mode,
                                isRegistration = true,
                                isEKYC = frag.getRegistrationTypeCode(),
                                showOptionalFields = if (frag.showOptionalFields) "1" else "0"
                            )
                        } else {
                            // Past the limit, no request is sent. Progress is dismissed and the
                            // failure dialog gets arguments marking multi-factor mode 3 and a
                            // resend.
                            AppUtils2.dismissProgress()
                            // The fragment's own arguments are reused when present, so the two
                            // keys are written into that same bundle.
                            val args = frag.arguments ?: Bundle()
                            args.putInt("MULTI_FACT_AUTH", 3)
                            args.putBoolean("IS_RESEND", true)
                            AppHelper.showMfaAuthFailedDialog(
                                frag.childFragmentManager,
                                object : MfaFailedCallback {
                                    override fun onForgetPasswordClick() {
                                        // Choosing the forget option sets the resume flag and
                                        // saves registration with IS_RESUME. The callback stores
                                        // the returned bundle before checkMFAResume reads it.
                                        frag.mfaMaxAttemptResume = true
                                        val callBackForResume = Bundle()
                                        callBackForResume.putBoolean("IS_RESUME", true)
                                        frag.saveRegistrationCallback(callBackForResume) { resume, resData ->
                                            frag.bundle = resData
                                            frag.checkMFAResume()
                                        }
                                    }

                                    // Try again has no action, so the dialog only closes.
                                    override fun onTryAgainClick() {}
                                },
                                args
                            )
                        }
                    }
                }
                // The entered code is cleared after every resend click, whatever the index and
                // whether or not the limit was reached.
                controller.binding.passCodeView.clearText()
            }
            25 -> {
                val dlg = target as ContentHolder
                val item = payload as TrackResponseList
                val extras = Bundle()
                // The detail activity is opened from the holder's fragment. The transaction id and
                // the fragment's callFor value go with it as extras.
                val intent = Intent(dlg.view.activity, TrackDetailViewActivity::class.java)
                extras.putString("submitsavedata", item.trasactionID)
                extras.putInt("com.pelnelio.scm.CALL_FOR", dlg.view.callFor)
                intent.putExtras(extras)
                dlg.view.startActivity(intent)
            }
            26 -> {
                val fragment = payload as ServiceRequestFragment
                // The title chooses which topic list to reload: the full service topics, or the
                // connect-me topics with "0". Unknown titles are ignored.
                when ((target as ErrorDetails).title) {
                    "GET_SERVICE_TOPIC" -> {
                        fragment.showProgress()
                        fragment.serviceViewModel.fetchServiceTopics()
                    }
                    "GET_CONNECT_ME_TOPIC" -> {
                        fragment.showProgress()
                        fragment.serviceViewModel.fetchTopics("0")
                    }
                }
            }
            27 -> {
                (target as SavedServiceFragment).handleRequestTag((payload as ErrorDetails).title)
            }
            28 -> {
                val saved = payload as SavedMapData
                val frag = target as SavedServiceFragment
                // callFor 2 logs the delete under the contact screen, and any other value logs it
                // under services.
                if (frag.callFor == 2) {
                    frag.trackUserBehaviour(
                        "Contact_Us", "Saved Forms",
                        "Click_DeleteActionContinue_SavedFormDeleted_CM", "CON_01_02_34"
                    )
                } else {
                    frag.trackUserBehaviour(
                        "Services", "Saved Forms",
                        "Click_DeleteActionContinue_SavedFormDeleted_SR", "SER_01_02_63"
                    )
                }
                frag.showProgress()
                // The form being deleted is stored before the request is sent. Its numeric id is
                // sent as a string.
                frag.selectedForm = saved
                frag.serviceViewModel.deleteSavedForm(saved.savedID.toString())
            }
            else -> {
                // Every kind not matched above, including 2 and anything above 28, lands here and
                // casts target to TrackRequestDetailFragment. Details are fetched again only for
                // the tracking details tag.
                val frag = target as TrackRequestDetailFragment
                if ((payload as ErrorDetails).title == "SERVICE_TRACKING_DETAILS_TAG") {
                    frag.fetchTrackDetails()
                }
            }
        }
    }
}
