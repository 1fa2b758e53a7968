/*
 * Builds the home dashboard as a RecyclerView of mixed cards. The list starts with an empty module
 * and a localized text card, and bill and banner cards are inserted as BillingViewModel results
 * reach DashboardObserver. Each resume clears the list, attaches a fresh MixedItemAdapter with a
 * view-type registry, and calls loadBanners to request either the bill or the meter status, plus
 * the banners. The binding exists only between onCreateView and onDestroyView, and observers use
 * it to notify inserts. On view creation it either forwards to an about-my-home module or offers
 * biometric login, and each resume counts launches to decide on an in-app review.
 */
package app.dashboard

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import app.billing.PaymentSummary
import app.billing.dashboard.BillComparisonCallback
import app.billing.dashboard.BillingModuleData
import app.billing.dashboard.EmptyModuleData
import app.billing.dashboard.ModuleTextData
import app.billing4.BillingViewModel
import app.biometric.FingerprintAuthManager
import app.config.Banner
import app.config3.PreferenceHelper
import app.decor.SpacingDecoration
import app.menu.ModuleAdapterDelegate
import app.resources.ResourceUtils.Companion.isHiddenItem
import payment.location.FunctionObserverAdapter
import app.profile.viewmodel.ProfileViewModel
import app.ui.util.UiHelper
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseFragment
import app.ui.DashboardEventHandler
import app.ui.ToolbarConfig
import app.ui.util.AlertDialogHelper
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.DispatchLambda
import app.ui.util.SessionManager
import app.ui.util.getLanguageCode
import app.ui.util.resolveThemeColor
import bindings.ButtonBarBinding
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse
import adapterdelegates.BillingDelegateAdapter
import adapterdelegates.MultiTypeAdapterDelegate
import event.EventBus
import homeview.DidYouKnowCallback
import androidx.viewbinding.ViewBindings

class DashboardFragment : BaseFragment(), BillComparisonCallback {
    companion object {
        /**
         * Read in onViewCreated and set back to false when the offer is shown, so each time it is
         * set the offer appears once.
         */
        var showBiometricPrompt: Boolean = false
    }

    override fun getToolbarConfig(): ToolbarConfig =
         buildAccountToolbar(
            true, false
        )

    lateinit var viewModel: BillingViewModel
    /**
     * Shared with MixedItemAdapter and DashboardObserver: index 0 is EmptyModuleData and index 1
     * is the text card until a bill card is inserted at 1; banner cards are appended at the end.
     */
    val cards: ArrayList<Any> = ArrayList()
    var showAboutMyHome = false
    /**
     * Meter status text from kind 1, later copied into the billing response's meterStatus.
     */
    var accountNumber: String = ""

    /**
     * Same rebuild as onResume after applying the toolbar, without the launch counting.
     */
    override fun onPostResume() {
        applyToolbar()
        cards.clear()
        cards.add(EmptyModuleData())
        val how_doing_so_far = getLocalizedString(R.string.ML_HowDoingSoFar)
        val how_doing_so_far_desc = getLocalizedString(R.string.ML_HowDoingSoFarDesc)
        val data = ModuleTextData()
        data.data = how_doing_so_far
        data.infoText = how_doing_so_far_desc
        cards.add(data)
        (binding!!.rcvHomeModuleList as RecyclerView).adapter =
            MixedItemAdapter(cards, buildAdapterItems())
        loadBanners()
    }

    // Another account chosen: the cards are built again for it.
    override fun refreshData() = onPostResume()

    /**
     * Each DashboardObserver's kind picks its branch: 0 rating text, 1 meter status, 2 banners, 3
     * current bill, 4 bill PDF, 5 prepaid summary, 6 errors from liveData; attachment validation
     * goes through a DispatchLambda wrapped in FunctionObserverAdapter instead.
     */
    override fun observeViewModel() {
        myProfileViewModel.ratingTextLiveData.observe(this, DashboardObserver(this, 0))
        viewModel.meterStatus.observe(this, DashboardObserver(this, 1))
        viewModel.bannerData.observe(this, DashboardObserver(this, 2))
        viewModel.currentBill.observe(this, DashboardObserver(this, 3))
        viewModel.currentBillPdf.observe(this, DashboardObserver(this, 4))
        viewModel.prepaidBill.observe(this, DashboardObserver(this, 5))
        val attachmentValidation = viewModel.attachmentValidation
        val attachmentHandler = DispatchLambda(this, 9)
        attachmentValidation.observe(this, FunctionObserverAdapter(attachmentHandler, 20))
        viewModel.liveData.observe(
            this,
            DashboardObserver(this, 6)
        )
    }

    override fun initViewModel() {
        // Both view models are scoped to this fragment and are read by observeViewModel and every
        // load path, so they must be created first.
        viewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        myProfileViewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
    }

    lateinit var myProfileViewModel: ProfileViewModel

    fun trackClick(click_name: String, code: String) {
        // All dashboard events are logged under the Dashboard screen and category with the
        // caller's event name and code.
        trackUserBehaviour("Dashboard", "Dashboard", click_name, code)
    }

    fun loadBanners() {
        hideKeyboard()
        // Without a service address the bill is fetched directly; otherwise the meter status comes
        // first and kind 1 then fetches the bill. The banner request goes out either way.
        if (SessionManager.hasNoServiceAddress()) {
            viewModel.repository.fetchCurrentBill()
        } else {
            viewModel.fetchMeterStatus("", "")
        }
        val repository = viewModel.repository
        // Banner query for module 1, submodule 0 and experience 1 in the user's language, sent
        // under the GET_BANNER_DATA tag.
        val params = HashMap<String, Any>()
        params["LanguageCode"] = getLanguageCode()
        params["ModuleId"] = 1
        params["SubModuleId"] = 0
        params["ExperienceId"] = 1
        repository.sendRequest(
            "https://api.utility.example/BannerAPI/Banner/GetBanners",
            "GET_BANNER_DATA",
            params
        )
    }

    /**
     * Three DashboardActions instances all route back to this fragment; appHelpers is typed as
     * DidYouKnowCallback for the type 5 delegate.
     */
    private val billingActions = DashboardActions(this)
    private val dashboardActions = DashboardActions(this)

    /**
     * Receives EventBus channels 6 and 9 between onAttach and onDetach.
     */
    private val eventHandler = DashboardEventHandler(this, 6)

    private val appHelpers: DidYouKnowCallback = DashboardActions(this)

    // Maps each dashboard view type to the delegate that renders it
    private fun buildAdapterItems(): ViewTypeRegistry {
        return ViewTypeRegistry().apply {
            register(1, BillingDelegateAdapter(13))
            // The type 2 delegate is registered only when isHiddenItem("Billing") is true, the
            // same check that gates inserting bill cards.
            if (isHiddenItem("Billing")) {
                register(
                    2,
                    MultiTypeAdapterDelegate(requireActivity(), billingActions, this@DashboardFragment)
                )
            }
            register(
                7, MultiTypeAdapterDelegate(
                    viewModel, this@DashboardFragment, this@DashboardFragment
                )
            )
            register(4, BillingDelegateAdapter(12))
            register(5, ModuleAdapterDelegate(appHelpers))
            register(6, ModuleAdapterDelegate(dashboardActions))
        }
    }

    /**
     * Inserts the bill card at position 1, right after the empty module; billingResponse must
     * already be set by kind 3 or the !! throws. It is called with the prepaid summary, or with an
     * empty PaymentSummary when the prepaid request fails.
     */
    fun addBillCard(paymentSummary: PaymentSummary) {
        if (isHiddenItem("Billing")) {
            cards.add(
                1, BillingModuleData(
                    billingResponse!!, requireContext(), ArrayList<Any>(),
                    paymentSummary, needToHideDue = false, billHeading = true, moduleCode = 2
                )
            )
            (binding!!.rcvHomeModuleList as RecyclerView).adapter?.notifyItemInserted(1)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The same handler is registered on both channels, and onDetach removes both, so the
        // registrations last exactly as long as the attachment.
        EventBus.observe(6, this, eventHandler)
        EventBus.observe(9, this, eventHandler)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.removeObserver(6, eventHandler)
        EventBus.removeObserver(9, eventHandler)
    }

    override fun onResume() {
        super.onResume()
        cards.clear()
        cards.add(EmptyModuleData())
        val how_doing_so_far = getLocalizedString(R.string.ML_HowDoingSoFar)
        val how_doing_so_far_desc = getLocalizedString(R.string.ML_HowDoingSoFarDesc)
        val data = ModuleTextData()
        data.data = how_doing_so_far
        data.infoText = how_doing_so_far_desc
        cards.add(data)
        (binding!!.rcvHomeModuleList as RecyclerView).adapter =
            MixedItemAdapter(cards, buildAdapterItems())
        loadBanners()
        Log.e("HomeActivity", "cnt" + PreferenceHelper.getPreference("HOME_LAUNCH", 0))
        // The count rises only while it is 3 or less: resumes one to four take it from 0 to 4, and
        // from the fifth resume on it stays at 4, so every later resume requests a review if
        // ISRATING_ENABLED is true.
        if ((PreferenceHelper.getPreference("HOME_LAUNCH", 0)) <= 3) {
            Log.e("HomeActivity", "cnt inc")
            PreferenceHelper.setPreference(
                "HOME_LAUNCH",
                PreferenceHelper.getPreference("HOME_LAUNCH", 0) + 1
            )
        } else {
            Log.e(
                "HomeActivity", "rt launch" + PreferenceHelper.getPreference("ISRATING_ENABLED", false)
            )
            if (PreferenceHelper.getPreference("ISRATING_ENABLED", false)) {
                AppUtils.requestInAppReview(requireContext())
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every card update dereferences it with
     * !!.
     */
    internal var binding: ButtonBarBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let { bundle ->
            showAboutMyHome = bundle.getBoolean("IsShowAboutMyHome")
        }
        (binding!!.rcvHomeModuleList as RecyclerView).apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(
                SpacingDecoration(
                    UiHelper.getDimensionPixels(R.dimen.horizontal_vertical_cell_spacing), 1
                )
            )
        }
        trackClick("Load_PageLoad_OpenDashboardPage", "DAS_01_01_01")
        val profileViewModel = myProfileViewModel
        // The rating request sends an empty UserID when no service address is selected.
        val userId = SessionManager.getCurrentServiceAddress()?.userID ?: ""
        val profileRepository = profileViewModel.repository
        val params = HashMap<String, Any>()
        params["UserID"] = userId
        profileRepository.sendRequest(
            "https://api.utility.example/API/User/GetLastRating",
            "GET_RATING_TAG",
            params
        )
        if (showAboutMyHome) {
            // Account type codes 1 and 8 map to ABOUT_MY_HOME, and 0 or any other code to
            // ABOUT_MY_BUSINESS; the chosen id is written into the arguments and also used as the
            // module name.
            val moduleId = when (AppUtils.getAccountTypeCode()) {
                0 -> "ABOUT_MY_BUSINESS"
                1 -> "ABOUT_MY_HOME"
                8 -> "ABOUT_MY_HOME"
                else -> "ABOUT_MY_BUSINESS"
            }
            arguments?.putString("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
            fragmentCommListener?.showModule(arguments, moduleId)
        } else if (showBiometricPrompt && !SessionManager.isLoginWithOtp()) {
            // OTP logins skip the offer entirely, and the flag is cleared before the dialog
            // appears.
            showBiometricPrompt = false
            // Fills the <app_name> and <Biometric_ID> placeholders in the localized template.
            val msg = getLocalizedString(R.string.ML_BIOMETRIC_USE).replace(
                "<app_name>", getString(R.string.app_name)
            ).replace(
                "<Biometric_ID>", "Touch ID"
            )
            AlertDialogHelper.showAlertDialog(
                title = msg,
                activity = requireActivity(),
                message = getLocalizedString(R.string.ML_Enable_Security),
                positiveButtonText = getLocalizedString(R.string.ML_Enable),
                positiveListener = {
                },
                negativeButtonText = getLocalizedString(R.string.ML_Not_Now),
                negativeListener = {
                }
            )
        }
    }

    /**
     * Set by kind 3, serialised for the payment module, and required by addBillCard.
     */
    var billingResponse: UtilityBillingResponse? = null

    /**
     * Banner list from the last banner response; currentBill holds the entry named RR1, if any.
     */
    var billList: ArrayList<Banner>? = null

    var currentBill: Banner? = null

    private var fingerprintAuthManager: FingerprintAuthManager? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.home_dashboard_fargement, container, false)
        val scrollView = root as NestedScrollView
        // i tracks which id is being checked, so the exception names the first view that is
        // missing; for example, greetingGradientView when neither view is found. The root must be
        // a NestedScrollView.
        var i = R.id.greetingGradientView
        val greetingGradientView = ViewBindings.findChildViewById<View>(root, R.id.greetingGradientView)
        if (greetingGradientView != null) {
            i = R.id.rcvHomeModuleList
            val rcvHomeModuleList =
                ViewBindings.findChildViewById<View>(root, R.id.rcvHomeModuleList) as RecyclerView?
            if (rcvHomeModuleList != null) {
                val newBinding =
                    ButtonBarBinding(
                        scrollView, scrollView,
                        greetingGradientView, rcvHomeModuleList, 27
                    )
                binding = newBinding
                return newBinding.root as NestedScrollView
            }
        }
        val resourceName =
            root.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that nothing holds the destroyed view hierarchy.
        binding = null
    }

}
