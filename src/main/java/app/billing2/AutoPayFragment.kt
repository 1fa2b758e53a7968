/*
 * Shows a customer's auto-pay (recurring payment) state and starts enrolment, with guest users
 * taking a direct debit lookup instead. Each resume requests the current bill, and the view
 * model's LiveData streams reach the fragment through observers tagged 0 to 6. Follow-up requests
 * are chosen by action string in handleAction. onCreateView must build both bottom-sheet bindings
 * before onViewCreated wraps them in holders, and onResume collapses those holders once they
 * exist. The customer fields, paymentMethods and selectedPaymentToken are shared state: requests
 * read them, and they decide which panel the screen shows.
 */
package app.billing2

import directdebit.DirectDebitDetails
import api.wrapper.BillingFetcher
import api.base.ErrorDetails
import payment.PaymentRequestClient
import android.os.Bundle
import android.support.v4.media.MapTypeSheetBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.billing.AccountDetail
import app.billing3.BillingPaymentViewModel
import app.cache.sync.LabelHelper
import app.dialog.ActionCallback
import app.config3.PreferenceHelper
import app.decor.SpacingDecoration
import app.listener.FragmentGuestUserBinding
import app.model.contact.PaymentProfile
import androidx.lifecycle.ViewModelProvider
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.ui.util.show
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import adapterdelegates.AutopayEnrolledDelegate
import adapterdelegates.BillingPageModuleData
import adapterdelegates.DisclaimerDelegate
import adapterdelegates.EmptyModuleData
import app.sheet.BottomSheetHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse
import http.ViewBindingHolder
import app.ui.util.SessionManager
import app.util.StringUtils

/**
 * Works as the AutoPayView for the billing flow and keeps request inputs and results between view
 * model callbacks.
 */
class AutoPayFragment : BaseFragment(), AutoPayView {

    /**
     * Set in initViewModel, scoped to this fragment through ViewModelProvider(this), so the same
     * instance comes back while the fragment is alive.
     */
    lateinit var viewModel: BillingPaymentViewModel
    lateinit var binding: FragmentGuestUserBinding
    /**
     * Both sheet bindings are assembled by hand in onCreateView and must exist before
     * onViewCreated reads them.
     */
    private lateinit var bottomSheetAutPayBinding: MapTypeSheetBinding
    private lateinit var bottomSheetAutPayUnenrollBinding: FragmentGuestUserBinding

    /**
     * The five customer fields default to empty, are overwritten from the arguments in
     * onViewCreated and are the inputs of the guest direct debit lookup.
     */
    var customerNumber = ""
    var postCode = ""
    var customerType = ""
    var dateOfBirth = ""
    var abnNumber = ""

    val autoPayDetails = ArrayList<Any>()
    /**
     * Only the first entry is used: for the profile request and for the enrolment bundle. When the
     * list is empty, updateAutoPayView shows the no-auto-pay card.
     */
    val paymentMethods = ArrayList<AccountDetail>()

    private var autoPayBottomSheet: ViewBindingHolder? = null
    var unenrollBottomSheet: BottomSheetHolder? = null

    /**
     * Sent with the DELETE_AUTOPAY action and stays empty unless something assigns it.
     */
    var selectedPaymentToken: String = ""
    val selectedIndex = -1

    /**
     * Standalone, the screen gets a back toolbar with the recurring-bill title; when nested in a
     * parent fragment it returns null and sets no toolbar of its own.
     */
    override fun getToolbarConfig(): ToolbarConfig? {
        return if (parentFragment == null) {
            createToolbarWithBack(LabelHelper.getResourceLabel(R.string.ML_Billing_RecurringBill_Title))
        } else {
            null
        }
    }

    /**
     * Re-applies the toolbar and reloads the bill whenever the host resumes.
     */
    override fun onPostResume() {
        applyToolbar()
        loadAutoPayData()
    }

    /**
     * Each stream gets its own observer, tagged with a number that marks its source. Payment
     * methods and the profile alias share tag 0. The alias result is wrapped with listOfNotNull,
     * so a null result arrives as an empty list.
     */
    override fun observeViewModel() {
        viewModel.paymentMethods.observe(this, BillingObserver(this, 0))

        viewModel.paymentProfileAlias.observe(this, Observer { result ->
            BillingObserver<List<PaymentProfile>>(this, 0).onChanged(listOfNotNull(result))
        })

        viewModel.currentBill.observe(this, BillingObserver(this, 1))

        viewModel.directDebitData.observe(this, BillingObserver(this, 2))

        viewModel.autoPayData.observe(this, BillingObserver(this, 3))

        viewModel.deleteAutoPayResult.observe(this, BillingObserver(this, 4))

        viewModel.paymentToken.observe(this, BillingObserver(this, 5))

        viewModel.liveData.observe(this, BillingObserver<ErrorDetails>(this, 6))
    }

    override fun initViewModel() {
        viewModel =
            ViewModelProvider(this).get(BillingPaymentViewModel::class.java)
    }

    /**
     * When the customer number is invalid, it falls back to the session's service address or to an
     * empty string. The bill request then goes through the request provider cast to
     * BillingFetcher; a provider of any other type throws at the cast.
     */
    fun loadAutoPayData() {
        if (customerNumber.isInvalidText()) {
            customerNumber = SessionManager.getServiceAddress()?.customerNumber.orEmpty()
        }
        hideKeyboard()
        (viewModel.requestProvider.get() as BillingFetcher).fetchCurrentBill()
    }

    /**
     * Does nothing when paymentMethods is empty. Otherwise it asks for the profile of the first
     * method's token, with the session user id or an empty id.
     */
    private fun fetchPaymentProfile() {
        val tokenIfAny = paymentMethods.firstOrNull()
        tokenIfAny?.let {
            hideKeyboard()
            val token = it.paymentToken
            val customerId = SessionManager.getServiceAddress()?.userID.orEmpty()
            (viewModel.serviceProvider.get() as PaymentRequestClient).fetchProfileByToken(customerId, token)
        }
    }

    fun fetchAutoPay() {
        hideKeyboard()
        (viewModel.requestProvider.get() as BillingFetcher).fetchAutopay()
    }

    /**
     * With a valid session the logged-in auto-pay request is sent. Otherwise the guest direct
     * debit lookup runs with the fields taken from the arguments.
     */
    fun refreshAutoPayStatus() {
        hideKeyboard()
        if (SessionManager.isSessionValid()) {
            fetchAutoPay()
        } else {
            viewModel.fetchDirectDebit(
                customerNumber, postCode, customerType, dateOfBirth, abnNumber
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentGuestUserBinding.inflate(inflater)
        val rootView = binding.root

        // The bottom sheets are bound by hand from the fragment root
        fun missingView(id: Int) = NullPointerException(
            "Missing required view with ID: ".plus(rootView.resources.getResourceName(id))
        )

        val btnContinue = ViewFinder.findChildViewById(rootView, R.id.btnContinue) as SCMButton?
            ?: throw missingView(R.id.btnContinue)
        val chkTermsCondn = ViewFinder.findChildViewById(rootView, R.id.chkTermsCondn) as SCMCheckBox?
            ?: throw missingView(R.id.chkTermsCondn)
        val crossIcon = ViewFinder.findChildViewById(rootView, R.id.crossIcon) as IconTextView?
            ?: throw missingView(R.id.crossIcon)
        val llAutoPayBottomSheet =
            ViewFinder.findChildViewById(rootView, R.id.llAutoPayBottomSheet) as CardView?
                ?: throw missingView(R.id.llAutoPayBottomSheet)
        val llLine = ViewFinder.findChildViewById(rootView, R.id.llLine) as LinearLayout?
            ?: throw missingView(R.id.llLine)
        val rlType = ViewFinder.findChildViewById(rootView, R.id.rlType) as RelativeLayout?
            ?: throw missingView(R.id.rlType)
        val tvAutoPayHeader =
            ViewFinder.findChildViewById(rootView, R.id.tvAutoPayHeader) as SCMTextView?
                ?: throw missingView(R.id.tvAutoPayHeader)
        // The trailing 4 and 12 in the two binding constructors are passed through unchanged.
        bottomSheetAutPayBinding = MapTypeSheetBinding(
            rootView, btnContinue, chkTermsCondn, crossIcon, llAutoPayBottomSheet, llLine, rlType,
            tvAutoPayHeader, 4
        )

        val btnCancel = ViewFinder.findChildViewById(rootView, R.id.btnCancel) as SCMButton?
            ?: throw missingView(R.id.btnCancel)
        val btnUpdate = ViewFinder.findChildViewById(rootView, R.id.btnUpdate) as SCMButton?
            ?: throw missingView(R.id.btnUpdate)
        val llAutoPayUnEnrollBottomSheet =
            ViewFinder.findChildViewById(rootView, R.id.llAutoPayUnEnrollBottomSheet) as CardView?
                ?: throw missingView(R.id.llAutoPayUnEnrollBottomSheet)
        // Looks up the same llLine, rlType and tvAutoPayHeader IDs as the auto-pay sheet, so both
        // bindings refer to the same three views.
        val unenrollLine = ViewFinder.findChildViewById(rootView, R.id.llLine) as LinearLayout?
            ?: throw missingView(R.id.llLine)
        val unenrollType = ViewFinder.findChildViewById(rootView, R.id.rlType) as RelativeLayout?
            ?: throw missingView(R.id.rlType)
        val unenrollHeader =
            ViewFinder.findChildViewById(rootView, R.id.tvAutoPayHeader) as SCMTextView?
                ?: throw missingView(R.id.tvAutoPayHeader)
        bottomSheetAutPayUnenrollBinding = FragmentGuestUserBinding(
            rootView, btnCancel, btnUpdate, llAutoPayUnEnrollBottomSheet, unenrollLine,
            unenrollType, unenrollHeader, 12
        )
        // Same view as rootView.
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        loadAutoPayData()
        (autoPayBottomSheet?.payload as BottomSheetBehavior<*>?)?.setState(BottomSheetBehavior.STATE_COLLAPSED)
        unenrollBottomSheet?.behavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The container stays hidden until updateAutoPayView decides which panel to show.
        binding.container.hide()

        binding.rcvDirectDebitDetails.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(
                SpacingDecoration(
                    UiHelper.getDimensionPixels(R.dimen.horizontal_vertical_cell_spacing), 1
                )
            )
        }

        // Wraps the cards captured in onCreateView, so the manual bindings must already exist.
        autoPayBottomSheet =
            ViewBindingHolder(bottomSheetAutPayBinding.f as CardView)
        unenrollBottomSheet =
            BottomSheetHolder(bottomSheetAutPayUnenrollBinding.llAutoPayUnEnrollBottomSheet)

        val enroll = binding.llNoAutoPay.btnEnrollInAutoPay
        val threeDots = binding.llNotEligibleAutoPay.threeDots
        // this is for view the enrolling
        if (AppUtils.hasReadRightForAddress("Billing.AutoPay.DeleteButton.EditOnly") && AppUtils.hasReadRightForAddress(
                "Billing.AutoPay.EnrollButton.EditOnly"
            )
        ) {
            enroll.show()
            threeDots.show()
        } else {
            enroll.hide()
            threeDots.hide()
        }

        // Both clicks open the same enrolment module.
        enroll.setOnClickListener { openEnrollAutoPay(this) }
        threeDots.setOnClickListener {
            openEnrollAutoPay(this)
        }

        // A missing key reads as an empty string; with no arguments at all, the fields keep their
        // previous values.
        arguments?.let {
            customerNumber = it.getString("EXTRA_CUSTOMER_NUMBER", "")
            postCode = it.getString("EXTRA_POST_CODE", "")
            customerType = it.getString("EXTRA_CUSTOMER_TYPE", "")
            dateOfBirth = it.getString("EXTRA_DOB", "")
            abnNumber = it.getString("EXTRA_ABN_NUMBER", "")
        }

        // Records the open-auto-pay event every time the view is created.
        trackUserBehaviour(
            "Billing",
            "Current Bill",
            "Click_EnrollInAutoPay_OpenAutoPaymentPage",
            "BIL_01_02_07"
        )
    }

    fun openEnrollAutoPay() = openEnrollAutoPay(this)

    /**
     * Ends the auto payment with the given recurring id.
     */
    fun setAutoPaymentStatus(recurringId: String) = viewModel.deleteAutoPay(recurringId)

    /**
     * A request failed on an expired token: [callback] runs again once the connection dialog is
     * answered.
     */
    fun handleTokenRefresh(callback: ActionCallback) = setChildFragmentListener(callback)

    /**
     * Maps an action string to the matching request. A null or unknown action is ignored.
     */
    fun handleAction(action: String?) {
        when (action) {
            "GET_PAYMENT_PROFILE_BY_TOKEN" -> fetchPaymentProfile()
            "GET_DIRECT_DEBIT" -> viewModel.fetchDirectDebit(
                customerNumber, postCode, customerType, dateOfBirth, abnNumber
            )

            "GET_AUTOPAY" -> fetchAutoPay()
            "DELETE_AUTOPAY" -> viewModel.deleteAutoPay(selectedPaymentToken)
        }
    }

    /**
     * Rebuilds the list from scratch and replaces the adapter on each call. Every payment method
     * becomes one module item carrying the current utilityBillingResponse and paymentHelper,
     * either of which may still be null.
     */
    fun setupRecyclerView() {
        val itemList = arrayListOf<Any>()
        val autopay = paymentMethods
        if (autopay.isNotEmpty()) {
            autopay.forEach {
                itemList.add(
                    BillingPageModuleData(
                        it,
                        childFragmentManager,
                        requireContext(),
                        utilityBillingResponse,
                        paymentHelper
                    )
                )
            }
        }

        // A logged-out user gets an extra empty item, and type 16 is registered for it. For
        // example, two payment methods while logged out give three items; logged in they give two.
        if (PreferenceHelper.getBoolean("com.pelnelio.scm.isLogin").not()) {
            itemList.add(EmptyModuleData())
        }

        val registry = ViewTypeRegistry().apply {
            register(12, AutopayEnrolledDelegate(paymentCallback))
            if (PreferenceHelper.getBoolean("com.pelnelio.scm.isLogin").not()) {
                register(16, DisclaimerDelegate(deleteCallback, true))
            }
        }

        val adapter = MixedItemAdapter(itemList, registry)
        binding.rcvDirectDebitDetails.adapter = adapter
    }

    /**
     * Two separate listener instances on the same fragment, one for enrolled rows and one for the
     * disclaimer. They are created at construction, before setupRecyclerView can run.
     */
    private val paymentCallback = AutoPaymentListener(this)
    private val deleteCallback = AutoPaymentListener(this)

    /**
     * Shows only the no-auto-pay card, then fills its address and account lines.
     */
    fun showDirectDebitDetails() {
        binding.llNoAutoPay.root.apply { show() }
        binding.llAutoPayEnrolled.hide()
        binding.rcvDirectDebitDetails.hide()
        bindAddressInfo()
    }

    private fun bindAddressInfo() {
        val address = SessionManager.getServiceAddress()
        // Account type code 1 shows the Home label; every other code shows Work.
        val addressType = if (AppUtils.getAccountTypeCode() == 1) {
            LabelHelper.getResourceLabel(R.string.ML_Home)
        } else {
            LabelHelper.getResourceLabel(R.string.ML_Work)
        }
        binding.llNoAutoPay.root.apply { show() }
        binding.llNotEligibleAutoPay.root.apply { hide() }
        // Uses the same double-rights check as onViewCreated, applied to the enrol button only.
        if (AppUtils.hasReadRightForAddress("Billing.AutoPay.DeleteButton.EditOnly") && AppUtils.hasReadRightForAddress(
                "Billing.AutoPay.EnrollButton.EditOnly"
            )
        ) {
            binding.llNoAutoPay.btnEnrollInAutoPay.show()
        } else {
            binding.llNoAutoPay.btnEnrollInAutoPay.hide()
        }

        // Looks the text views up through the fragment's current view. When the view is gone they
        // are null and both lines are left unset.
        val enrollCard = view?.findViewById<View>(R.id.llNoAutoPay)
        val tvAddress = enrollCard?.findViewById<TextView>(R.id.tvAddress)
        val tvAccount = enrollCard?.findViewById<TextView>(R.id.tvAccount)

        if (tvAddress != null) {
            // Joins the label and the address with a separator, as in "Home - " followed by the
            // address details.
            StringUtils.setJoinedText(addressType, " - ", address?.addressDetails, tvAddress)
        }
        if (tvAccount != null) {
            StringUtils.setJoinedText(
                LabelHelper.getResourceLabel(R.string.ML_Account),
                ": ",
                address?.utilityAccountNumber,
                tvAccount
            )
        }
    }

    /**
     * Passed into every module item that setupRecyclerView builds.
     */
    var utilityBillingResponse: UtilityBillingResponse? = null

    /** The last direct debit details received for the account; null until the lookup answers. */
    var directDebitDetails: DirectDebitDetails? = null
    /**
     * The payment profile handed to each module item; null until assigned.
     */
    var paymentHelper: PaymentProfile? = null

    /**
     * With payment methods present, this only starts the profile request, and the screen changes
     * when the result arrives. With none, it shows the container, hides every panel, then
     * bindAddressInfo shows the no-auto-pay card again, so that card is the one left visible.
     */
    fun updateAutoPayView() {
        if (paymentMethods.size != 0) {
            fetchPaymentProfile()
        } else {
            binding.container.show()
            binding.llNoAutoPay.root.apply { hide() }
            binding.llNotEligibleAutoPay.root.apply { hide() }
            binding.llAutoPayEnrolled.hide()
            binding.rcvDirectDebitDetails.hide()
            bindAddressInfo()
        }
    }

    companion object {

        /** An auto-pay screen with the given arguments. */
        fun newFragmentWithArgs(bundle: Bundle?): AutoPayFragment = AutoPayFragment().apply { arguments = bundle }

        /**
         * The customer extras that the direct debit step 2 reads in onViewCreated.
         */
        fun createBundle(customerNumber: String, postCode: String, customerType: String, dateOfBirth: String, abnNumber: String): Bundle {
            // These keys must match the ones read in onViewCreated, or the fields arrive empty.
            return Bundle().apply {
                putString("EXTRA_CUSTOMER_NUMBER", customerNumber)
                putString("EXTRA_POST_CODE", postCode)
                putString("EXTRA_CUSTOMER_TYPE", customerType)
                putString("EXTRA_DOB", dateOfBirth)
                putString("EXTRA_ABN_NUMBER", abnNumber)
            }
        }

        /**
         * Without a communication listener nothing happens.
         */
        fun openEnrollAutoPay(fragment: AutoPayFragment) {
            fragment.fragmentCommListener?.let { listener ->
                val bundle = Bundle()
                // With no payment method the bundle stays empty; only the first entry is passed on
                // even when several exist.
                fragment.paymentMethods.firstOrNull()?.apply {
                    bundle.putString("payment method method", method)
                    // Only "CD" is sent as CARD; any other type value, including a missing one, is
                    // sent as BANK.
                    if (type.equals("CD")) {
                        bundle.putString("payment method type", "CARD")
                    } else {
                        bundle.putString("payment method type", "BANK")
                    }
                    bundle.putString("payment method date", date)
                    bundle.putString("EXTRA_PAYMENT_CARD_TYPE", cardType)
                    // The method value is stored under two keys: once as the method and once as
                    // the card number.
                    bundle.putString("EXTRA_PAYMENT_CARD_NUMBER", method)
                    bundle.putString("EXTRA_PAYMENT_CARD_ID", paymentToken)
                }
                // Asks the host to open the enrolment module with the bundle, which may be empty.
                listener.showModule(
                    bundle, "ENROLL_AUTO_PAY"
                )
            }
        }
    }

}
