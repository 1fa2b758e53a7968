/*
 * Shows the user's saved payment methods in a list and picks which action buttons appear, based on
 * how the screen was opened. initViewModel creates the view model, and observeViewModel registers
 * three PaymentObserver instances on its method list, auth token and error results. The list
 * observer refills paymentMethods and calls populateList, which sets the adapter and the empty
 * message. onCreateView builds the binding by hand, onViewCreated wires the buttons to click
 * listeners and requests a token through updateCardNumber, and onDestroyView drops the binding.
 */
package app.payment2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.layout.FragmentChoosePaymentMethodBinding
import app.decor.SpacingDecoration
import app.layout.PaymentMethodBinding
import app.model.contact.PaymentProfile
import app.payment.adapter.PaymentMethodListener
import app.payment.item.PaymentMethodItemListener
import app.payment.viewmodel.PaymentMethodViewModel
import app.ui.util.SessionManager
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.ViewClickListener
import ui.modules.MultiTypeAdapter
import app.ui.util.AppUtils
import app.ui.util.hide
import app.ui.util.show
import androidx.lifecycle.ViewModelProvider
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.payment_method.view.PaymentMethodActivity
import model.PaymentOpenMode

open class PaymentMethodFragment:
    BaseFragment(), PaymentMethodItemListener {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * PaymentObserver clears and refills this list, and populateList hands this same list object
     * to the adapter.
     */
    val paymentMethods = arrayListOf<PaymentProfile>()
    /**
     * Holds the last token string saved by the token observer; it starts empty and onViewCreated
     * passes it to updateCardNumber.
     */
    var cardNumber=""
    /**
     * Set only in initViewModel; because the property is lateinit, reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var paymentViewModel : PaymentMethodViewModel
    private var _binding: FragmentChoosePaymentMethodBinding? = null;
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Set in onAttach, and PaymentClickListener launches screens through it; it stays null when
     * neither the parent fragment nor the context implements PaymentMethodListener.
     */
    var listener: PaymentMethodListener? = null

    /**
     * Acts only when the host activity implements PaymentMethodListener, and then treats it as a
     * PaymentMethodActivity to call selectPaymentMethod with false.
     */
    override fun onPaymentMethodOptionSelected(paymentMethod: PaymentProfile, option: String) {
        if (getActivity() is PaymentMethodListener) {
            val paymentListener = getActivity() as? PaymentMethodListener
            if (paymentListener != null) {
                (paymentListener as PaymentMethodActivity).selectPaymentMethod(paymentMethod, false)
            }
        }
    }

    override fun getToolbarConfig(): ToolbarConfig  = createToolbarWithBack(
        LabelHelper.getLabel(R.string.ML_SelectPaymentMethod))
    fun getToolbarConfigPlaceholder() {
    }
    override fun observeViewModel() {
        // These type codes must match the branches in PaymentObserver: 0 is the method list, 1 is
        // the auth token, and 2 falls into its error branch. Because the fragment is passed as the
        // owner, the observers follow the fragment's lifecycle, not the view's.
        paymentViewModel.paymentMethodsResult.observe(this,
            PaymentObserver(this, 0))
        paymentViewModel.authTokenResult.observe(this,
            PaymentObserver(this, 1))
        paymentViewModel.liveData.observe(this, PaymentObserver(this, 2))
    }

    override fun initViewModel() {
        paymentViewModel=ViewModelProvider(this).get(PaymentMethodViewModel::class.java)
    }
    /**
     * Requests a token only when the session has a current service address; with none, nothing is
     * sent and no token result arrives. The result comes back through the type 1 observer.
     */
    fun updateCardNumber(str:String){
        val currentServiceAddress = SessionManager.currentServiceAddress()
        if (currentServiceAddress != null) {
            paymentViewModel.fetchAuthToken(currentServiceAddress.userID,currentServiceAddress.utilityAccountNumber, currentServiceAddress.accountNumber, str, true)
        }
    }

    override fun onPaymentMethodClicked(paymentMethod: PaymentProfile) {
    }

    /**
     * Runs after each list or matching error result. It shows the no-card message for an empty
     * list and hides it otherwise, then sets a new adapter over paymentMethods.
     */
    fun populateList() {
        var divider = AppUtils.getDimension(R.dimen.margin_2dp)
        val itemDecoration = SpacingDecoration(divider,1)
        binding.rcvPaymentMethod.addItemDecoration(itemDecoration)
        // An empty list shows the no-card message.
        if (paymentMethods.size==0){
            show(binding.nocardAdded)
        } else {
            hide(binding.nocardAdded)
        }
        // The cast does not copy the list, so the adapter shows the same object that
        // PaymentObserver refills.
        binding.rcvPaymentMethod.adapter = MultiTypeAdapter(paymentMethods as ArrayList<Any>, this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A parent fragment that implements PaymentMethodListener takes precedence over the
        // hosting context; if neither implements it, listener keeps its previous value.
        if (parentFragment is PaymentMethodListener){
            listener = parentFragment as PaymentMethodListener
        }
        else if (context is PaymentMethodListener){
            listener = context as PaymentMethodListener
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_choose_payment_method, container, false)
        // Each required view is looked up in turn, and the first one missing stops the nested
        // chain at its matching throw, whose message names that view's resource id. A layout
        // without btnAddANewPaymentMethod, for example, fails at the outermost throw. The root
        // view must also be a CoordinatorLayout for the cast below.
        ViewFinder.find<SCMTextView>(view, R.id.btnAddANewPaymentMethod)?.let { btnAddANewPaymentMethod ->
            ViewFinder.find<SCMTextView>(view, R.id.btnChooseANewPaymentMethod)?.let { btnChooseANewPaymentMethod ->
                ViewFinder.find<SCMTextView>(view, R.id.btnChooseNewPaymentMethod)?.let { btnChooseNewPaymentMethod ->
                    ViewFinder.find<SCMButton>(view, R.id.btnContinue)?.let { btnContinue ->
                        ViewFinder.find<SCMTextView>(view, R.id.btnManagePaymentMethod)?.let { btnManagePaymentMethod ->
                            ViewFinder.find<IconTextView>(view, R.id.infoIcon)?.let { infoIcon ->
                                ViewFinder.find<SCMTextView>(view, R.id.nocardAdded)?.let { nocardAdded ->
                                    ViewFinder.find<NestedScrollView>(view, R.id.paymentMethodContainer)?.let { paymentMethodContainer ->
                                        ViewFinder.find<RecyclerView>(view, R.id.rcvPaymentMethod)?.let { rcvPaymentMethod ->
                                            val binding = FragmentChoosePaymentMethodBinding(
                                                view as CoordinatorLayout,
                                                btnAddANewPaymentMethod,
                                                btnChooseANewPaymentMethod, btnChooseNewPaymentMethod,
                                                btnContinue, btnManagePaymentMethod, infoIcon,
                                                nocardAdded, paymentMethodContainer, rcvPaymentMethod
                                            )
                                            // Stored so that onViewCreated and later calls can
                                            // reach the views through the binding getter.
                                            this._binding = binding
                                            PaymentMethodBinding.bindPaymentMethod(binding.getRoot())
                                            return binding.getRoot()
                                        }
                                        throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.rcvPaymentMethod)))
                                    }
                                    throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.paymentMethodContainer)))
                                }
                                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.nocardAdded)))
                            }
                            throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.infoIcon)))
                        }
                        throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.btnManagePaymentMethod)))
                    }
                    throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.btnContinue)))
                }
                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.btnChooseNewPaymentMethod)))
            }
            throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.btnChooseANewPaymentMethod)))
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.btnAddANewPaymentMethod)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this._binding=null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The click type codes match PaymentClickListener: the choose and add buttons both start a
        // new method, manage opens the manage screen, and the info icon shows the other-payments
        // alert.
        binding.btnContinue.setOnClickListener(ViewClickListener(18))
        binding.btnChooseNewPaymentMethod.setOnClickListener(PaymentClickListener(this, 0))
        binding.btnManagePaymentMethod.setOnClickListener(PaymentClickListener(this, 1))
        binding.btnAddANewPaymentMethod.setOnClickListener(PaymentClickListener(this, 2))
        binding.infoIcon.setOnClickListener(PaymentClickListener(this, 3))
        val context = getContext()
        binding.rcvPaymentMethod.layoutManager = LinearLayoutManager(context)
       var divider = AppUtils.getDimension(R.dimen.margin_16dp)
        val itemDecoration = SpacingDecoration(divider,1)
        binding.rcvPaymentMethod.addItemDecoration(itemDecoration)

        hideKeyboard()

        val arguments = getArguments()
        val paymentMode = arguments
        // Disabled only when arguments exist and their PAYMENT_DATE int is 3; when the key is
        // absent, Bundle.getInt returns 0, so the button stays enabled.
        binding.btnChooseNewPaymentMethod.setEnabled(!(paymentMode != null && paymentMode.getInt(
            "com.pelnelio.scm.PAYMENT_DATE") == 3))
        // Starts the token request with the current cardNumber, which is empty on a first visit.
        updateCardNumber(cardNumber)
        // Stays hidden until the list result arrives and populateList decides.
        hide(binding.nocardAdded)
        val paymentMode1 = (arguments)
        // The three mode-2 cases all show the choose button and hide manage and continue. Open
        // mode 2 also shows the info icon and labels the button as a new payment method, while
        // open mode 1 and any other open mode label it for adding a payment method.
        if (PaymentOpenMode.getMode(paymentMode1) == 2 && PaymentOpenMode.getOpenMode(paymentMode1)==2) {
            show(binding.btnChooseNewPaymentMethod)
            show(binding.infoIcon)
            binding.btnChooseNewPaymentMethod.setText(getLocalizedString(R.string.ML_NewPaymentMethod))
            AppUtils.underlineText(binding.btnChooseNewPaymentMethod)
            hide(binding.btnManagePaymentMethod)
            hide(binding.btnContinue)
        } else if (PaymentOpenMode.getMode(paymentMode1) == 2 && PaymentOpenMode.getOpenMode(paymentMode1)==1) {
            show(binding.btnChooseNewPaymentMethod)
            binding.btnChooseNewPaymentMethod.setText(getLocalizedString(R.string.ml_add_payment_method))
            AppUtils.underlineText(binding.btnChooseNewPaymentMethod)
            hide(binding.btnManagePaymentMethod)
            hide(binding.btnContinue)
        } else if (PaymentOpenMode.getMode(paymentMode1) == 2) {
            show(binding.btnChooseNewPaymentMethod)
            binding.btnChooseNewPaymentMethod.setText(getLocalizedString(R.string.ml_add_payment_method))
            AppUtils.underlineText(binding.btnChooseNewPaymentMethod)
            hide(binding.btnManagePaymentMethod)
            hide(binding.btnContinue)
        }

        // Swaps the choose button for the add button only in mode 1 with sub-action 3, and only
        // when the open mode allows it. Null arguments or a missing key also count as sub-action
        // 3, through the default. Open modes 1 and 3 need their matching read right, and open
        // modes 0 and 2 need none. For example, mode 1, sub-action 3 and open mode 3 without the
        // text-to-pay right go to the else branch.
        if (PaymentOpenMode.getMode(paymentMode1)==1 &&
            (paymentMode1 == null || paymentMode1.getInt(
            "com.pelnelio.scm.EXTRA_SUB_ACTION", 3
        )==3) &&
            (((PaymentOpenMode.getOpenMode(paymentMode1)==1) && AppUtils.hasReadRightForAddress("Billing.AutoPay.AddPaymentButton.EditOnly"))
            || ((PaymentOpenMode.getOpenMode(paymentMode1)==3) && AppUtils.hasReadRightForAddress("TextToPay.AddPaymentButton.EditOnly"))
            || ((PaymentOpenMode.getOpenMode(paymentMode1)==0) || PaymentOpenMode.getOpenMode(paymentMode1)==2))) {
            hide(binding.btnChooseNewPaymentMethod)
            show(binding.btnAddANewPaymentMethod)
            AppUtils.underlineText(binding.btnAddANewPaymentMethod)
        } else {
            // Every other case, mode 2 included, ends with the choose button shown and the add
            // button hidden, so this block decides the final state of those two buttons.
            show(binding.btnChooseNewPaymentMethod)
            hide(binding.btnAddANewPaymentMethod)
        }
    }
}
