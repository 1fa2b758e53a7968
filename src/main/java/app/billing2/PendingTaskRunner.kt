/*
 * Routes callbacks to one of several host fragments, with the integer mode fixed at construction
 * choosing which fragment type the host is cast to and which of its methods runs. run re-triggers
 * a screen's pending work. onItemsLoaded only reports the list size for modes above 5.
 * onItemsCleared reads form input from the host and submits it through a view model, a repository
 * request, or an encrypted payment URL opened in a browser. Every branch casts host without a
 * check, so a host that does not match the mode throws ClassCastException. The same mode number
 * names different fragment types in run and in onItemsCleared.
 */
package app.billing2

import androidx.fragment.app.Fragment
import app.billing5.AppHelper
import app.billing5.CryptoJsonHelper
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import com.pelnelio.scm.application.data.SecureConstant as Constants
import app.config3.PreferenceHelper
import app.dialog.ActionCallback
import app.dialog.MaintenanceDialog
import app.events.NotificationPrefFragment
import app.events.NotificationPreferenceFragment
import app.feedback.FeedbackFragment
import app.params.CommonUtils
import app.altaza.CompareFragment
import app.altaza.DemandResponseUsageFragment
import app.altaza.UsageOverviewFragment
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.commonFormats
import app.ui.util.reformatDate
import app.ui.util.trimOrEmpty
import app.util.StringUtils
import app.util.StringUtils2
import api.wrapper.BillingFetcher
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import login.help.LoginHelpFragment
import login.help.LoginHelpFragment3
import menu.MenuFragment
import org.json.JSONObject
import password.ItemsListener
import app.api.ApiRequestSender.Companion.sendWithFiles

/**
 * Forwards callbacks to the hosting fragment; [mode] selects which fragment type [host] is.
 */
internal class PendingTaskRunner(
    val host: Fragment,
    val mode: Int
) : ItemsListener, ActionCallback {

    /**
     * Any mode outside 0 to 8, including negative values, falls to the else branch and treats host
     * as UsageOverviewFragment. Each branch calls one method on the host and nothing else.
     */
    override fun run() {
        when (mode) {
            0 -> {
                val feedback = (host as FeedbackFragment)
                val ratingProvider = FeedbackFragment.appRatingData
                feedback.submitRating()
            }
            1 -> {
                val loginHelp = (host as LoginHelpFragment)
                // Replays the submission with the three pending values the fragment stored
                // earlier, so they must already be set when this callback fires.
                loginHelp.submitLoginHelp(
                    loginHelp.pendingFirstValue,
                    loginHelp.pendingSecondValue,
                    loginHelp.pendingThirdValue
                )
            }
            2 -> {
                val loginHelp3 = (host as LoginHelpFragment3)
                // Same replay pattern as mode 1, using the saved values that LoginHelpFragment3
                // holds.
                loginHelp3.submitRequest(
                    loginHelp3.savedFirst,
                    loginHelp3.savedSecond,
                    loginHelp3.savedThird
                )
            }
            3 -> {
                val maintenance = (host as MaintenanceDialog)
                val state = MaintenanceDialog.DEFAULT_STATE
                maintenance.retryLogin()
            }
            4 -> {
                val menu = (host as MenuFragment)
                val defaultId = MenuFragment.DEFAULT_ID
                menu.fetchNotificationCount()
            }
            5 -> {
                val prefsFrag = (host as NotificationPreferenceFragment)
                val defaultIndex = NotificationPreferenceFragment.defaultIndex
                prefsFrag.savePreferences()
            }
            6 -> {
                val notifFrag = (host as NotificationPrefFragment)
                val initialState = NotificationPrefFragment.INITIAL_STATE
                notifFrag.fetchNotificationPrefs()
            }
            7 -> {
                val compare = (host as CompareFragment)
                val defaultRefresh = CompareFragment.DEFAULT_REFRESH
                compare.loadCompareData()
            }
            8 -> {
                val demand = (host as DemandResponseUsageFragment)
                val defaultIndex = DemandResponseUsageFragment.DEFAULT_INDEX
                demand.fetchActualVsExpectedUsage()
            }
            else -> {
                val overview = (host as UsageOverviewFragment)
                val defaultUtility = UsageOverviewFragment.DEFAULT_UTILITY
                overview.reloadUsageData()
            }
        }
    }

    /**
     * Modes 0 through 5 ignore the list. Any other mode passes only the element count as text to
     * k_2.i; for example, a list of 3 items gives "3".
     */
    override fun onItemsLoaded(items: ArrayList<*>) {
        when (mode) {
            0, 1, 2, 3, 4, 5 -> {
                // no-op
            }
            else -> {
                val size = items.size
                k_2.i("Tag", size.toString())
            }
        }
    }

    override fun onItemsCleared(items: ArrayList<*>) {
        // Stays empty in mode 0 unless the delivery details carry a non-null name, and is sent as
        // the Utilityaccountnumber parameter.
        var valueStr = ""
        when (mode) {
            0 -> {
                val wrapper = (host as EBillEditFragment)
                val holder = wrapper.dialogHandler
                // When dialogHandler is null no request is sent, but submitDelivery below still
                // runs.
                if (holder != null) {
                    val optRaw = wrapper.binding.paperRadio as SCMRadioButton
                    // The delivery option is one of two fixed strings, chosen only by whether the
                    // paper radio button is checked.
                    val deliveryOpt = if (optRaw.isChecked) "paper" else "lannetra"
                    val allAccChecked = (wrapper.binding.allAccountsCheck as SCMCheckBox).isChecked
                    // With paper delivery the email is sent empty; otherwise the raw text of
                    // icvTextField is used.
                    val emailId = if ((wrapper.binding.paperRadio as SCMRadioButton).isChecked) "" else wrapper.icvTextField.getRawText()
                    val detail = wrapper.deliveryDetails
                    if (detail != null) {
                        val name = detail.name
                        if (name != null) {
                            valueStr = name
                        }
                    }
                    val ebill = holder.value
                    ebill.hideKeyboard()
                    val viewModel = ebill.viewModel
                    val customerNo = ebill.customerNumber
                    // The repository is cast to BillingFetcher so the sendWithFiles extension can
                    // be called. The map carries the form values plus fixed UserId "0" and
                    // IsPrelogin "1".
                    val repo = viewModel.billingRepo.get() as BillingFetcher
                    val params = HashMap<String, Any?>()
                    params.put("BillDeliveryOpt", deliveryOpt)
                    params.put("IsSelectedAllAcc", allAccChecked)
                    params.put("EmailId_BillDelivery", emailId)
                    params.put("Utilityaccountnumber", valueStr)
                    params.put("LanguageCode", AppUtils2.getLanguageCode())
                    params.put("UserId", "0")
                    params.put("IsPrelogin", "1")
                    params.put("CustomerNo", customerNo)
                    repo.sendWithFiles(
                        "https://api.utility.example/API/Account/SetBillDelivery",
                        "SET_BILLING_INFO",
                        params
                    )
                }
                // Runs whether or not the request above was sent.
                wrapper.submitDelivery()
            }
            1 -> {
                val budget = (host as BudgetMyBillFragment)
                budget.hideKeyboard()
                val vm = budget.viewModel
                if (vm != null) {
                    val slider = budget.budgetSlider
                    // toString is applied to the nullable slider value, so a missing slider yields
                    // the text "null", while a slider value of 50.0 yields "50.0".
                    val amountStr = (slider?.value).toString()
                    val budgetId = budget.selectedBudgetId
                    // Nothing is sent when the view model is null, and selectedBudgetId must be
                    // non-null here or !! throws NullPointerException.
                    vm.setBudgetBill(budgetId!!, amountStr)
                }
            }
            2 -> {
                val util = commonFormats
                val dd = (host as DirectDebitFragment)
                val dobField = dd.dateOfBirthField
                val dobRaw = dobField?.getRawText() ?: ""
                // Converts the date of birth from the fragment's dateFormat to MM/dd/yyyy; a
                // missing field gives an empty input.
                var dob = reformatDate(dobRaw, dd.dateFormat, "MM/dd/yyyy", false)
                // Type 2 when the ABN radio button is checked, type 1 otherwise.
                val dialogType = if (((dd.binding).abnRadio as SCMRadioButton).isChecked) 2 else 1
                // The ABN, customer number and postcode fields must exist, or !! throws
                // NullPointerException.
                var abn: String = dd.abnField?.getRawText()!!
                val customerNo: String = dd.customerNumberField?.getRawText()!!
                val postCode: String = dd.postCodeField?.getRawText()!!
                // Only one identifier is kept. Type 1 blanks the ABN and type 2 blanks the date of
                // birth, so the request carries "1" or "2" with the other value empty.
                if (dialogType != 1) {
                    if (dialogType == 2) {
                        dob = ""
                    }
                } else {
                    abn = ""
                }
                dd.hideKeyboard()
                val vm = dd.viewModel
                vm.fetchDirectDebit(customerNo, postCode, dialogType.toString(), dob, abn)
            }
            // Mirrors mode 2 using the registration fragment's validators, but ends in fetchEBill
            // instead of fetchDirectDebit.
            3 -> {
                val util = commonFormats
                val reg = (host as LanneTraRegistrationFragment)
                val dobField = reg.dateOfBirthValidator
                val dobRaw = dobField?.getRawText() ?: ""
                var dob = reformatDate(dobRaw, reg.dateFormat, "MM/dd/yyyy", false)
                val dialogType = if (((reg.binding).abnRadio as SCMRadioButton).isChecked) 2 else 1
                var abn: String = reg.abnValidator?.getRawText()!!
                val customerNo: String = reg.customerNumberValidator?.getRawText()!!
                val postCode: String = reg.postcodeValidator?.getRawText()!!
                if (dialogType != 1) {
                    if (dialogType == 2) {
                        dob = ""
                    }
                } else {
                    abn = ""
                }
                reg.hideKeyboard()
                val vm = reg.viewModel
                vm.fetchEBill(customerNo, postCode, dialogType.toString(), dob, abn)
            }
            4 -> {
                val payBill = (host as PayBillStepOneFragment)
                val checkBox = payBill.binding
                // The payment is built only when the terms box is checked. Otherwise an alert
                // shows the terms message and nothing is sent.
                if ((checkBox.checkBox as SCMCheckBox).isChecked()) {
                    var encKey = ""
                    // The encryption key depends on session validity: ENC_KEY when a session is
                    // valid, PRELOGIN_ENC_KEY otherwise, both read from secure preferences.
                    val isValid = SessionManager.isSessionValid()
                    if (isValid) {
                        encKey = PreferenceHelper.getSecurePreference("ENC_KEY", "")
                    } else {
                        encKey = PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
                    }
                    val body = JSONObject()
                    // Account numbers come from the current session address and contact fields
                    // from loginData, each read through a safe call.
                    val currentAddress = SessionManager.getCurrentAddress()
                    body.put("UtilityAccountNumber", currentAddress?.utilityAccountNumber)
                    val addr2 = SessionManager.getCurrentAddress()
                    body.put("AccountNumber", addr2?.accountNumber)
                    val amountFormatter = payBill.amountFormatter
                    // The amount is the field's text; a null formatter or edit text yields the
                    // string "null".
                    body.put("Amount", (amountFormatter?.editText?.text).toString())
                    body.put("UtilityName", "UTILCO")
                    val dataProvider2 = UtilityDataProvider.current()
                    body.put("UtilityId", (dataProvider2?.utilityId).toString())
                    body.put("AccountType", AppUtils.getAccountTypeCode())
                    val authCfg = SessionManager.loginData
                    // An email stored as the literal text "null" is sent as an empty string.
                    val email = if (authCfg?.emailId == "null") "" else SessionManager.loginData?.emailId
                    body.put("Email", email)
                    body.put("MobilePhone", SessionManager.loginData?.mobileNumber)
                    body.put("FirstName", SessionManager.loginData?.firstName)
                    body.put("LastName", SessionManager.loginData?.lastName)
                    body.put("CustomerName", SessionManager.loginData?.name)
                    body.put("BillDueDate", "")
                    // Inverse of session validity, consistent with the key chosen above.
                    body.put("IsPreLogin", !SessionManager.isSessionValid())
                    body.put("Osversion", AppUtils.getAndroidMajorVersion())
                    val addr3 = SessionManager.getCurrentAddress()
                    // IsPrepaid is true when the address's default payment type matches "0" under
                    // StringUtils.matches.
                    val isPrepaid = StringUtils.matches(addr3?.defaultPaymentType, "0", false)
                    body.put("IsPrepaid", isPrepaid)
                    body.put("Vendor", "2")
                    body.put("Channel", "Android")
                    body.put("BuildVersion", AppUtils.getAppVersionText())
                    body.put("LanguageCode", AppUtils2.getLanguageCode())
                    // Serializes the body and encrypts it with the hex-decoded key and hex-decoded
                    // IV constant, returning Base64 text.
                    val encBase64 = CryptoJsonHelper.encryptToBase64(
                        body.toString(),
                        CryptoJsonHelper.hexToBytes(encKey),
                        CryptoJsonHelper.hexToBytes(Constants.IVKEY)
                    )
                    val cleaned = StringUtils2.replaceChars(encBase64, '\n', '\r')
                    val langCode = AppUtils2.getLanguageCode()
                    // The URL carries the encrypted body, the key that encrypted it, and the
                    // language code as query parameters, in that order.
                    val url = CommonUtils.builderWithFour("https://payments.utility.example/portal/PaymentRequestHandlerMobile.aspx?EncQuery=", cleaned, "&EncType=", encKey, "&langCode=").append(langCode).toString()
                    val defaultVal = SCMBrowserActivity.DEFAULT_VALUE
                    val fragmentActivity = payBill.requireActivity()
                    val passwordKeys = LabelHelper.mlPasswordKeys
                    // Opens the browser with the localized make-payment label, then finishes the
                    // host activity, which closes this screen.
                    AppHelper.openBrowser(fragmentActivity, url, LabelHelper.getResourceLabel(R.string.ML_RecurringBill_lbl_MakePayment), false, true)
                    payBill.requireActivity().finish()
                } else {
                    val defaultConfig = AlertDialogViews.DEFAULT_CONFIG
                    val msg = AppUtils.getResourceText(R.string.ML_Agree_Online_Payment_TandC)
                    val fragActivity2 = payBill.requireActivity()
                    defaultConfig.showAlertDialog(msg, fragActivity2)
                }
            }
            5 -> {
                // Same flow as mode 4, except that account numbers come from payBillData's status
                // and contact details from the form. AccountType is 0 and the name fields are
                // empty.
                val pre = (host as PreLoginMakePaymentFragment)
                val checkBox = pre.binding
                if ((checkBox.termsCheck as SCMCheckBox).isChecked()) {
                    var encKey = ""
                    val isValid = SessionManager.isSessionValid()
                    if (isValid) {
                        encKey = PreferenceHelper.getSecurePreference("ENC_KEY", "")
                    } else {
                        encKey = PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
                    }
                    val body = JSONObject()
                    val payBillData = pre.payBillData
                    val statusObj = payBillData?.status
                    // Only the utility account number is passed through trimOrEmpty; the account
                    // number is used as stored.
                    val utilNumTrim = trimOrEmpty(statusObj?.utilityAccountNumber)
                    body.put("UtilityAccountNumber", utilNumTrim)
                    val payBillData2 = pre.payBillData
                    val statusObj2 = payBillData2?.status
                    body.put("AccountNumber", statusObj2?.accountNumber)
                    val amountField = pre.amountField
                    body.put("Amount", (amountField?.editText?.text).toString())
                    body.put("UtilityName", "UTILCO")
                    val dataProvider2 = UtilityDataProvider.current()
                    body.put("UtilityId", (dataProvider2?.utilityId).toString())
                    body.put("AccountType", 0)
                    val emailField = pre.emailField
                    body.put("Email", (emailField?.editText?.text).toString())
                    val phoneField = pre.primaryPhoneField
                    body.put("MobilePhone", (phoneField?.editText?.text).toString())
                    body.put("FirstName", "")
                    body.put("LastName", "")
                    body.put("CustomerName", "")
                    body.put("BillDueDate", "")
                    body.put("IsPreLogin", !SessionManager.isSessionValid())
                    body.put("Osversion", AppUtils.getAndroidMajorVersion())
                    val addr3 = SessionManager.getCurrentAddress()
                    // The prepaid flag still comes from the session's current address, not from
                    // payBillData.
                    val paymentType = if (addr3 != null) addr3.defaultPaymentType else null
                    val isPrepaid2 = StringUtils.matches(paymentType, "0", false)
                    body.put("IsPrepaid", isPrepaid2)
                    body.put("Vendor", "2")
                    body.put("Channel", "Android")
                    body.put("BuildVersion", AppUtils.getAppVersionText())
                    body.put("LanguageCode", AppUtils2.getLanguageCode())
                    val encBase64 = CryptoJsonHelper.encryptToBase64(
                        body.toString(),
                        CryptoJsonHelper.hexToBytes(encKey),
                        CryptoJsonHelper.hexToBytes(Constants.IVKEY)
                    )
                    val cleaned = StringUtils2.replaceChars(encBase64, '\n', '\r')
                    val langCode = AppUtils2.getLanguageCode()
                    val url = CommonUtils.builderWithFour("https://payments.utility.example/portal/PaymentRequestHandlerMobile.aspx?EncQuery=", cleaned, "&EncType=", encKey, "&langCode=").append(langCode).toString()
                    val defaultVal = SCMBrowserActivity.DEFAULT_VALUE
                    val fragActivity = pre.requireActivity()
                    val passwordKeys2 = LabelHelper.mlPasswordKeys
                    AppHelper.openBrowser(fragActivity, url, LabelHelper.getResourceLabel(R.string.ML_RecurringBill_lbl_MakePayment), false, true)
                    pre.requireActivity().finish()
                } else {
                    val defaultConfig = AlertDialogViews.DEFAULT_CONFIG
                    val msg = AppUtils.getResourceText(R.string.ML_Agree_Online_Payment_TandC)
                    val fragActivity2 = pre.requireActivity()
                    defaultConfig.showAlertDialog(msg, fragActivity2)
                }
            }
            else -> {
                // Any mode above 5 or below 0 lands here. The provider on payBillData is cleared
                // before pre-login billing authorization runs with the raw account and phone text,
                // each empty when its field is null.
                val prePay = (host as PrePayBillStepOneFragment)
                val payBillData = prePay.payBillData
                if (payBillData != null) {
                    payBillData.provider = null
                }
                prePay.hideKeyboard()
                val vm = prePay.viewModel
                val acctField = prePay.accountFormatter
                val acctRaw = acctField?.getRawText() ?: ""
                val phoneField = prePay.phoneFormatter
                val phoneRaw = phoneField?.getRawText() ?: ""
                vm.preLoginBillingAuth(acctRaw, phoneRaw)
            }
        }
    }
}
