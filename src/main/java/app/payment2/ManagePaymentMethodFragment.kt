/*
 * Shows the account's saved payment methods in a list and acts on the option a user picks for one.
 * initViewModel creates the two view models, and observeViewModel sends each of their results to a
 * numbered PaymentActionHandler case; those handlers can feed the list through updatePaymentList.
 * onViewCreated sets up the list and requests autopay and scheduled payments, and each onResume
 * refetches the auth token for the session account. Card clicks and edits open
 * NewPaymentMethodActivity through the result launcher, while default and delete choices go
 * through dialogs whose confirm buttons are PaymentClickListener2 cases.
 */
package app.payment2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.AccountDetail
import app.payment.adapter.PaymentMethodAdapter
import app.payment.adapter.PaymentMethodListener
import animation.AnimationHolder
import app.billing3.BillingPaymentViewModel2
import app.layout.PaymentMethodBinding
import app.layout.UsageHistoryBinding
import app.media2.ActivityResultDispatcher
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.model.GetScheduledPayment
import com.pelnelio.scm.module.payment_method.view.NewPaymentMethodActivity
import app.decor.SpacingDecoration
import app.cache.sync.LabelHelper
import app.model.contact.PaymentProfile
import app.events.CallbackObserver
import androidx.lifecycle.ViewModelProvider
import login.help.ResponseObserver
import app.ui.util.SessionManager
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.Utility
import app.payment.viewmodel.PaymentMethodViewModel
import androidx.viewbinding.ViewBindings

class ManagePaymentMethodFragment : BaseFragment(), PaymentMethodListener {

    companion object {
        const val REQUEST_NONE = 0
    }

    var animationHolder: AnimationHolder? = null
    var fragmentBinding: UsageHistoryBinding? = null
    /**
     * Set in onCreateView and read in onViewCreated, so onCreateView must run first or the
     * lateinit access throws.
     */
    lateinit var choosePaymentMethodBinding: PaymentMethodBinding
    var paymentMethodAdapter: PaymentMethodAdapter? = null
    /**
     * Both view models are lateinit and assigned in initViewModel, so initUi and
     * refreshPaymentMethods throw if they run before it.
     */
    lateinit var paymentViewmodel: PaymentMethodViewModel
    lateinit var currentViewmodel: BillingPaymentViewModel2
    var defaultPaymentHolder: AccountDetail? = AccountDetail()
    var selectedPaymentMethod: PaymentProfile? = null
    var pendingRefresh = false
    val selectedPosition = -1
    /**
     * Starts empty, so until scheduled payments are stored here no method is treated as backing a
     * scheduled payment on delete.
     */
    var scheduledPayments: java.util.ArrayList<GetScheduledPayment> = java.util.ArrayList()

    override fun getToolbarConfig(): ToolbarConfig {
        val toolbarConfig = createToolbarWithBack(LabelHelper.getLabel(R.string.ML_MYACCOUNT_Lbl_PaymentMode))
        // The back arrow's click is handled by PaymentClickListener2 case 0.
        toolbarConfig.setLeftIcon(
            getString(R.string.scm_arrow_left),
            PaymentClickListener2(this, 0),
            1,
            AppUtils.getStringResource(R.string.go_back)
        )
        return toolbarConfig
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_manage_payment_method, container, false)
        val rootLayout = view as CoordinatorLayout
        // The list is looked up by id, so a layout without rcvPaymentMethod fails here with the
        // resource's full name.
        val paymentMethodList = ViewBindings.findChildViewById<View>(view, R.id.rcvPaymentMethod) as RecyclerView?
        if (paymentMethodList == null) {
            val resourceName = view.resources.getResourceName(R.id.rcvPaymentMethod)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The RecyclerView is exposed as usageHistoryList, which initUi configures and
        // updatePaymentList fills.
        fragmentBinding = UsageHistoryBinding(rootLayout, paymentMethodList, 2)
        choosePaymentMethodBinding = PaymentMethodBinding.bindPaymentMethod(rootLayout)

        return fragmentBinding!!.rootLayout

    }

    override fun onResume() {
        super.onResume()
        // Any running animation is stopped before the refetch, so each return to the screen
        // reloads the methods, starting from the auth token step.
        animationHolder?.stop()
        refreshPaymentMethods()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        animationHolder?.stop()
        // A holder left from an earlier view is stopped before it is replaced, because the new one
        // is bound to the freshly inflated option card.
        animationHolder = AnimationHolder(choosePaymentMethodBinding, choosePaymentMethodBinding.optionView as CardView)
        initUi()
    }

    private fun initUi() {
        val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        val dimen = AppUtils.getDimension(R.dimen.margin_16dp);
        val itemDecoration = SpacingDecoration(dimen, 1);
        fragmentBinding!!.usageHistoryList.addItemDecoration(itemDecoration);
        fragmentBinding!!.usageHistoryList.layoutManager = mLayoutManager;
        hideKeyboard();
        // Autopay and scheduled payments come back on autopayResult and
        // currentViewmodel.scheduledPayments, which go to handler cases 4 and 5.
        paymentViewmodel.profileRepository.fetchAutopay();
        hideKeyboard();
        currentViewmodel.getScheduledPayments();
    }


    /**
     * Registered as a property initializer so it exists before the fragment starts, which
     * registerForActivityResult requires; results go to ActivityResultDispatcher case 11.
     */
    val activityResultLauncher =
         registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultDispatcher(this, 11)::onActivityResult);

    override fun onPaymentOptionSelected(paymentMethod: PaymentProfile, option: String) {
        selectedPaymentMethod = paymentMethod
        k_2.i("ManagePaymentMethodFragment", "onPayment selected")
        // Card click and edit open the same screen with identical arguments. PAYMENT_DEFAULT only
        // asks for confirmation and leaves the change to PaymentClickListener2 case 2. Unknown
        // options do nothing.
        when (option) {
            "PAYMENT_CARD_CLICK" -> { activityResultLauncher.launch(NewPaymentMethodActivity.createIntent(requireContext(), NewPaymentMethodActivity.getBundle(paymentMethod, 1, Utility.getDefaultOption(), 4))) }
            "PAYMENT_EDIT" -> { activityResultLauncher.launch(NewPaymentMethodActivity.createIntent(requireContext(), NewPaymentMethodActivity.getBundle(paymentMethod, 1, Utility.getDefaultOption(), 4))) }
            "PAYMENT_DEFAULT" -> { AlertDialogViews.showCustomAlertView(LabelHelper.getLabel(R.string.ML_SET_DEFAULT_PAYMENT_METHOD), requireActivity(), getLocalizedString(R.string.ML_Make_Default), positiveButtonText = getLocalizedString(R.string.ML_Make_Default), positiveButtonListener = PaymentClickListener2(this, 2), negativeButtonText = getLocalizedString(R.string.ML_OTP_Btn_Cancel)) }
            "PAYMENT_DELETE" -> {
                // A method that backs autopay or a scheduled payment is only warned about, not removed
                val isDefault = selectedPaymentMethod != null && selectedPaymentMethod?.customerRefNum == defaultPaymentHolder?.defaultPaymentRef
                // Any scheduled payment whose token equals the selected customerRefNum counts: for
                // example, tokens [B2, A1] with ref A1 give true.
                val isScheduledPayment = scheduledPayments.any { selectedPaymentMethod != null && it.paymentToken == selectedPaymentMethod?.customerRefNum }

                when {
                    // Checked first, so a method that is both default and scheduled shows the
                    // autopay warning. Both warnings offer only OK, so nothing is removed. If
                    // customerRefNum and defaultPaymentRef are both null, they compare equal and
                    // this branch is taken.
                    isDefault -> AlertDialogViews.showCustomAlertView(getLocalizedString(R.string.ML_EnrolledInAutoPayWarning), requireActivity(), getLocalizedString(R.string.ML_RemovePaymentMethod), positiveButtonText = getLocalizedString(R.string.ML_Others_Span_OK))
                    isScheduledPayment -> AlertDialogViews.showCustomAlertView(getLocalizedString(R.string.ML_ScheduledPaymentWarning), requireActivity(), getLocalizedString(R.string.ML_RemovePaymentMethod), positiveButtonText = getLocalizedString(R.string.ML_Others_Span_OK))
                    else -> AlertDialogViews.showCustomAlertView(getLocalizedString(R.string.ML_RemovePaymentMethodConfirmation), requireActivity(), getLocalizedString(R.string.ML_RemovePaymentMethod), positiveButtonText = getLocalizedString(R.string.ML_Billing_lbl_Remove), positiveButtonListener = PaymentClickListener2(this, 3), negativeButtonText = getLocalizedString(R.string.ML_Common_PopUP_Close))
                }
            }
            else -> { }
        }
    }

    /**
     * Without a stored service address nothing is fetched. Otherwise the request uses the
     * session's user and account numbers with an empty string and false, and its result arrives on
     * authTokenResult, which goes to case 0.
     */
    fun refreshPaymentMethods() {
        hideKeyboard()
        val session = SessionManager.getServiceAddress()

        session?.let { paymentViewmodel.fetchAuthToken(it.userID, it.utilityAccountNumber, it.accountNumber, "", false) }
    }

    override fun showExpiryWarning(it: PaymentProfile) {
        // An expired card gets the expired message even if it is also in its expiry month; a card
        // that is neither shows no dialog.
        if (it.isExpired() || it.isExpiringThisMonth()) {
            val expiryMessage = if (it.isExpired()) {
                LabelHelper.getLabel(R.string.ML_PaymentInfo_ExpiredCardMsg)
            } else {
                LabelHelper.getLabel(R.string.ML_PaymentInfo_ExpiryCardMsg)
            }
            AlertDialogViews.showCustomAlertView(expiryMessage, requireActivity())
        }
    }

    override fun initViewModel() {
        paymentViewmodel = ViewModelProvider(this).get(PaymentMethodViewModel::class.java)
        currentViewmodel = ViewModelProvider(this).get(BillingPaymentViewModel2::class.java)
    }

    override fun observeViewModel() {
        // Each result stream has its own PaymentActionHandler case, 0 to 6, and the handler picks
        // its branch by that number, so changing a number reroutes that result.
        paymentViewmodel.authTokenResult.observe(this, CallbackObserver(PaymentActionHandler(this, 0), 3))
        paymentViewmodel.paymentMethodsResult.observe(this, CallbackObserver(PaymentActionHandler(this, 1), 3))
        paymentViewmodel.updateDefaultCardResult.observe(this, CallbackObserver(PaymentActionHandler(this, 2), 3))
        paymentViewmodel.updatePaymentMethodResult.observe(this, CallbackObserver(PaymentActionHandler(this, 3), 3))
        paymentViewmodel.autopayResult.observe(this, CallbackObserver(PaymentActionHandler(this, 4), 3))
        currentViewmodel.scheduledPayments.observe(this, CallbackObserver(PaymentActionHandler(this, 5), 3))

        // The payment view model's general live data goes to ResponseObserver case 10 rather than
        // to a handler.
        paymentViewmodel.liveData.observe(this, ResponseObserver(this, 10))
        currentViewmodel.liveData.observe(this, CallbackObserver(PaymentActionHandler(this, 6), 3))
    }

    fun updatePaymentList(paymentMethods: java.util.ArrayList<PaymentProfile>) {
        refreshData()
        // The first list creates the adapter and attaches it; later lists replace its items in
        // place and redraw them all.
        if (paymentMethodAdapter==null) {
            paymentMethodAdapter = PaymentMethodAdapter(paymentMethods, this, ConfigHolder(this)).also { fragmentBinding!!.usageHistoryList.adapter = it }
        } else {
            paymentMethodAdapter?.items?.clear()
            paymentMethodAdapter?.items?.addAll(paymentMethods)
            paymentMethodAdapter?.notifyDataSetChanged()
            // Reattaches when the RecyclerView holds another adapter or none, as after the view is
            // inflated again while the adapter field survives.
            if (fragmentBinding!!.usageHistoryList.adapter !== paymentMethodAdapter) fragmentBinding!!.usageHistoryList.adapter = paymentMethodAdapter
        }
    }

    fun trackScreenView() {
        trackUserBehaviour("Account","Payment Information","Click_kebabmenu_DisplayOptions_PaymentInfo", "ACC_01_01_53", "")
    }
}
