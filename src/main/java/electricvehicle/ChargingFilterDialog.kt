/*
 * Shows a full-screen dialog for picking a charger-type filter: All, DC, Level1 or Level2.
 * onCreateView finds each required view in turn and either builds the binding or throws naming the
 * first view it could not find. onViewCreated sets up a toolbar with a back icon, checks the radio
 * button that matches chargerFilter, and wires up the radio group, apply and cancel buttons.
 * applyFilter takes the filter from chargingStationsFragment when one is set, passes it to
 * filterListener, and closes the dialog. binding exists only between onCreateView and
 * onDestroyView.
 */
package electricvehicle

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.billing5.AppHelper2
import app.tasks.ProxyTask
import app.db.dao.DatePickerBinding
import app.faq2.ClickDispatcher
import app.storage.ViewFinder
import app.text.StringResolver
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.flexbox_radiogroup.FlexBoxRadioGroup

class ChargingFilterDialog : BaseDialogFragment() {
    /**
     * Null outside the view's lifetime; every use with !! needs the view to exist.
     */
    private var binding: DatePickerBinding? = null

    /**
     * When set, applyFilter takes the filter from this fragment's filterType instead of keeping
     * chargerFilter.
     */
    var chargingStationsFragment: ChargingStationsFragment? = null

    /**charger filter type */
    var chargerFilter = ""

    /** The filter the dialog opens with, kept in chargerFilter. */
    var chargerType: String
        get() = chargerFilter
        set(value) {
            chargerFilter = value
        }

    /** Told the chosen filter when the filters are applied. */
    var filterListener: ((String) -> Unit)? = null

    /** Applies the chosen filter: keeps it for the next opening, tells filterListener, closes. */
    fun applyFilter() {
        // For example, with chargerFilter "All" and the fragment's filterType "DC", chargerFilter
        // becomes "DC" and the listener gets "DC".
        chargingStationsFragment?.let { chargerFilter = it.filterType }
        filterListener?.invoke(chargerFilter)
        // Dismisses only after the listener has run, so the listener sees the dialog still open.
        dismiss()
    }

    companion object {
        /**
         * A single dialog object created once for the app's lifetime; FilterClickListener reads
         * it.
         */
        val instance: ChargingFilterDialog = ChargingFilterDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No title bar, with the AppTheme style.
        setStyle(
            STYLE_NO_TITLE,
            R.style.AppTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.charging_station_filter_fragment, container, false)
        // missingId always holds the id being looked up, so reaching the throw names the first
        // missing view. For example, if btnApplyFilters is found but btnCancelFilters is not, the
        // message names btnCancelFilters.
        var missingId = R.id.btnApplyFilters
        val btnApplyFilters = ViewFinder.findChildViewById(view, R.id.btnApplyFilters) as SCMButton?
        if (btnApplyFilters != null) {
            missingId = R.id.btnCancelFilters
            val btnCancelFilters = ViewFinder.findChildViewById(view, R.id.btnCancelFilters) as SCMButton?
            if (btnCancelFilters != null) {
                missingId = R.id.charger_type_tv
                val chargerTypeTv = ViewFinder.findChildViewById(view, R.id.charger_type_tv) as SCMTextView?
                if (chargerTypeTv != null) {
                    // The root must be a LinearLayout; it is passed to the binding twice, as the
                    // root and as the container.
                    val layout = view as LinearLayout
                    missingId = R.id.rbAll
                    val rbAll = ViewFinder.findChildViewById(view, R.id.rbAll) as SCMRadioButton?
                    if (rbAll != null) {
                        missingId = R.id.rbDCFast
                        val rbDCFast = ViewFinder.findChildViewById(view, R.id.rbDCFast) as SCMRadioButton?
                        if (rbDCFast != null) {
                            missingId = R.id.rbLevel1
                            val rbLevel1 = ViewFinder.findChildViewById(view, R.id.rbLevel1) as SCMRadioButton?
                            if (rbLevel1 != null) {
                                missingId = R.id.rbLevel2
                                val rbLevel2 = ViewFinder.findChildViewById(view, R.id.rbLevel2) as SCMRadioButton?
                                if (rbLevel2 != null) {
                                    missingId = R.id.rgChargerType
                                    val rgChargerType = ViewFinder.findChildViewById(view, R.id.rgChargerType) as FlexBoxRadioGroup?
                                    if (rgChargerType != null) {
                                        binding = DatePickerBinding(layout, btnApplyFilters, btnCancelFilters, chargerTypeTv, layout,
                                            rbAll, rbDCFast, rbLevel1, rbLevel2, rgChargerType, 5)
                                        return binding!!.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is destroyed.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Sizes the window in onStart, once the dialog exists, to fill the screen both ways.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val toolbarConfig =ToolbarConfig()
        // The back icon uses FilterClickListener with index 1, which dismisses without applying;
        // go_back is its description.
        toolbarConfig.setLeftIcon(StringResolver.getNonNullString(R.string.scm_arrow_left, "GlobalAccess.getGlobalAp\u2026(R.string.scm_arrow_left)"),FilterClickListener(this,1) , 1, AppUtils.getStringResource(R.string.go_back));
        toolbarConfig.setCenterText(2, "Filter")
        toolbarConfig.setToolbarText("Filter");
        // The toolbar is applied only when the context is an Activity.
        if(context is Activity)AppHelper2.applyToolbarConfigToView (context as Activity,toolbarConfig,view)
        // Any other value, such as the starting "", leaves the radio buttons as the layout sets
        // them.
        when (chargerFilter) {
            "Level1" -> {
                (binding!!.rbLevel1 as SCMRadioButton).isChecked=true
            }
            "Level2" -> {
                (binding!!.rbLevel2 as SCMRadioButton).isChecked=true
            }
            "DC" -> {
                (binding!!.rbDCFast as SCMRadioButton).isChecked=true
            }
            "All" -> {
                (binding!!.rbAll as SCMRadioButton).isChecked=true
            }
        }
        (binding!!.rgChargerType as FlexBoxRadioGroup).setOnCheckedChangeListener(ProxyTask(binding!!, 29))
        (binding!!.btnApplyFilters as SCMButton).setOnClickListener(ClickDispatcher(24, binding!!, this))
        (binding!!.btnCancelFilters as SCMButton).setOnClickListener(FilterClickListener(this,0))
    }

}
