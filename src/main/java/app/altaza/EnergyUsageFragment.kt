/*
 * Shows the energy usage data screen: onCreateView inflates the layout, checks that its six
 * required views exist and wraps them in an EnergyUsageDataBinding, then onViewCreated fills the
 * meter, from-date and till-date rows with fixed labels and values and gives each row a
 * UsageFilterClickListener. The binding lives only between onCreateView and onDestroyView, and
 * every use of it asserts that it is non-null, so it may be touched only while the view exists.
 * One EnergyUsagePageConfig is shared by all instances through the companion's pageConfig.
 */
package app.altaza

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.layout.EnergyUsageDataBinding
import app.chooser.OptionItem
import app.chooser.OptionItem2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import java.util.Date
import app.layout.TitleRowBinding
import app.stepper.PaymentStepView
import app.ui.util.ModuleHelper
import app.ui.util.setForegroundHighlight
import app.storage.ViewFinder

class EnergyUsageFragment : BaseFragment(), PaymentStepView {
    override val title: String
        get() {
            return "Energy Usage Data"
        }

    fun onPrimaryAction() {
    }

    fun onSecondaryAction() {
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null at any other time; the !!
     * uses in onViewCreated rely on the view already having been created.
     */
    var binding: EnergyUsageDataBinding? = null

    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithBack(
            ModuleHelper.getModuleTitle("USAGE_ENERGY_USAGE_DATA")
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.energy_usage_data_fragment, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.btnDownload
        // Each lookup is nested inside the one before it, so the first view that is missing stops
        // the chain while missingId still holds that view's id.
        val btnDownload = ViewFinder.findChildView(root, R.id.btnDownload) as SCMButton?
        if (btnDownload != null) {
            missingId = R.id.clFromDate
            val clFromDateView = ViewFinder.findChildView<View>(root, R.id.clFromDate)
            if (clFromDateView != null) {
                // Each title row is wrapped with bindSubtitle before the next lookup, so a row is
                // bound only if every view before it was found.
                val clFromDate = TitleRowBinding.bindSubtitle(clFromDateView)
                missingId = R.id.clSelectMeter
                val clSelectMeterView = ViewFinder.findChildView<View>(root, R.id.clSelectMeter)
                if (clSelectMeterView != null) {
                    val clSelectMeter = TitleRowBinding.bindSubtitle(clSelectMeterView)
                    missingId = R.id.clTillDate
                    val clTillDateView = ViewFinder.findChildView<View>(root, R.id.clTillDate)
                    if (clTillDateView != null) {
                        val clTillDate = TitleRowBinding.bindSubtitle(clTillDateView)
                        missingId = R.id.txtGreenButtonSubTitle
                        val txtGreenButtonSubTitle =
                            ViewFinder.findChildView(root, R.id.txtGreenButtonSubTitle) as SCMTextView?
                        if (txtGreenButtonSubTitle != null) {
                            missingId = R.id.txtGreenButtonTitle
                            val txtGreenButtonTitle =
                                ViewFinder.findChildView(root, R.id.txtGreenButtonTitle) as SCMTextView?
                            if (txtGreenButtonTitle != null) {
                                // The cast needs the layout's root to be a CoordinatorLayout; any
                                // other root type throws ClassCastException here, not the
                                // missing-view exception.
                                binding = EnergyUsageDataBinding(
                                    root as CoordinatorLayout,
                                    btnDownload,
                                    clFromDate,
                                    clSelectMeter,
                                    clTillDate,
                                    txtGreenButtonSubTitle,
                                    txtGreenButtonTitle
                                )
                                return binding!!.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if clTillDate is absent,
        // missingId is R.id.clTillDate and the message gives its full resource name.
        throw NullPointerException("Missing required view with ID: ".plus(
            root.resources.getResourceName(missingId)
        ))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the view hierarchy be freed while the fragment instance
        // itself is kept.
        binding = null
    }


    var meterOptions: ArrayList<OptionItem>? = null
    var selectedMeter: OptionItem2? = null

    /** The option last chosen in the meter picker, as its callback (ViewModelObserver 7) keeps it. */
    var selectedPeriod: OptionItem2? = null
    /**
     * Both dates start as the moment the fragment instance is created.
     */
    var fromDate: Date = Date()
    var tillDate: Date = Date()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.clSelectMeter.rootLayout.setForegroundHighlight()
        binding!!.clTillDate.rootLayout.setForegroundHighlight()
        binding!!.clFromDate.rootLayout.setForegroundHighlight()

        binding!!.clSelectMeter.labelText.text = "Select Meter"
        binding!!.clSelectMeter.subtitleText.text = "Electric 888-888-8888"

        binding!!.clFromDate.labelText.text = "From Date"
        binding!!.clFromDate.subtitleText.text = "1 May 2019"
        binding!!.clTillDate.labelText.text = "Till Date"
        binding!!.clTillDate.subtitleText.text = "30 Jun 2019"


        // Runs when the list is null or empty. The new list is empty, so firstOrNull gives null
        // and selectedMeter becomes null.
        if (meterOptions.isNullOrEmpty()) {
            meterOptions = arrayListOf()
            val item = meterOptions!!.firstOrNull()
            selectedMeter = item as OptionItem2?
        }

        // The second argument tells the listener which row it belongs to: 0 for the meter, 1 for
        // the till date and 2 for the from date.
        binding!!.clSelectMeter.rootLayout.setOnClickListener(UsageFilterClickListener(this, 0))
        binding!!.clTillDate.rootLayout.setOnClickListener(UsageFilterClickListener(this, 1))
        binding!!.clFromDate.rootLayout.setOnClickListener(UsageFilterClickListener(this, 2))

    }

    companion object
}

/** The page the energy usage screen opens on: 2 is the About My Home page. */
class EnergyUsagePageConfig(var fragment: Int = 1)

/**
 * Created once with fragment = 1; a value written through pageConfig stays in place for every
 * later fragment.
 */
private val energyUsagePageConfig = EnergyUsagePageConfig()

/**
 * Every EnergyUsageFragment gets this same config object, not a copy.
 */
val EnergyUsageFragment.Companion.pageConfig: EnergyUsagePageConfig
    get() = energyUsagePageConfig
