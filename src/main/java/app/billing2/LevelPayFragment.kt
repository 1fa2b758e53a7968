/*
 * Shows a level-pay screen that requests level-pay data from a view model, binds many layout views
 * into two holder objects and fills in address, account and amount text. The fragment base drives
 * the order: initViewModel creates the view model, observeViewModel links its LiveData streams to
 * indexed observers, onCreateView inflates and binds the layout, and onViewCreated sends requests,
 * sets text and styles and attaches click listeners. Action strings passed to handleAction are
 * turned into view-model calls. Every view-model call goes through a safe call, so nothing is
 * requested until initViewModel has run.
 */
package app.billing2

import app.billing.Bill
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.SCMButton
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.cache.sync.LabelHelper
import app.layout.SummaryScreenBinding
import app.layout.FormBinding
import app.billing3.LevelPayViewModel
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.getCurrencyFormat
import app.ui.util.resolveThemeColor
import app.ui.util.setClickableSpan
import app.drawable.DrawableBuilder
import app.mediapicker.DispatchObserver
import androidx.lifecycle.ViewModelProvider

class LevelPayFragment : BaseFragment(), DialogCallback {
    /**
     * Must be set before "LEVEL_PAY_UN_ENROLL" reaches handleAction, because that branch reads it
     * with !! and throws NullPointerException when it is null.
     */
    var pendingUnEnrollId: Int? = null
    var viewModel: LevelPayViewModel? = null
    /**
     * Set only in onCreateView; reading it or bottomSheetBinding before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FormBinding
    lateinit var bottomSheetBinding: SummaryScreenBinding
    var fullTextView: TextView? = null
    var showAmountView: TextView? = null
    var entries: ArrayList<Bill>? = null
    /**
     * Appended after the currency format in onViewCreated, so the amount field shows the currency
     * format followed by 0 until this changes.
     */
    var amountValue: String = "0"
    var eventHandler: LevelPayBottomSheet? = null
    override fun getToolbarConfig(): ToolbarConfig {
        return buildToolbarConfig(LabelHelper.getResourceLabel(R.string.ML_LevelPlay_Heading))
    }

    override fun initViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance is
        // returned across configuration changes.
        viewModel = ViewModelProvider(this).get(LevelPayViewModel::class.java)
    }

    /**
     * Each response stream gets its own LevelPayObserver, told apart by index 0 to 4, so
     * reordering these indexes changes which handler sees which response.
     */
    override fun observeViewModel() {
        viewModel?.levelPayLiveData?.observe(
            this,
            FunctionObserver(LevelPayObserver(this, 0), 9)
        )

        viewModel?.enrollLiveData?.observe(
            this,
            FunctionObserver(LevelPayObserver(this, 1), 9)
        )
        viewModel?.levelPayStatusLiveData?.observe(
            this,
            FunctionObserver(LevelPayObserver(this, 2), 9)
        )
        viewModel?.unEnrollLiveData?.observe(
            this,
            FunctionObserver(LevelPayObserver(this, 3), 9)
        )
        viewModel?.levelPayBillsLiveData?.observe(
            this,
            FunctionObserver(LevelPayObserver(this, 4), 9)
        )


        // This stream uses a DispatchObserver with index 7 instead of a LevelPayObserver.
        viewModel?.liveData?.observe(this, DispatchObserver(this, 7))
    }

    /**
     * A null or unknown type matches no branch and does nothing; each known branch hides the
     * keyboard before it sends its request.
     */
    fun handleAction(type: String?) {
        when (type) {
            "LEVEL_PAY" -> {
                hideKeyboard()
                viewModel?.fetchAverageBill()
            }

            "LEVEL_PAY_ENROLL" -> {
                hideKeyboard()
                viewModel?.enrollLevelPay()
            }
            "LEVEL_PAY_UN_ENROLL"-> {
                hideKeyboard()
                viewModel?.unenrollLevelPay(pendingUnEnrollId!!)
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and attachToRoot false; the root must be a CoordinatorLayout, or
        // the cast below throws ClassCastException.
        val view =
            inflater.inflate(R.layout.fragment_level_pay, null as ViewGroup?, false)!!.apply {

                // Arguments are positional and must follow FormBinding's constructor order; a
                // missing id fails at once with its resource name instead of leaving a null field.
                binding = FormBinding(
                    this as CoordinatorLayout,
                    requireChildView(R.id.accountAddressAndAccountNumber),
                    requireChildView(R.id.accountNumber),
                    requireChildView(R.id.btnEnroll),
                    requireChildView(R.id.btnUnEnroll),
                    requireChildView(R.id.cvLevelPay),
                    requireChildView(R.id.enrolledMessage),
                    requireChildView(R.id.itvCancel),
                    requireChildView(R.id.llEnrolled),
                    requireChildView(R.id.llLevelPay),
                    requireChildView(R.id.llLevelPayAmount),
                    requireChildView(R.id.llLevelPayError),
                    requireChildView(R.id.rlLevelPayError),
                    requireChildView(R.id.tvLevelPayAmount),
                    requireChildView(R.id.tvLevelPayAmountHeader),
                    requireChildView(R.id.tvLevelPayError),
                    requireChildView(R.id.tvLevelPayMessage),
                    requireChildView(R.id.tvLevelPayText),
                    requireChildView(R.id.tvLevelPayTextFull),
                    requireChildView(R.id.tvShowMyEppAmount),
                )

                // btnUnEnroll and tvLevelPayAmountHeader are looked up again here, and
                // findViewById returns the first match in the tree, so both holders get the same
                // view for each of those ids.
                bottomSheetBinding = SummaryScreenBinding(
                    this,
                    requireChildView<SCMButton>(R.id.btnBottomEnroll),
                    requireChildView<SCMButton>(R.id.btnCancel),
                    requireChildView(R.id.btnUnEnroll),
                    requireChildView(R.id.cb_accept_terms),
                    requireChildView(R.id.cvLevelPayBottomSheet),
                    requireChildView(R.id.itvClose),
                    requireChildView(R.id.layLegends),
                    requireChildView(R.id.levelPayChart),
                    requireChildView(R.id.llConfirmLevelPayEnrollment),
                    requireChildView(R.id.llLevelPayAmountIndicator),
                    requireChildView(R.id.llLevelPayBottomSheet),
                    requireChildView(R.id.llLevelPayDifference),
                    requireChildView(R.id.llRememberMe),
                    requireChildView(R.id.tvLevelPayAmountHeader),
                    requireChildView(R.id.tvLevelPayAmountinCurrency),
                    requireChildView(R.id.tvLevelPayEnrollHeading),
                    requireChildView(R.id.tvLevelPaySubHeadingTwo),
                    requireChildView(R.id.tvLevelsubHeading1),
                    requireChildView(R.id.tvNoUsageData),
                    requireChildView(R.id.tvTermsAndConditions),
                )
            }
        return binding.root

    }

    // Looks up a view the layout must contain and fails with its resource name when it is missing
    private fun <T : View> View.requireChildView(id: Int): T =
        findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    /**
     * Runs after onCreateView, so binding is already set; both requests fire each time the view is
     * created, and their results come back through the observers registered in observeViewModel.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        hideKeyboard()
        viewModel?.fetchAverageBill()
        hideKeyboard()
        viewModel?.enrollLevelPay()
        val businessText = LabelHelper.resolveLabel(getString(R.string.Billing_LevelPay_Business))
        val plpan = LabelHelper.resolveLabel(getString(R.string.Billing_LevelPay_Plan))
        val monthlyPlan = LabelHelper.resolveLabel(getString(R.string.Billing_LevelPay_MonthlyPlan))
        val paymentPlan = LabelHelper.resolveLabel(getString(R.string.Billing_LevelPay_Payment))
        val equalMeter = LabelHelper.resolveLabel(getString(R.string.Billing_LevelPay_EqualMeter))
        val periodically = LabelHelper.resolveLabel(getString(R.string.Billing_LevelPay_Periodically))
        val settlingUp = LabelHelper.resolveLabel(getString(R.string.Billing_LevelPay_settlingup))
        val electricity = LabelHelper.resolveLabel(getString(R.string.Billing_LevelPay_Electricity))
        val electricityDifference =
            LabelHelper.resolveLabel(getString(R.string.Billing_LevelPay_ElectricityDiff))
        val noServiceCharge =
            LabelHelper.resolveLabel(getString(R.string.Billing_LevelPay_no_service_charge))

        val eppString = StringBuilder()
        eppString.append(businessText)
        eppString.append("\n")
        eppString.append(plpan)
        eppString.append("\n\n")
        eppString.append(monthlyPlan)
        eppString.append("\n\n").append(paymentPlan)
        eppString.append("\n\n").append(equalMeter)
        eppString.append("\n\n").append(periodically)
        eppString.append("\n\n").append(settlingUp)
        eppString.append("\n\n\u2022 ").append(electricity)
        eppString.append("\n\n\u2022 ").append(electricityDifference)
        eppString.append("\n\n").append(noServiceCharge)
        val sourceString = eppString.toString()
        fullTextView?.text = sourceString

        this.view?.findViewById<SCMTextView>(R.id.tvLevelPayText)
        // These lookups use the view returned from onCreateView, which contains both ids because
        // requireChildView checked them.
        fullTextView = this.view?.findViewById(R.id.tvLevelPayTextFull)
        showAmountView = this.view?.findViewById(R.id.tvShowMyEppAmount)
        val myLevelPayAmount = getLocalizedString(R.string.ML_Show_LevelPay_Amount)
        // The !! cannot fail here in practice, because onCreateView already required
        // tvShowMyEppAmount.
        val amountViewGlance: TextView = showAmountView!!
        // The whole label is both the text and the clickable part, so a tap anywhere on it goes to
        // ActionHandler with index 1.
        setClickableSpan(
            amountViewGlance,
            myLevelPayAmount,
            myLevelPayAmount,
            ActionHandler(this, 1)
        )

        // A customerType of exactly "1" picks the Home label; any other value, or a null service
        // address, picks Work.
        val mlLabel =
            if (SessionManager.getServiceAddress()?.customerType == "1") LabelHelper.getResourceLabel(R.string.ML_Home) else LabelHelper.getResourceLabel(
                R.string.ML_Work
            )
        // A null service address shows as the text null after the label, e.g. "Work - null".
        binding?.addressText?.text =
            "$mlLabel - ${SessionManager.getServiceAddress()?.toString()}"

        val accountNumberLabel =
            "${LabelHelper.getResourceLabel(R.string.ML_Account)}: ${SessionManager.getServiceAddress()?.utilityAccountNumber}"
        binding?.accountNumberText?.text = accountNumberLabel

        binding?.levelPayAmountText?.text = getCurrencyFormat() + amountValue

        val unEnrollButton = binding?.unEnrollButton
        // Outlined style for the unenroll button: rounded corners of 10, theme background fill and
        // a stroke 4 wide in the button color.
        val drawableBuilder = DrawableBuilder()
        drawableBuilder.properties.shape = 0
        drawableBuilder.cornerRadius(10)
        val context: Context = requireContext()
        drawableBuilder.properties.solidColor = resolveThemeColor(context, R.attr.uiBackgroundColor)
        val properties = drawableBuilder.properties
        // Color.parseColor throws IllegalArgumentException if UiHelper.getButtonColor returns a
        // string it cannot parse; the same holds for the text color below.
        properties.strokeColor = Color.parseColor(UiHelper.getButtonColor())
        properties.strokeWidth = 4
        unEnrollButton?.background = drawableBuilder.build()
        binding?.unEnrollButton?.setTextColor(
            Color.parseColor(
                UiHelper.getButtonColor()
            )
        )

        // Index 0 marks the enroll button and index 1 the unenroll button inside
        // LevelPayClickListener2.
        binding?.enrollButton?.setOnClickListener(LevelPayClickListener2(this, 0))
        binding?.unEnrollButton?.setOnClickListener(LevelPayClickListener2(this, 1))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }


}
