/*
 * Screen that lists the user's service accounts and lets them set a default account or link a new
 * one. onViewCreated sets up the list and refresh controls, then calls loadCustomerInfo. The view
 * model's results come back through ServiceAccountObserver, with action 0 for customer info, 1 for
 * profile updates and 2 for addresses; action 0 builds the adapter. startFragment decides the
 * toolbar title and what happens after an address result: values 1 and 2 are a selection mode, and
 * 3, the default, is the plain account information view. binding exists only between onCreateView
 * and onDestroyView, and other classes use it through non-null assertions.
 */
package account.paperless

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import accountinfo.AccountInformationBundle
import accountinfo.ProfileListItem
import app.accountinfo.AccountProfileViewModel
import app.events.CallbackObserver
import app.decor.SpacingDecoration
import app.layout.ServiceAccountBinding
import app.media2.ActivityResultDispatcher
import app.resources.ResourceUtils
import app.ui.BaseFragment
import app.ui.DashboardEventHandler
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.trimOrEmpty
import api.login.UserSettingsApiClient
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import event.EventBus
import login.help.ResponseObserver
import navigation.BackPressHandler
import serviceaccount.ServiceAccountHost

class ServiceAccountFragment : BaseFragment(),
    ServiceAccountHost, BackPressHandler {
    /**
     * Values 1 and 2 switch both the toolbar title and the address-result handling into selection
     * mode; other values use the account information behaviour.
     */
    var startFragment = 3
    /**
     * Read by updateUserProfile and by the default re-marking in ServiceAccountClickListener.
     * While it is null, a profile update is skipped.
     */
    var defaultAccount: ProfileListItem? = null
    var binding: ServiceAccountBinding? = null
    lateinit var viewModel: AccountProfileViewModel
    var accountData: AccountInformationBundle? = null
    /**
     * Registered as a field initializer, because AndroidX requires result launchers to be
     * registered before the fragment is started.
     */
    val addAddressLauncher: ActivityResultLauncher<Intent> =
        this@ServiceAccountFragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultDispatcher(this, 18)::onActivityResult
        )
    val eventListener: DashboardEventHandler = DashboardEventHandler(this, 11)
    val accountListener = ProfileViewListener(this)

    override fun getToolbarConfig(): ToolbarConfig {
        val titleRes =
            if (startFragment == 1 || startFragment == 2) R.string.ML_SELECT_ACCOUNT else R.string.ML_AccountInfo
        return BaseFragment.createToolbarWithBack(this, getLocalizedString(titleRes), showMargin = false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with the removal in onDetach, so the handler receives bus events only while the
        // fragment is attached.
        EventBus.observe(4, this, eventListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ServiceAccountBinding.inflate(inflater, container).apply {
            binding = this
            return data
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not kept. Code that reaches binding with !!
        // after this point will throw.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.removeObserver(4, eventListener)
    }

    override fun observeViewModel() {
        // Each observer gets its own action code, so one observer class routes customer info,
        // profile update and address results to different handling.
        viewModel.customerInfoResult.observe(this, CallbackObserver(ServiceAccountObserver(this, 0), 12))
        viewModel.profileUpdateResult.observe(this, CallbackObserver(ServiceAccountObserver(this, 1), 12))
        viewModel.addressResult.observe(this, CallbackObserver(ServiceAccountObserver(this, 2), 12))
        viewModel.liveData.observe(this, ResponseObserver(this, 15))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (arguments != null) {
            // An absent key yields 0, which matches neither selection mode nor the default of 3.
            startFragment = requireArguments().getInt("START_FRAGMENT_KEY")
            if (requireArguments().getSerializable("DEFAULT_SELECTED_SERVICE_ADDRESS_KEY") is ServiceAddress) {

                val address =
                    requireArguments().getSerializable("DEFAULT_SELECTED_SERVICE_ADDRESS_KEY") as ServiceAddress

            }
            if (startFragment == 3) {
                SessionManager.getServiceAddress()
            }
        } else {
            SessionManager.getServiceAddress()
        }
        // The link-account button is shown only when the feature is configured and the user may use it.
        if (ResourceUtils.isHiddenItem("MyAccount.ServiceAccounts.LinkAccount") && AppUtils.hasReadRightForAddress(
                "MyAccount.ServiceAccounts.LinkAccount"
            )
        ) {
            binding!!.btnAddNewAddress.show()
        } else {
            binding!!.btnAddNewAddress.hide()
        }
        // The RecyclerView is exposed through the binding under the name callback.
        // ServiceAccountObserver attaches the adapter to it later.
        val recyclerView = binding!!.callback
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.context))
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(
            SpacingDecoration(
                UiHelper.getDimensionPixels(R.dimen.horizontal_vertical_cell_spacing),
                1
            )
        )
        val swipeRefreshLayout = binding!!.listener
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor(UiHelper.getThemeColor()))
        swipeRefreshLayout.setOnRefreshListener(androidx.fragment.app.f_2(20, this, binding!!))
        binding!!.btnAddNewAddress.setOnClickListener(ServiceAccountClickListener(this, 0))
        // Starts the data flow. The list stays empty until the customer info result arrives and
        // the observer attaches an adapter.
        loadCustomerInfo()
    }

     /**
      * Does nothing when no login data is stored. Otherwise it requests customer info for the
      * session's current service address, trimming each identifier first.
      */
     fun loadCustomerInfo() {
        val loginData = SessionManager.getLoginData()
        if (loginData != null) {
            val address = SessionManager.getServiceAddress()
            hideKeyboard()
            viewModel.loadCustomerInfo(
                loginData.userId,
                trimOrEmpty(address?.utilityAccountNumber),
                trimOrEmpty(address?.accountNumber),
                trimOrEmpty(address?.customerNumber)
            )
        }
    }


    /**
     * Maps a retry or result tag to the request it restarts. Null or unknown tags are ignored.
     */
    fun handleResultTag(str: String?) {
        when (str) {
            GET_ACCOUNT_ADDRESS_TAG -> {
                val loginData = SessionManager.getLoginData()
                if (loginData != null) {
                    hideKeyboard()
                    (viewModel.secondaryApiLazy.value as UserSettingsApiClient).fetchUserSetting(
                        loginData.userId
                    )
                }
            }
            LOAD_CUSTOMER_INFO_TAG -> loadCustomerInfo()
            UPDATE_USER_PROFILE_TAG -> updateUserProfile()
        }
    }

     /**
      * Sends the default account's number, role and customer number with fixed empty and false
      * values. The result arrives on profileUpdateResult, observer action 1.
      */
     fun updateUserProfile() {
        val account = defaultAccount
        if (account != null) {
            hideKeyboard()
            viewModel.updateUserProfile(
                0,
                trimOrEmpty(account.accountNumber),
                account.roleId,
                account.customerNumber,
                "",
                "",
                false
            )
        }
    }

    override fun onBackPressed(): Boolean {
        // Closes the whole host activity instead of popping this fragment, and returns true to
        // mark the back press as handled.
        requireActivity().finish()
        return true
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(AccountProfileViewModel::class.java)
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
        const val GET_ACCOUNT_ADDRESS_TAG = "GET_ACCOUNT_ADDRESS_TAG"
        const val LOAD_CUSTOMER_INFO_TAG = "LOAD_CUSTOMER_INFO_TAG"
        const val UPDATE_USER_PROFILE_TAG = "UPDATE_USER_PROFILE_TAG"
    }
}
