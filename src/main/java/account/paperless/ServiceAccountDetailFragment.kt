/*
 * Shows one service account's details as a list and routes the user's account actions. onCreate
 * reads the service address and mailing info from the arguments and builds the edit rights from
 * utility data. onCreateView binds four required views, and onViewCreated sets the current bill
 * type, fills the three bill options and builds the rows. setupAdapter wraps those rows as list
 * items and renders them with delegates from AccountDetailFactory, held in LazyProvider fields.
 * View model results go to indexed observers, and handleAction turns action strings into a
 * settings fetch, a user-setting fetch or the remove-account dialog; viewModel is lateinit, so
 * initViewModel must run before any of these.
 */
package account.paperless

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.api.ApiRequestSender.Companion.sendWithFiles
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import accountinfo.MailingAddress
import accountinfo.ProfileListItem
import adapter.ListItem
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import app.accountinfo.AccountProfileViewModel
import api.login.UserSettingsApiClient
import app.billing.BundleCompat
import androidx.viewbinding.ViewBindings
import app.billing.textpay.ViewModelObserver
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import app.callbacks2.AccountsEditRights
import app.callbacks2.AccountsEditRightsFactory
import app.chooser.OptionItem
import app.chooser.OptionItem2
import app.core.base.LazyProvider
import app.decor.DividerDecoration
import app.events.CallbackObserver
import app.media2.ActivityResultDispatcher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.switchaccount.delegate.AddressDetailItemDelegate
import app.switchaccount.delegate.AddressItem
import app.switchaccount.delegate.DefaultAddressItemDelegate
import app.switchaccount.delegate.GreenButtonRetailItemDelegate
import app.switchaccount.delegate.ModuleData
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AlertDialogHelper
import app.ui.util.AlertDialogViews
import app.ui.util.DefaultOrder
import app.ui.util.DispatchLambda
import app.ui.util.SessionManager
import app.ui.util.formatMaskedNumber
import app.ui.util.getLanguageCode
import app.ui.util.AppUtils.hasMultipleAccounts
import app.ui.util.isInvalidText
import app.ui.util.parseIntOrDefault
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.data.database.entities.GetUtilityData
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import accountdetail.DetailRow
import app.text.StringFormat
import http.ViewBindingHolder
import java.util.ArrayList
import java.util.HashMap

class ServiceAccountDetailFragment : BaseFragment() {
    companion object {
        /**
         * Used both as the factory index for the address detail delegate and as the fallback
         * account type code in onCreate.
         */
        const val ZERO = 0
    }

    /**
     * Filled from the arguments in onCreate; buildDetailItems and the index 0 delegate use !! on
     * it, so it must be non-null before the view is built.
     */
    var serviceAddress: ProfileListItem? = null
    var mailingCommunicationInfo: MailingAddress? = null
    lateinit var viewModel: AccountProfileViewModel
    var analyticsTracker: AccountsEditRights? = null
    /**
     * Set in onViewCreated from the address's paperlessStatus; its title becomes the bill type
     * row's value.
     */
    var paperlessState: OptionItem? = null
    /**
     * The three bill delivery choices, rebuilt on each onViewCreated.
     */
    val paperlessOptions = ArrayList<OptionItem2>()
    /**
     * Non-null only between onCreateView and onDestroyView; any binding!! outside that window
     * throws.
     */
    var binding: ViewBindingHolder? = null
    var activeFragment: DialogFragment? = null
    var selectedIndex = 0
    var pendingAction = ""
    var cacheFilePath: String? = null

    /**
     * Each delegate is created on its first get(); index 3 falls to the factory's else branch,
     * giving the DefaultAddressItemDelegate.
     */
    val accountAdapter = LazyProvider(AccountDetailFactory(this, ZERO))
    val toggleAdapter = LazyProvider(AccountDetailFactory(this, 1))
    val settingsAdapter = LazyProvider(AccountDetailFactory(this, 3))
    val resultCallback = ViewModelObserver(this, 6)

    /** The option last chosen in the picker that resultCallback serves: the bill delivery that AccountObserver sends. */
    var selectedOption: OptionItem?
        get() = paperlessState
        set(value) { paperlessState = value }

    /** The account this screen shows: the service address it was opened for. */
    val accountDetail: ProfileListItem?
        get() = serviceAddress

    /**
     * Loads the shown account's settings again: its account and utility account (service)
     * numbers, under the user the address belongs to (the customer id when the address has none).
     */
    fun loadAccountDetails(accountNumber: String, customerId: String, serviceId: String) {
        // ifEmpty turns an empty userId into null so the elvis picks customerId, e.g. userId ""
        // gives customerId. Note the argument order: serviceId goes in as the utility account
        // number and accountNumber last.
        fetchAccountSettings(serviceAddress?.userId?.ifEmpty { null } ?: customerId, serviceId, accountNumber)
    }

    init {
        val dispatcher = LazyProvider(AccountDetailFactory(this, 2))
        // Registering in init keeps the call ahead of the fragment being created, which AndroidX
        // requires of registerForActivityResult; results go to the dispatcher the factory builds
        // at index 2.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), (dispatcher.get() as ActivityResultDispatcher)::onActivityResult)
    }

    fun showRemoveAccountDialog() {
        val utilityData: GetUtilityData? = UtilityDataProvider.getUtilityData()
        // The multi-sync text is used only when utility data exists and enableMultiAccountSync is
        // set; null utility data gives the plain unlink text.
        val message =
            if (utilityData != null && utilityData.enableMultiAccountSync) getLocalizedString(
                R.string.ML_UnlinkMultisyncAccount_text) else getLocalizedString(R.string.ML_UnlinkAccount_text)
        AlertDialogHelper.showAlertDialog(message, requireActivity(),
            getLocalizedString(R.string.ML_MYACCOUNT_btn_RemoveAccount),
            positiveButtonText = getLocalizedString(R.string.ML_Continue),
            positiveListener = AccountClickListener(this, 0),
            negativeButtonText = getLocalizedString(R.string.ML_OTP_Btn_Cancel),
            negativeListener = AccountClickListener(this, 1))
    }

    /**
     * Hides the keyboard, then sends the settings request with IsCSR always true and the current
     * language code.
     */
    fun fetchAccountSettings(userId: String, utilityAccNo: String, accountNumber: String) {
        hideKeyboard()
        val client = viewModel.apiService
        val params = HashMap<String, Any?>().apply {
            put("UserId", userId)
            put("LanguageCode", getLanguageCode())
            put("IsCSR", true)
            put("AccountNumber", accountNumber)
            put("UtilityAccountNumber", utilityAccNo)
        }
        // The tag equals the GET_ACCOUNT_SETTING_INFO case in handleAction, which sends this same
        // request again.
        client.sendWithFiles("https://api.utility.example/API/Account/GetMyAccountSetting",
            "GET_ACCOUNT_SETTING_INFO",
            params)
    }

    fun setupAdapter(items: ArrayList<DetailRow>) {
        // An empty list leaves the RecyclerView's adapter as it was.
        if (items.size > 0) {
            val moduleDataList = ArrayList<ListItem>()
            items.forEach {
                moduleDataList.add(ModuleData(it))
            }
            // Only a non-primary account gets a trailing AddressItem, built from its account type
            // code parsed through parseIntOrDefault with 1.
            if (serviceAddress != null && !serviceAddress!!.isPrimary) {
                moduleDataList.add(AddressItem(parseIntOrDefault(1, serviceAddress!!.accountTypeCode),
                    serviceAddress!!.isPrimary))
            }
            (binding!!.uri as RecyclerView).run {
                // View types 1, 4 and 5 map to the lazily built delegates; the first get() here
                // creates them, and the type 1 delegate needs serviceAddress non-null.
                adapter = MixedItemAdapter(moduleDataList,
                    ViewTypeRegistry().apply {
                        register(1, accountAdapter.get() as AddressDetailItemDelegate)
                        register(4, settingsAdapter.get() as DefaultAddressItemDelegate)
                        register(5, toggleAdapter.get() as GreenButtonRetailItemDelegate)
                    })
            }
        }
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        // Only a non-null, empty nickname picks a generic label (home when accountTypeId is 1,
        // business otherwise); a null or non-empty nickname takes the else branch.
        val title = if (serviceAddress?.nickName != null && serviceAddress?.nickName!!.isEmpty()) {
            if (serviceAddress?.accountTypeId == 1) LabelHelper.getResourceLabel(R.string.ML_MyAccount_MyHome)
            else LabelHelper.getResourceLabel(R.string.ML_MyAccount_MyBusiness)
        } else {
            val nickName = serviceAddress?.nickName
            if (nickName.isInvalidText()) "" else nickName!!
        }
        return createToolbarWithBack(title)
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(AccountProfileViewModel::class.java)
    }

    override fun observeViewModel() {
        // Every observer is tied to the fragment's own lifecycle. The AccountObserver indices 0 to
        // 6 select which handler runs, and email/phone results go through a CallbackObserver
        // instead.
        viewModel.profileUpdateResult.observe(this,
            AccountObserver(this, 0))
        viewModel.deleteAccountResult.observe(this,
            AccountObserver(this, 1))
        viewModel.emailPhoneResult.observe(this,
            CallbackObserver(DispatchLambda(this, 16), 11))
        viewModel.defaultAccountResult.observe(this,
            AccountObserver(this, 2))
        viewModel.addressResult.observe(this,
            AccountObserver(this, 3))
        viewModel.accountSettingResult.observe(this,
            AccountObserver(this, 4))
        viewModel.addressProfileResult.observe(this,
            AccountObserver(this, 5))
        viewModel.liveData.observe(this,
            AccountObserver(this, 6))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val utilityData: GetUtilityData? = UtilityDataProvider.getUtilityData()
        arguments?.let {
            // From API 33 the BundleCompat helpers read the parcelables; older versions read them
            // by key with getParcelable.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                serviceAddress = BundleCompat.getServiceAddress(it) as ProfileListItem?
                mailingCommunicationInfo = BundleCompat.getMailingInfo(it) as MailingAddress?
            } else {
                serviceAddress = it.getParcelable("com.pelnelio.scm.SERVICE_ADDRESS")
                mailingCommunicationInfo = it.getParcelable("MAILING_COMMUNICATION_INFO")
            }
        }
        val hasMultiAcc = hasMultipleAccounts()
        // ownerAutoSyncToCIS "1" sets only ownerSync and "2" sets only demographicSync; any other
        // value, or missing utility data, leaves both false.
        val ownerSync = utilityData != null && utilityData.ownerAutoSyncToCIS == "1"
        val demographicSync = utilityData != null && utilityData.ownerAutoSyncToCIS == "2"

        val accountTypes = DefaultOrder.DEFAULT_ORDER
        analyticsTracker = AccountsEditRightsFactory.createEditRights(
            "Account",
            hasMultiAcc,
            ownerSync,
            demographicSync,
            accountTypes.contains(parseIntOrDefault(ZERO, serviceAddress?.accountTypeCode))
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment attaches the returned view itself.
        val view = inflater.inflate(R.layout.service_account_detail_fragment,
            container,
            false)
        // i always holds the id being looked up, so the exception names the first missing view;
        // e.g. a layout without rcvServiceAccountList fails with that id.
        var i = R.id.icMore
        (ViewBindings.findChildViewById<View>(view, R.id.icMore) as IconTextView?).let { iconTextView ->
            if (iconTextView != null) {
                i = R.id.rbAccountDetail
                (ViewBindings.findChildViewById<View>(view, R.id.rbAccountDetail) as SCMTextView?).let { sCMTextView ->
                    if (sCMTextView != null) {
                        i = R.id.rcvServiceAccountList
                        (ViewBindings.findChildViewById<View>(view, R.id.rcvServiceAccountList) as RecyclerView?).let { recyclerView ->
                            if (recyclerView != null) {
                                i = R.id.tvHeaderAccountNumber
                                (ViewBindings.findChildViewById<View>(view, R.id.tvHeaderAccountNumber) as SCMTextView?).let { sCMTextView2 ->
                                    if (sCMTextView2 != null) {
                                        // The layout root must be a LinearLayout, or this cast
                                        // throws.
                                        binding = ViewBindingHolder(view as LinearLayout,
                                            iconTextView,
                                            sCMTextView,
                                            recyclerView,
                                            sCMTextView2,
                                            23)
                                        return binding!!.root as View
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null.
        throw NullPointerException("Missing required view with ID: ".plus(
            view.resources.getResourceName(
                i)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone; the fragment itself can outlive its
        // view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // paperlessStatus 1 maps to code "1", 0 to code "0", and anything else, including a null
        // address or status, to code "2".
        paperlessState =
            if (serviceAddress?.paperlessStatus == Integer.parseInt("1")) OptionItem2("1",
                getLocalizedString(R.string.ML_Enroll_in_Paperless),
                null,
                false,
                true) else if (serviceAddress?.paperlessStatus == Integer.parseInt("0")) OptionItem2("0",
                getLocalizedString(R.string.ML_Enrolled_in_Paper),
                null,
                false,
                true) else OptionItem2("2",
                getLocalizedString(R.string.ML_Enrolled_in_BothBillType),
                null,
                false,
                true)

        binding!!.run {
            (uri as RecyclerView).setHasFixedSize(true)
            (uri as RecyclerView).layoutManager =
                LinearLayoutManager(this@ServiceAccountDetailFragment.context)
            (uri as RecyclerView).itemAnimator = DefaultItemAnimator()
            (uri as RecyclerView).addItemDecoration(DividerDecoration((uri as RecyclerView).context))
            // Cleared first so a recreated view does not add the three options a second time.
            if (paperlessOptions.isNotEmpty()) paperlessOptions.clear()
            // The option codes "1", "0" and "2" match the codes chosen for paperlessState above.
            paperlessOptions.add(OptionItem2("1",
                getLocalizedString(R.string.ML_SETTING_Lbl_Paperless_Bill),
                null,
                false,
                true))
            paperlessOptions.add(OptionItem2("0",
                getLocalizedString(R.string.ML_Enroll_in_Paper),
                null,
                false,
                true))
            paperlessOptions.add(OptionItem2("2",
                getLocalizedString(R.string.ML_Enroll_Both),
                null,
                false,
                true))
            // Runs after paperlessState is set, since the bill type row reads its title.
            setupAdapter(buildDetailItems())
        }
    }

    fun handleAction(action: String?) {
        when (action) {
            "LOAD_ADDRESS_PROFILE" -> {
                // A null address makes this a no-op; action strings not listed in this when are
                // ignored.
                serviceAddress?.run {
                    fetchAccountSettings(userId, utilityAccountNumber, accountNumber)
                }
            }
            "GET_ACCOUNT_ADDRESS_TAG" -> fetchAddressTag()
            "GET_ACCOUNT_SETTING_INFO" -> {
                serviceAddress?.run {
                    fetchAccountSettings(userId, utilityAccountNumber, accountNumber)
                }
            }
            "DELETE_ACCOUNT_INFO_TAG" -> showRemoveAccountDialog()
        }
    }

    fun buildDetailItems(): ArrayList<DetailRow> {
        // Builds six rows in a fixed order; the list order is the order the rows appear in.
        val result = arrayListOf<DetailRow>()
        result.add(DetailRow(11,
            getLocalizedString(R.string.ML_ACCOUNT_NICKNAME),
            LabelHelper.getResourceLabel(R.string.ML_My_Account),
            getLocalizedString(R.string.ML_Please_enter_NickName),
            176))
        result.add(DetailRow(12,
            getLocalizedString(R.string.ML_OTP_txt_AcctNo),
            StringFormat.concat("#",
                serviceAddress?.utilityAccountNumber),
            null,
            248))
        // The !! throws if no service address was passed in the arguments.
        result.add(DetailRow(12,
            getLocalizedString(R.string.ML_SERVICE_ADDRESS),
            serviceAddress!!.serviceAddressText,
            null,
            248))
        result.add(DetailRow(18,
            getLocalizedString(R.string.ML_MyAccount_ACH_Primary_Email),
            serviceAddress?.email.trimOrEmpty(),
            null,
            248))
        // A null paperlessState gives this row a null value.
        result.add(DetailRow(17, getLocalizedString(R.string.ML_BillType), paperlessState?.title, null, 176))
        // The phone is trimmed to empty when missing, then passed to formatMaskedNumber.
        result.add(DetailRow(19,
            getLocalizedString(R.string.ML_MyAccount_ACH_Primary_Phone),
            serviceAddress?.phone.trimOrEmpty().formatMaskedNumber(),
            null,
            248))
        return result
    }

    fun fetchAddressTag() {
        val loginData = SessionManager.getLoginData()
        // Does nothing without login data; otherwise it fetches the setting for the logged-in
        // user's id, not the address's userId.
        if (loginData != null) {
            hideKeyboard()
            (viewModel.secondaryApiLazy.get() as UserSettingsApiClient)
                .fetchUserSetting(loginData.userId)
        }
    }
}
