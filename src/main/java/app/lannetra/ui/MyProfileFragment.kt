/*
 * Shows the account profile screen: it sets up the account list and sign-in button, then requests
 * customer info for the service address held by SessionManager. Both view models come from
 * ViewModelProvider, and their result streams are observed in observeViewModel, so initViewModel
 * must run first. ProfileActionHandler writes the tapped row into selectedItem, and the update,
 * delete and bill-delivery requests read it from there. handleTag lets TagDispatcher (id 0) resend
 * a failed request by its tag.
 */
package app.lannetra.ui

import app.lannetra.ui.LiveDataObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.accountinfo.AccountProfileViewModel
import app.decor.SpacingDecoration
import app.layout.ServiceAccountBinding
import app.login2.LoginViewModel
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.ViewClickListener
import app.ui.util.ModuleHelper
import app.ui.util.UiHelper
import app.ui.util.trimOrEmpty
import accountinfo.ProfileListItem
import com.pelnelio.intellismart.mgvcl.R
import androidx.lifecycle.ViewModelProvider
import app.ui.util.SessionManager

class MyProfileFragment : BaseFragment() {

    /**
     * Set in initViewModel. Reading either one before that throws
     * UninitializedPropertyAccessException, so initViewModel must run before observeViewModel and
     * before any action handler.
     */
    lateinit var myProfileViewModel: AccountProfileViewModel
    lateinit var loginViewModel: LoginViewModel

    /**
     * Holds the views only from onCreateView until onDestroyView. The !! uses in onViewCreated
     * depend on onCreateView having set it first.
     */
    var binding: ServiceAccountBinding? = null

    /**
     * The row the user last acted on, written by ProfileActionHandler. updateUserProfile, the
     * delete retry and ProfileDialogCallback all read it, and the first two send nothing while it
     * is null.
     */
    var selectedItem: ProfileListItem? = null

    //region Life Cycle
    override fun getToolbarConfig(): ToolbarConfig = createToolbarWithBack(
        title = ModuleHelper.getModuleTitle("ACCOUNT_INFO")
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ServiceAccountBinding.inflate(inflater, container)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the old view hierarchy go, because the fragment instance
        // outlives its view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.rvAccInfo.setHasFixedSize(true)
        binding!!.rvAccInfo.layoutManager = LinearLayoutManager(context)
        binding!!.rvAccInfo.itemAnimator = DefaultItemAnimator()
        binding!!.rvAccInfo.addItemDecoration(
            SpacingDecoration(
                UiHelper.getDimensionPixels(R.dimen.horizontal_vertical_cell_spacing), 1
            )
        )
        binding!!.signingBtn.visibility = View.VISIBLE
        binding!!.signingBtn.setOnClickListener(ViewClickListener(1))
        // The first customer info request is sent each time the view is created, after the list
        // has been configured.
        loadCustomerInfo()
    }

    //endregion

    //region Initialization
    override fun initViewModel() {
        // ViewModelProvider(this) scopes both view models to this fragment, so
        // ProfileActionHandler and ProfileDialogCallback reach the same instances through the
        // fragment's fields.
        myProfileViewModel = ViewModelProvider(this).get(
            AccountProfileViewModel::class.java
        )
        loginViewModel = ViewModelProvider(this).get(
            LoginViewModel::class.java
        )
    }

    override fun observeViewModel() {
        myProfileViewModel.customerInfoResult.observe(this, LiveDataObserver(this, 0))

        myProfileViewModel.deleteAccountResult.observe(this, LiveDataObserver(this, 1))

        myProfileViewModel.profileUpdateResult.observe(this, LiveDataObserver(this, 2))

        myProfileViewModel.defaultAccountResult.observe(this, LiveDataObserver(this, 3))

        loginViewModel.serviceAddresses.observe(
            this,
            ServiceAddressObserver()
        )

        myProfileViewModel.liveData.observe(this, LiveDataObserver(this, 4))

    }
    //endregion

    //region Action Handlers
    fun loadCustomerInfo() {
        hideKeyboard()

        // If no service address is selected, no request is sent.
        SessionManager.getSelectedServiceAddress()?.let {
            myProfileViewModel.loadCustomerInfo(
                userId = it.userID,
                utilityaccountnumber = it.utilityAccountNumber,
                serviceaccountNumber = it.accountNumber,
                customerNO = it.customerNumber
            )
        }
    }


    /**
     * Maps a tag back to the request to send again. TagDispatcher id 0 passes the failed error's
     * title here, and a null or unknown tag is ignored.
     */
    fun handleTag(tag: String?) {

        when (tag) {

            "LOAD_CUSTOMER_INFO_TAG" -> loadCustomerInfo()

            "UPDATE_USER_PROFILE_TAG" -> updateUserProfile()

            "DELETE_ACCOUNT_INFO_TAG" -> {

                hideKeyboard()

                selectedItem?.let {

                    // This is the same delete request as the account_delete action in
                    // ProfileActionHandler, repeated for the item still held in selectedItem.
                    myProfileViewModel.deleteAccount(
                        it.accountNumber,
                        it.userId
                    )
                }
            }
        }
    }

    fun updateUserProfile() {
        hideKeyboard()
        // Sends the selected row's trimmed customer number, account number and user id. The other
        // arguments are fixed at 0, two empty strings and false.
        selectedItem?.let { item ->
            myProfileViewModel.updateUserProfile(
                0,
                item.customerNumber.trimOrEmpty(),
                item.accountNumber,
                item.userId,
                "",
                "",
                false
            )
        }
    }

    //endregion

    companion object {
        internal const val DEFAULT_POSITION = 0
    }
}
