/*
 * Routes a click to one of many screen actions, chosen by an integer code fixed when the listener
 * is built. Each branch casts the untyped target and payload to the pair of types that code
 * expects, and a wrong pairing throws at click time. A large group of branches only forwards the
 * title of an ErrorDetails payload to a handler on a fragment or activity. The other branches
 * start activities with extras, add fragments, show popup menus or confirmation dialogs, or check
 * a one-time passcode. The constructor is the only setup, and onClick is the only entry point.
 */
package app.ui.animation

import app.billing5.AppHelper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import adapterdelegates.ActionItemClickListener
import app.config.AppConfig
import adapterdelegates.BaseViewHolder
import adapterdelegates.BillingPageModuleData
import adapterdelegates.EBillModuleData
import adapterdelegates.PaymentLocationModuleData
import app.actions.MediaFolder
import app.billing.AddressInfo
import app.billing.BillHistoryData
import app.billing.BillHistoryEntry
import app.billing.BillingData
import app.billing.CityZip
import app.billing.KeyValueInfo
import app.billing2.AutoPayEnrollFragment
import app.billing2.AutoPayFragment
import app.billing2.AutoPaymentListener
import app.billing2.BillingHistoryFragment
import app.billing2.BudgetMyBillFragment
import app.billing2.ConfigHolder
import app.billing2.CurrentBillFragment
import app.billing2.CurrentBillOptionListener
import app.billing2.EnrollAutoPayStepOneFragment
import app.billing2.FragmentHolder
import app.billing2.LevelPayFragment
import app.billing2.PayBillFragment
import app.billing2.PrePayBillStepOneFragment
import app.billing2.ValueHolder
import app.callbacks2.SimpleListItem
import app.click.ActionClickListener
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import app.billing.textpay.ActionDispatcher
import event.EventBus
import app.lannetra.ui.MyProfileFragment
import app.faq2.ContactSupportFragment
import app.callbacks.FragmentCallback
import app.layout.ServiceAccountBinding
import app.listener.ChartCompareViews
import app.listener.FragmentGuestUserBinding
import app.login.HelpSupportFragment
import app.menu.ItemListener
import app.menu.ModuleData
import app.menu.ScmMenuItem
import app.mediapicker.MediaFragment
import app.mfa.MfaAuthFragment
import app.mfa.MfaRunnable
import app.popup.PdfActionHelper
import app.runnable.SwitchRunnable
import app.settings.LegalFragment
import app.ui.listeners3.FolderAdapter
import app.ui.util.AlertDialogHelper
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.SessionManager
import app.ui.util.isValidText
import api.base.ErrorDetails
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import com.pelnelio.mediapicker.widget.SnackBarView
import com.pelnelio.scm.module.billing.model.GetScheduledPayment
import com.pelnelio.scm.module.billing.view.BillingPaymentSummaryActivity
import com.pelnelio.scm.module.billing.view.BillingSummaryActivity
import com.pelnelio.scm.module.billing.view.DailyStatementSummaryActivity
import com.pelnelio.scm.module.billing.view.TransactionDetailActivity
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.common.view.CommonActivity
import com.pelnelio.scm.module.services.view.ServiceActivity
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import http.ViewBindingHolder
import payment.location.PaymentLocationContainerFragment
import payment.location.PaymentLocationHolder
import ui.modules.ModuleClickTarget

class ClickDispatcher(
    @JvmField val action: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : View.OnClickListener {

    /**
     * Non-null casts throw when the object is missing or of another type. Branches 3, 18, 20, 21,
     * 23 and 24 cast the target as nullable, and for those a null target makes the click do
     * nothing.
     */
    override fun onClick(view: View) {
        when (action) {
            // The wrapped listener runs first and setState(1) runs after it, so that listener
            // still sees the billing data in the state it had before the click.
            0 -> {
                val it = target as BillingData
                val originalListener = payload as View.OnClickListener
                originalListener.onClick(view)
                it.setState(1)
            }

            // Opens a media folder by adding MediaFragment over the picker. Because add is used
            // instead of replace, the folder list stays underneath, and addToBackStack lets Back
            // remove the new fragment.
            1 -> {
                val adapter = target as FolderAdapter
                val folder = payload as MediaFolder
                // The adapter's host must be a MediaPickerActivity, because the code needs both
                // its fragment manager and its toolbar binding.
                val activity = adapter.host as MediaPickerActivity
                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.add(
                    R.id.fragmentContainer,
                    MediaFragment().apply {
                        arguments = Bundle().apply {
                            // Only the folder's bucketId reaches the new fragment, under the key
                            // BucketId.
                            putLong("BucketId", folder.bucketId)
                        }
                    }).addToBackStack(null).commit()
                // Sets the toolbar title once the transaction is committed. Commit runs
                // asynchronously, so the title can change before the fragment is shown.
                activity.binding.toolbar.setTitle(folder.title)
            }

            2 -> {
                val snackBar = target as SnackBarView
                val actionClickListener = payload as View.OnClickListener
                // Nothing runs right away. The clicked view and the supplied listener are wrapped
                // in a SwitchRunnable with code 17, and the snackbar runs that when its action is
                // tapped.
                snackBar.setOnActionClick(SwitchRunnable(17, actionClickListener, view));
            }

            3 -> {
                val listener = target as ItemListener?
                val data = payload as ModuleData
                // The module's menuItem is passed on rather than the whole module, and a null
                // listener makes the click a no-op.
                listener?.onItemClick(data.menuItem)
            }

            // This is the first of several branches (4, 5, 7, 9, 10, 11, 13, 14, 15, 26 and the
            // fallback) that just pass ErrorDetails.title to one method on the target. Any
            // filtering by that title happens in the receiving method.
            4 -> {
                val fragment = target as MyProfileFragment
                val event = payload as ErrorDetails
                fragment.handleTag(event.title)
            }

            5 -> {
                val fragment = target as AutoPayFragment
                val event = payload as ErrorDetails
                fragment.handleAction(event.title)
            }

            // The payload is a plain String id for the recurring payment. The payment method list
            // is cleared and the direct-debit details are shown before the delete starts.
            6 -> {
                val fragment = target as AutoPayFragment
                val recurringId = payload as String
                fragment.paymentMethods.clear()
                fragment.showDirectDebitDetails()
                fragment.hideKeyboard()
                // The id is stored on the fragment before deleteAutoPay is called, so the field
                // already holds it once the request is issued.
                fragment.selectedPaymentToken = recurringId
                fragment.viewModel.deleteAutoPay(recurringId)
            }

            7 -> {
                val fragment = target as BillingHistoryFragment
                val event = payload as ErrorDetails
                fragment.onApiResult(event.title)
            }

            8 -> {
                val activity = target as BillingSummaryActivity
                val event = payload as ErrorDetails
                // Reacts only to the exact tag GET_BILL_SUMMERY as written; any other title is
                // ignored without feedback.
                if (event.title == "GET_BILL_SUMMERY") {
                    activity.loadBillSummary()
                }
            }

            9 -> {
                val fragment = target as BudgetMyBillFragment
                val event = payload as ErrorDetails
                fragment.onDataEvent(event.title)
            }

            10 -> {
                val fragment = target as CurrentBillFragment
                val event = payload as ErrorDetails
                fragment.handleEvent(event.title)
            }

            11 -> {
                val fragment = target as AutoPayEnrollFragment
                val event = payload as ErrorDetails
                fragment.onEnrollResult(event.title)
            }

            12 -> {
                val fragment = target as EnrollAutoPayStepOneFragment
                val event = payload as ErrorDetails
                // Only GET_PAYMENT_METHOD_TAG triggers work. The keyboard is hidden, then the
                // fragment's initialQuery is handed to sendToken.
                if (event.title == "GET_PAYMENT_METHOD_TAG") {
                    fragment.hideKeyboard()
                    fragment.viewModel.sendToken(fragment.initialQuery)
                }
            }

            13 -> {
                val fragment = target as LevelPayFragment
                val event = payload as ErrorDetails
                fragment.handleAction(event.title)
            }

            14 -> {
                val fragment = target as PayBillFragment
                val event = payload as ErrorDetails
                fragment.onTagResult(event.title)
            }

            15 -> {
                val fragment = target as PrePayBillStepOneFragment
                val event = payload as ErrorDetails
                fragment.onBillingAuthResult(event.title)
            }

            // Builds an overflow menu anchored at the clicked view. Each entry is added only if
            // the user holds read rights for its address, so the list can end up with zero, one or
            // two items. Even when both checks fail, the menu is still shown, with no entries.
            16 -> {
                val listener = target as AutoPaymentListener
                val data = payload as BillingPageModuleData
                val menuItems = ArrayList<ScmMenuItem>()
                if (AppUtils.hasReadRightForAddress("Billing.AutoPay.EnrollButton.EditOnly")) {
                    val label = LabelHelper.getResourceLabel(R.string.ML_Edit)
                    // Edit and Delete are the fixed item keys, while the visible text comes from
                    // localized labels. A selection goes to ActionItemClickListener with code 0,
                    // together with the listener and module data.
                    menuItems.add(ScmMenuItem("Edit", label, null))
                }
                if (AppUtils.hasReadRightForAddress("Billing.AutoPay.DeleteButton.EditOnly")) {
                    val label = LabelHelper.getResourceLabel(R.string.ML_Msg_UnEnroll)
                    menuItems.add(ScmMenuItem("Delete", label, null))
                }
                PdfActionHelper(view.context, view).apply {
                    setMenuItems(menuItems)
                    this.onItemClickListener = ActionItemClickListener(0, listener, data)
                    showMenu(Gravity.END)
                }
            }

            17 -> {
                // Only requires the billing data; the click has no further effect.
                payload as BillHistoryEntry
            }

            // Opens the daily statement screen for one history row. A null holder, a null value or
            // a fragment with no activity leaves the intent null, so nothing is started.
            18 -> {
                val holder = target as ValueHolder?
                val bill = payload as BillHistoryData
                holder?.value?.let { fragment ->
                    val intent = fragment.activity?.let {
                        Intent(it, DailyStatementSummaryActivity::class.java).apply {
                            putExtra(
                                "com.pelnelio.scm.KEY_MODULE_ID",
                                "DAILY_STATEMENT_SUMMARY"
                            )
                        }
                    }
                    // Sixteen fields are copied one by one. Some extra keys differ from their
                    // field names: totalDeduction carries totalCalculatedChargeAmount,
                    // totalRechargeAmount carries totalRechargeAmountDuringDay and noofbilldays
                    // carries numberOfBilledDays. The receiving screen must read the keys exactly
                    // as written here.
                    intent?.putExtra("chargeDate", bill.chargeDate)
                    intent?.putExtra("dayEndReading", bill.dayEndReading)
                    intent?.putExtra("dayConsumption", bill.dayConsumption)
                    intent?.putExtra("totalElectricityCharges", bill.totalElectricityCharges)
                    intent?.putExtra("foaAmount", bill.foaAmount)
                    intent?.putExtra("adjustmentAmount", bill.adjustmentAmount)
                    intent?.putExtra("totalDeduction", bill.totalCalculatedChargeAmount)
                    intent?.putExtra("remainingFoaAmount", bill.remainingFoaAmount)
                    intent?.putExtra("remainingBalance", bill.remainingBalance)
                    intent?.putExtra("totalRechargeAmount", bill.totalRechargeAmountDuringDay)
                    intent?.putExtra("fixedCharges", bill.fixedCharges)
                    intent?.putExtra("energyCharges", bill.energyCharges)
                    intent?.putExtra("fuelCharges", bill.fuelCharges)
                    intent?.putExtra("reactiveCharges", bill.reactiveCharges)
                    intent?.putExtra("electricityDuty", bill.electricityDuty)
                    intent?.putExtra("noofbilldays", bill.numberOfBilledDays)
                    intent?.let { fragment.startActivity(it) }
                }
            }

            // The holder cast here is not nullable, so a null target throws. The dialog is placed
            // in the fragment's child fragment manager, which ties its lifecycle to that fragment.
            // It receives the fragment's customer number and retry listener along with the e-bill
            // data.
            19 -> {
                val holder = target as FragmentHolder
                val eBillData = payload as EBillModuleData
                val eBill = eBillData.eBillData
                val fragment = holder.value
                ServiceAccountBinding(
                    eBill,
                    fragment.customerNumber,
                    fragment.retryListener
                ).showDialog(fragment.childFragmentManager)
            }

            // Hands the whole KeyValueInfo object to the payment summary screen under
            // prepaidRechargeData, instead of copying its fields one at a time. Nothing happens if
            // the holder, its value or the activity is null.
            20 -> {
                val holder = target as ValueHolder?
                val info = payload as KeyValueInfo
                holder?.value?.let { fragment ->
                    val intent = fragment.activity?.let {
                        BillingPaymentSummaryActivity.newIntent(
                            it,
                            "BILLING_PAYMENT_SUMMARY",
                            null
                        )
                    }
                    intent?.putExtra("prepaidRechargeData", info)
                    intent?.let { fragment.startActivity(it) }
                }
            }

            // Opens payment location details. requireContext throws if the holder's fragment is no
            // longer attached.
            21 -> {
                val holder = target as PaymentLocationHolder?
                val data = payload as PaymentLocationModuleData
                val location = data.paymentLocation
                holder?.let {
                    val context = it.fragment.requireContext()
                    val bundle = Bundle().apply {
                        // The selected location is passed as a Parcelable under
                        // EXTRA_PAYMENT_LOCATION in the bundle given to openModule.
                        putParcelable("EXTRA_PAYMENT_LOCATION", location)
                    }
                    UiHelper.openModule(context, "PAYMENT_LOCATION_DETAIL", bundle)
                }
            }

            // Tapping here does not cancel anything. It asks for confirmation, and only the
            // Continue button acts, through ActionClickListener carrying the futurePayId, code 1
            // and the fragment. No negative listener is passed, so Close only dismisses the
            // dialog.
            22 -> {
                val holder = target as ConfigHolder
                val payment = payload as GetScheduledPayment
                val futurePayId = payment.futurePayId
                val fragment = holder.value
                val message = fragment.getLocalizedString(R.string.ML_Cancel_Scheduled_Payment)
                // requireActivity throws if the fragment is detached when the row is tapped.
                val activity = fragment.requireActivity()
                val positiveText = fragment.getLocalizedString(R.string.ML_Continue)
                val negativeText = fragment.getLocalizedString(R.string.ML_Common_PopUP_Close)
                AlertDialogHelper.showAlertDialog(
                    message = message,
                    activity = activity,
                    positiveButtonText = positiveText,
                    positiveListener = ActionClickListener(
                        futurePayId,
                        1,
                        fragment
                    ),
                    negativeButtonText = negativeText
                )
            }

            // Opens the transaction detail screen. As in branch 18, the extra keys do not always
            // match the source fields: utilityAccountNumber comes from accountNumber, consumerName
            // from customerName and description from billingaddress.
            23 -> {
                val holder = target as ValueHolder?
                val summary = payload as AddressInfo
                holder?.value?.let { fragment ->
                    val intent = fragment.activity?.let {
                        Intent(it, TransactionDetailActivity::class.java).apply {
                            putExtra(
                                "com.pelnelio.scm.KEY_MODULE_ID",
                                "TRANSACTION_SUMMARY"
                            )
                        }
                    }
                    intent?.putExtra("amount", summary.amount)
                    intent?.putExtra("transactionId", summary.transactionId)
                    intent?.putExtra("utilityAccountNumber", summary.accountNumber)
                    intent?.putExtra("status", summary.status)
                    intent?.putExtra("paymentMode", summary.paymentMode)
                    intent?.putExtra("paymentChannel", summary.paymentChannel)
                    intent?.putExtra("consumerName", summary.customerName)
                    intent?.putExtra("description", summary.billingaddress)
                    intent?.putExtra("date", summary.date)
                    intent?.let { fragment.startActivity(it) }
                }
            }

            // A null config skips the branch. A non-null config must also be a
            // CurrentBillOptionListener, or the cast below throws.
            24 -> {
                val config = target as AppConfig?
                val holder = payload as BaseViewHolder
                if (config != null) {
                    val listener = config as CurrentBillOptionListener
                    // The option callback requires both a label and an option id.
                    holder.label!!
                    // These assertions throw before showModule is reached if either value on the
                    // holder is null.
                    holder.optionId!!
                    listener.fragment.fragmentCommListener?.showModule(null, "")
                }
            }

            25 -> {
                // The search text is cleared first, so the field and the filter reset together.
                val binding = target as ViewBindingHolder
                val fragment = payload as PaymentLocationContainerFragment
                binding.edtSearch.text?.clear()
                // The list is filtered again with a CityZip whose city and zip are both empty
                // strings.
                fragment.filterLocations(
                    CityZip("", "")
                )
            }

            26 -> {
                val fragment = target as PaymentLocationContainerFragment
                val event = payload as ErrorDetails
                fragment.onPaymentLocationEvent(event.title)
            }

            27 -> {
                val onItemClick = target as ModuleClickTarget
                val item = payload as SimpleListItem
                // The target must be both a ModuleClickTarget and a FragmentCallback.
                // callback.action decides which fragment type the cast below expects: 0 is
                // ContactSupportFragment, 1 is HelpSupportFragment, anything else is
                // LegalFragment. A mismatch throws.
                val callback = onItemClick as FragmentCallback
                // item.id picks the entry within the chosen screen. In the contact screen, any id
                // without its own branch falls through to the support URL; in the help and legal
                // screens, unmatched ids do nothing.
                val id = item.id
                val fragment = callback.fragment
                when (callback.action) {
                    0 -> {
                        val contactFragment = fragment as ContactSupportFragment
                        when (id) {
                            1 -> {
                                // The session state only changes which analytics event is logged:
                                // signed-out users get the _Pre event name and a different code.
                                // The navigation that follows is the same either way.
                                if (SessionManager.isLoggedIn()) {
                                    contactFragment.logAnalyticsEvent(
                                        "Footer", "Footer", "Click_FAQs_OpenContactUsPage", "FOO_01_01_01"
                                    )
                                } else {
                                    contactFragment.logAnalyticsEvent(
                                        "Footer", "Footer", "Click_FAQs_OpenContactUsPage_Pre", "FOO_00_01_02"
                                    )
                                }
                                val bundle = Bundle()
                                // Module and submodule ids are both passed as the string 8.
                                // FLAG_ACTIVITY_NEW_TASK is added before starting the FAQ screen
                                // through CommonActivity.
                                bundle.putString("MODULE_ID", "8")
                                bundle.putString("SUBMODULE_ID", "8")
                                val intent = CommonActivity.createIntent(
                                    contactFragment.requireActivity(), "FAQ", bundle
                                )
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                contactFragment.startActivity(intent)
                            }

                            2 -> {
                                if (SessionManager.isLoggedIn()) {
                                    contactFragment.logAnalyticsEvent(
                                        "Contact_Us", "CONTACT US",
                                        "Click_CONTACTUS_OpenContactUsSection", "CON_01_01_10"
                                    )
                                } else {
                                    contactFragment.logAnalyticsEvent(
                                        "Contact_Us", "CONTACT US",
                                        "Click_CONTACTUS_OpenContactUsSection_Pre", "CON_00_01_12"
                                    )
                                }
                                // If the fragment has no context, the connect-me form is skipped.
                                // The form bundle carries an empty title and formId, with
                                // requestId 0.
                                contactFragment.context?.let {
                                    UiHelper.openModule(
                                        it,
                                        "DYNAMIC_FORM_CONNECT_ME",
                                        GarvaVioActivity.createFormBundle(
                                            title = "",
                                            formId = "",
                                            requestId = "0"
                                        )
                                    )
                                }
                            }

                            6 -> {
                                val bundle = Bundle()
                                // Unlike the other entries, feedback logs no analytics event. Its
                                // module id is stored as an Int, not a String, next to the session
                                // user id. showModule is skipped when fragmentCommListener is
                                // null.
                                bundle.putInt("com.pelnelio.scm.KEY_MODULE_ID", 5)
                                bundle.putString("com.pelnelio.scm.USER_ID", SessionManager.getUserId())
                                contactFragment.fragmentCommListener?.showModule(bundle, "FEEDBACK")
                            }

                            7 -> {
                                if (SessionManager.isLoggedIn()) {
                                    contactFragment.logAnalyticsEvent(
                                        "Contact_Us", "Track Request",
                                        "Click_TrackRequests_OpenTrackRequestsSection_CM", "CON_01_01_19"
                                    )
                                } else {
                                    contactFragment.logAnalyticsEvent(
                                        "Contact_Us", "Track Request",
                                        "Click_TrackRequests_OpenTrackRequestsSection_CM_Pre", "CON_00_01_21"
                                    )
                                }
                                // Track-request here and saved-forms below both build their bundle
                                // with ServiceActivity.createRequestBundle and differ only in the
                                // module name and the analytics event.
                                contactFragment.fragmentCommListener?.showModule(
                                    ServiceActivity.createRequestBundle(), "TRACK_SERVICE_REQUEST"
                                )
                            }

                            8 -> {
                                if (SessionManager.isLoggedIn()) {
                                    contactFragment.logAnalyticsEvent(
                                        "Contact_Us", "Saved Forms",
                                        "Click_SavedForms_OpenSavedFormsSection_CM", "CON_01_01_28"
                                    )
                                } else {
                                    contactFragment.logAnalyticsEvent(
                                        "Contact_Us", "Saved Forms",
                                        "Click_SavedForms_OpenSavedFormsSection_CM_Pre", "CON_00_01_26"
                                    )
                                }
                                contactFragment.fragmentCommListener?.showModule(
                                    ServiceActivity.createRequestBundle(), "SAVED_SERVICE_REQUEST"
                                )
                            }

                            else -> {
                                // When utility data or its supportUrl is missing, an empty string
                                // is passed to openBrowser, with the item title as the page title.
                                val url = UtilityDataProvider.getUtilityData()?.supportUrl ?: ""
                                AppHelper.openBrowser(contactFragment.requireActivity(), url, item.title)
                            }
                        }
                    }

                    1 -> {
                        val helpFragment = fragment as HelpSupportFragment
                        when (id) {
                            5 -> {
                                val url = UtilityDataProvider.getUtilityData()?.helpUrl ?: ""
                                AppHelper.openBrowser(helpFragment.requireActivity(), url, item.title)
                            }

                            6 -> {
                                // ACTION_DIAL only opens the dialer with the number filled in and
                                // does not place the call, so no call permission is needed.
                                val uri = "tel:" + AppUtils.getContactNumber()
                                val intent = Intent(Intent.ACTION_DIAL)
                                intent.data = Uri.parse(uri)
                                helpFragment.startActivity(intent)
                            }
                        }
                    }

                    else -> {
                        // Ids 2 and 3 open the same privacy policy page, and id 5 opens the same
                        // help URL as the help screen's id 5.
                        val legalFragment = fragment as LegalFragment
                        when (id) {
                            1 -> {
                                if (SessionManager.isLoggedIn()) {
                                    legalFragment.logAnalyticsEvent(
                                        "Footer", "Footer",
                                        "Click_TermsandConditions_OpenT&CPage", "FOO_01_01_05"
                                    )
                                } else {
                                    legalFragment.logAnalyticsEvent(
                                        "Footer", "Footer",
                                        "Click_TermsandConditions_OpenT&CPage_Pre", "FOO_00_01_06"
                                    )
                                }
                                val url = UtilityDataProvider.getUtilityData()?.termsAndConditionsUrl ?: ""
                                AppHelper.openBrowser(legalFragment.requireActivity(), url, item.title)
                            }

                            2, 3 -> {
                                if (SessionManager.isLoggedIn()) {
                                    legalFragment.logAnalyticsEvent(
                                        "Footer", "Footer",
                                        "Click_PrivacyPolicy_OpenPrivacyPolicyPage", "FOO_01_01_07"
                                    )
                                } else {
                                    legalFragment.logAnalyticsEvent(
                                        "Footer", "Footer",
                                        "Click_PrivacyPolicy_OpenPrivacyPolicyPage_Pre", "FOO_00_01_08"
                                    )
                                }
                                val url = UtilityDataProvider.getUtilityData()?.privacyPolicyUrl ?: ""
                                AppHelper.openBrowser(legalFragment.requireActivity(), url, item.title)
                            }

                            4 -> {
                                // Terms item 4 opens no page itself and only dispatches event 3 on
                                // the EventBus.
                                EventBus.dispatchEvent(3)
                            }

                            5 -> {
                                val url = UtilityDataProvider.getUtilityData()?.helpUrl ?: ""
                                AppHelper.openBrowser(legalFragment.requireActivity(), url, item.title)
                            }
                        }
                    }
                }
            }

            // Checks the passcode typed into passCodeView before any request is made. For example,
            // 12345 fails the exact six-character check and shows the blank-OTP alert. 123456
            // passes, and then the auth type and user name decide the next step.
            28 -> {
                val binding = target as FragmentGuestUserBinding
                val fragment = payload as MfaAuthFragment
                val passcode = binding.passCodeView.getText().toString()
                if (isValidText(passcode) && passcode.length == 6) {
                    // With auth type 4 and an empty userName, the keyboard is hidden and
                    // MfaRunnable(fragment, 0) is posted on the main looper 1000 ms later. In
                    // every other valid case, verifyOtp runs right away.
                    if (fragment.multiFactorAuthType == 4 && fragment.userName.length == 0) {
                        fragment.hideKeyboard()
                        Handler(Looper.getMainLooper()).postDelayed(MfaRunnable(fragment, 0), 1000)
                    } else {
                        fragment.verifyOtp()
                    }
                } else {
                    val message = fragment.getLocalizedString(R.string.ML_Blank_Otp)
                    AlertDialogViews.showAlertDialog(message, fragment.requireActivity())
                }
            }

            else -> {
                // Any action code outside 0 to 28, negative values included, reaches this branch
                // and needs an MfaAuthFragment target with an ErrorDetails payload.
                val fragment = target as MfaAuthFragment
                val event = payload as ErrorDetails
                fragment.handleApiResponse(event.title)
            }
        }
    }
}
