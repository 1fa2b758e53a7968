/*
 * Shows the account's guest users and opens the invite popup, either for a new invite or for an
 * existing guest. loadGuestUsers sends a request tagged GET_GUEST_USERS_TAG through the view
 * model's service. GuestUsersObserver then passes the resulting list to showGuestUsers or handles
 * the failure. The invite buttons and each list row go through GuestUsersClickListener to
 * openGuestUserPopup, which gives a bundle to the hosting module listener. The binding is built in
 * onCreateView and read with a non-null assertion everywhere else, so those methods must only run
 * while the view exists.
 */
package app.account.guest

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewTypeDelegate
import app.api.ApiRequestSender
import com.pelnelio.intellismart.mgvcl.databinding.FragmentGuestUserBinding
import app.cache.sync.LabelHelper
import app.decor.SpacingDecoration
import app.guestuser.GuestUserViewModel
import app.guestuser.model.GuestUser
import app.layout.EnrollCardBinding
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.listeners.GuestUserData
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.parseLongSafe
import app.ui.util.show
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import org.json.JSONObject

class GuestUsersFragment : BaseFragment() {
    /**
     * Set only in onCreateView; the other methods assert it non-null, so calling them before the
     * view is created throws.
     */
    var binding: FragmentGuestUserBinding? = null
    /**
     * Assigned in initViewModel; reading a lateinit before that throws, so initViewModel has to
     * run before observeViewModel and loadGuestUsers.
     */
    lateinit var viewModel: GuestUserViewModel
    /**
     * Built with the one-argument constructor (mode 2) and given to the row delegate in
     * showGuestUsers, so a row tap opens the popup filled with that guest.
     */
    val listener = GuestUsersClickListener(this)

    override fun observeViewModel() {
        // One observer class handles both streams: mode 0 renders the list and mode 1 handles a
        // failed request. Both observers are bound to the fragment's own lifecycle.
        viewModel.guestUsersLiveData.observe(this, GuestUsersObserver(this, 0))
        viewModel.liveData.observe(this, GuestUsersObserver(this, 1))
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this as ViewModelStoreOwner).get(GuestUserViewModel::class.java)
    }

    fun loadGuestUsers() {
        // Both containers are hidden before the request, so neither the old list nor the empty
        // card shows while loading. Without login data they both stay hidden.
        val binding = binding!!
        hide(binding.clGuestUsers)
        hide(binding.clNoGuestUsers.getRoot())
        if (SessionManager.getLoginData() != null) {
            hideKeyboard()
            val userId = parseLongSafe(SessionManager.getEncryptedUserId())
            val service = viewModel.getService()
            val params = HashMap<String, Any?>()
            params["userId"] = userId
            params["LanguageCode"] = AppUtils2.getLanguageCode()
            // On failure this tag comes back as ErrorDetails.title, which is how
            // GuestUsersObserver and TagDispatcher recognise this load and repeat it.
            ApiRequestSender.sendWithFiles(
                service,
                "https://api.portal.example/API/Account/GetInviteUserData",
                "GET_GUEST_USERS_TAG",
                params
            )
        }
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        var config: ToolbarConfig? = null
        // A back-arrow toolbar is configured only when this fragment is not nested in another
        // fragment; as a child it returns null.
        if (parentFragment == null) {
            config = BaseFragment.createToolbarWithBack(
                this,
                LabelHelper.getResourceLabel(R.string.ML_MYACCOUNT_InviteGuestUser),
                showMargin = false
            )
        }
        return config
    }

    fun openGuestUserPopup(guestUser: GuestUser?) {
        // A null guest means a fresh invite, and only that case is tracked as a user-behaviour
        // event.
        if (guestUser == null) {
            BaseFragment.trackUserBehaviour(
                this,
                "Account",
                "Guest User",
                "Click_InviteUser_OpenPopup",
                "ACC_01_01_70"
            )
        }
        val moduleHost = fragmentCommListener
        // With no module host attached, the tap does nothing. For a new invite the bundle stays
        // empty; for an existing guest it carries the guest's fields as one JSON string under
        // KEY_USER.
        if (moduleHost != null) {
            val bundle = Bundle()
            if (guestUser != null) {
                val json = JSONObject()
                json.put("RoleId", guestUser.userRole)
                json.put("RoleName", guestUser.roleName)
                json.put("GuestName", guestUser.name)
                json.put("Status", guestUser.status)
                json.put("RequestID", guestUser.guestUserId)
                json.put("GuestEmailAddress", guestUser.email)
                json.put("AccessExpiryDate", guestUser.accessPeriod)
                json.put("RequestDate", guestUser.requestDate)
                json.put("ExpirationDate", guestUser.expirationDate)
                json.put("RequestStatus", guestUser.requestStatus)
                json.put("GuestPhoneNumber", guestUser.mobileNumber)
                val serviceAccount = guestUser.serviceAccount
                // A guest without a service account sends an empty string rather than leaving the
                // key out.
                val utilityAccountNumber = serviceAccount?.utilityAccountNumber ?: ""
                json.put("UtilityAccountNumber", utilityAccountNumber)
                bundle.putString("KEY_USER", json.toString())
            }
            moduleHost.showModule(bundle, "GUEST_USER_INVITE")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // A result of -1 (Activity.RESULT_OK) for request 1003 reloads the list; any other result
        // is ignored.
        if (resultCode == -1 && requestCode == 1003) {
            loadGuestUsers()
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view = layoutInflater.inflate(
            R.layout.fragment_guest_user,
            viewGroup,
            false
        )
        // id always holds the last ID looked up, so if any findViewById returns null the exception
        // below names that view. For example, a missing rcvGuestUser leaves id at
        // R.id.rcvGuestUser.
        var id = R.id.btnInviteUser
        val btnInviteUser = view.findViewById<SCMButton>(id)
        if (btnInviteUser != null) {
            id = R.id.clGuestUsers
            val clGuestUsers = view.findViewById<ConstraintLayout>(id)
            if (clGuestUsers != null) {
                id = R.id.clNoGuestUsers
                val clNoGuestUsers = view.findViewById<View>(id)
                if (clNoGuestUsers != null) {
                    val enrollBinding = EnrollCardBinding.bindEnroll(clNoGuestUsers)
                    // The inflated root is cast to CoordinatorLayout, so a layout with another
                    // root type throws ClassCastException here.
                    val root = view as CoordinatorLayout
                    id = R.id.rcvGuestUser
                    val rcvGuestUser = view.findViewById<RecyclerView>(id)
                    if (rcvGuestUser != null) {
                        id = R.id.tvInviteDesc
                        val tvInviteDesc = view.findViewById<SCMTextView>(id)
                        if (tvInviteDesc != null) {
                            val binding = FragmentGuestUserBinding(
                                root,
                                btnInviteUser,
                                clGuestUsers,
                                enrollBinding,
                                root,
                                rcvGuestUser,
                                tvInviteDesc,
                                23
                            )
                            this.binding = binding
                            return binding.getRoot()
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        // Reloads on every resume, so changes made on other screens show when the user returns.
        super.onResume()
        loadGuestUsers()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val binding = binding!!
        val clNoGuestUsers = binding.clNoGuestUsers
        clNoGuestUsers.iconView.setText(getString(R.string.scm_guest_users))
        clNoGuestUsers.titleText.setText(getLocalizedString(R.string.ML_MYACCOUNT_InviteGuestUser))
        clNoGuestUsers.titleDescText.setText(getLocalizedString(R.string.ML_InviteGuestUser_Info))
        clNoGuestUsers.enrollButton.setText(getLocalizedString(R.string.ML_InviteGuestUser))
        // The invite button on the empty card and the one above the list are shown or hidden
        // together by the same read-right check.
        if (AppUtils.hasReadRightForAddress("MyAccount.GuestUser.InviteUserButton.EditOnly")) {
            binding.clNoGuestUsers.enrollButton.setVisibility(View.VISIBLE)
            binding.btnInviteUser.setVisibility(View.VISIBLE)
        } else {
            binding.clNoGuestUsers.enrollButton.setVisibility(View.GONE)
            binding.btnInviteUser.setVisibility(View.GONE)
        }
        // Listener modes 0 and 1 both open the popup with no guest, that is, a new invite.
        binding.clNoGuestUsers.enrollButton.setOnClickListener(GuestUsersClickListener(this, 0))
        binding.btnInviteUser.setOnClickListener(GuestUsersClickListener(this, 1))
        val recyclerView = binding.rcvGuestUser
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.context))
        recyclerView.setItemAnimator(DefaultItemAnimator())
        recyclerView.addItemDecoration(
            SpacingDecoration(
                UiHelper.getDimensionPixels(R.dimen.horizontal_vertical_cell_spacing),
                1
            )
        )
        loadGuestUsers()
    }

    fun showGuestUsers(list: List<GuestUser>?) {
        val binding = binding!!
        // A null list and an empty list both show the empty-state card instead of the list.
        if (list.isNullOrEmpty()) {
            hide(binding.clGuestUsers)
            show(binding.clNoGuestUsers.getRoot())
            return
        }
        show(binding.clGuestUsers)
        hide(binding.clNoGuestUsers.getRoot())
        // Each guest is wrapped in a GuestUserData item, and the registry maps view type 1 to a
        // delegate that uses the shared listener. Every call builds a new adapter that replaces
        // the old one.
        val items = ArrayList<GuestUserData>()
        list.forEach { guestUser ->
            items.add(GuestUserData(guestUser))
        }
        val registry = ViewTypeRegistry()
        registry.register(1, ViewTypeDelegate(requireActivity(), listener))
        binding.rcvGuestUser.setAdapter(MixedItemAdapter(items, registry))
    }
}
