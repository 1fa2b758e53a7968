/*
 * Hosts two tabs, the vehicle list and charging stations, and places the matching child fragment
 * in fragmentContainer when a tab is picked. onViewCreated creates one tab per module and tags it
 * with its SCMModule. The selection listener reads that tag back and calls showModule, which finds
 * the tab by moduleId, selects it and adds the fragment. A moduleId with no tab here goes to
 * UiHelper.openModule instead. The binding exists only between onCreateView and onDestroyView, and
 * showModule needs it.
 */
package electricvehicle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.cache.sync.LabelHelper
import app.layout.EvAndChargingBinding
import app.navigation.ModuleHost
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.setupTabLayout
import com.google.android.material.tabs.TabLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.constants.SCMModule
import tablisteners.TabSelectListener

class ElectricVehicleTabFragment : BaseFragment(),ModuleHost {
    var binding: EvAndChargingBinding? = null

    /**
     * Tabs without an SCMModule tag are ignored, and a tagged tab opens its module through
     * showModule.
     */
    private val tabSelectedListener = TabSelectListener { tab ->
        if (tab == null) {
            return@TabSelectListener
        }
        val moduleType = tab.tag as SCMModule?
        if (moduleType != null) {
           showModule(null, moduleType.moduleId)
        }
    }
    override fun showModule(
        msgFormat: Bundle?,
        moduleId: String
    ) {
        val binding = binding!!

        // Scans for the first tab whose tag has the requested moduleId. Untagged tabs or tags of
        // another type fail the safe cast and are skipped.
        var targetTab: TabLayout.Tab? = null
        if (binding.tlEV.tabCount > 0) {
            for (targetIndex in 0..<binding.tlEV.tabCount) {
                val tab = binding.tlEV.getTabAt(
                    targetIndex
                )
                val moduleType =
                    tab?.tag as? SCMModule
                if (moduleType != null) {
                    if (moduleType.moduleId == moduleId) {
                        targetTab = tab
                        break
                    }
                }
            }
        }

        if (targetTab != null) {
            targetTab.select()

            // Create the target fragment
            val fm: FragmentManager = this.childFragmentManager
            // The list fragment gets a new Bundle with any message arguments copied in, so its
            // arguments are never null. The charging-station fragment receives msgFormat as
            // passed, which may be null.
            if ((moduleId == "ELECTRIC_VEHICLE_LIST")) {
                val elF: BaseFragment = ElectricVehicleFragment()
                val args = Bundle()
                if (msgFormat != null) args.putAll(msgFormat)

                elF.arguments = args
                AppUtils.addFragment(
                    fm,
                    R.id.fragmentContainer,
                    elF,
                    "ElectricVehicleFragment",
                    false,
                    true
                )
            } else if (moduleId == "EV_CHARGING_STATION") {
                val elF: BaseFragment = ChargingStationsFragment()
                elF.setArguments(msgFormat)
                AppUtils.addFragment(
                    fm,
                    R.id.fragmentContainer,
                    elF,
                    "EVChargingStationsFragment",
                    false,
                    true
                )
            }
        } else {
            // Without an attached context the request is dropped.
            if (this.context != null) {
                UiHelper.openModule(requireContext(), moduleId, msgFormat)
            }
        }
    }


    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithBack(
            LabelHelper.getResourceLabel(R.string.ML_ELECTRIC_VEHICLE_Title_ElectricVehicle),
            showMore = false
        ).apply{margin = 0F}
    }


    override fun onPostResume() {

    }

    override fun observeViewModel() {

    }

    override fun initViewModel() {

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.ev_and_charging, container, false)
        binding = EvAndChargingBinding.bind(view)
        return view
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held. showModule and onViewCreated use !!
        // and need a live view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!

            // Both modules are built here with only their moduleIds, which puts the list tab first
            // and charging stations second.
            val allowedModules: MutableList<SCMModule> = ArrayList()
            allowedModules.add(SCMModule(moduleId =  "ELECTRIC_VEHICLE_LIST"))
            allowedModules.add(SCMModule(moduleId =  "EV_CHARGING_STATION"))

        for (module in allowedModules) {
            val title = module.title

            binding.tlEV.apply {
                val tab = newTab()
                tab.text = title
                tab.contentDescription = title
                tab.tag = module
                addTab(tab)
            }
        }

        binding.tlEV.setupTabLayout()

        binding.tlEV.addOnTabSelectedListener(this.tabSelectedListener)

        // Open first tab initially
        if (allowedModules.isNotEmpty()) {
           // The first module, the vehicle list, opens without arguments when the view is created.
           showModule(null, allowedModules.first().moduleId)
        }
    }

}
