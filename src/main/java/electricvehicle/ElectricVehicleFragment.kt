/*
 * Shows the user's electric vehicles and lets them enrol more through a multi-select picker. Three
 * view model streams are observed through ElectricVehicleCallback instances, which write
 * vehicleList, electricVehicles, pickerItems, selectedItems and currentEvId back into this
 * fragment and toggle its views, while onApiResponse turns tag strings into view model requests.
 * The binding exists only between onCreateView and onDestroyView, and the binding!! reads throw
 * outside that window.
 */
package electricvehicle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.option.OptionBase
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.intellismart.mgvcl.databinding.FragmentElectricVehicleBinding
import app.decor.SpacingDecoration
import app.menu.ModuleAdapterDelegate
import app.cache.sync.LabelHelper
import app.billing5.showActivitySnackbar
import app.service.VehicleModuleData
import androidx.lifecycle.ViewModelProvider
import app.ui.util.AppUtils
import app.ui.util.ModuleHelper
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.show
import vehicle.ElectricVehicle
import vehicle.MasterVehicle
import app.electricvehicle.ElectricVehicleViewModel

class ElectricVehicleFragment : BaseFragment() {
    var binding: FragmentElectricVehicleBinding? = null

    /**
     * Set by the type 0 callback; null until a list arrives, which setupRecyclerView treats as
     * empty.
     */
    var vehicleList: ArrayList<ElectricVehicle>? = null

    /**
     * Catalogue from the type 1 callback; replaced, and the previous list cleared, each time the
     * picker opens.
     */
    var electricVehicles: ArrayList<MasterVehicle>? = null
    val pickerItems = ArrayList<OptionBase>()
    var selectedItems = ArrayList<OptionBase>()
    var currentEvId: String = ""
    /**
     * Alias for selectedItems; reads and writes go to the same field.
     */
    var selectedEvList: ArrayList<OptionBase>
        get() = selectedItems
        set(value) {
            selectedItems = value
        }
    /**
     * Alias for currentEvId, the value passed to addOrUpdateElectricVehicle.
     */
    var evIds: String
        get() = currentEvId
        set(value) {
            currentEvId = value
        }

    lateinit var viewModel: ElectricVehicleViewModel
    /**
     * Passed to every ModuleAdapterDelegate built in setupRecyclerView, so all adapters share this
     * one instance.
     */
    val observer = TargetHolder(this)

    override fun initViewModel() {

            viewModel = ViewModelProvider(this).get(
                ElectricVehicleViewModel::class.java
            )

    }
    override fun observeViewModel() {

                // The number given to each callback picks its branch: 0 for the user's vehicles, 1
                // for the picker catalogue, 2 for add or update results, which must be strings.
                viewModel.electricVehicles.observe(
                    this,
                    ElectricVehicleCallback(this, 0)
                )
                viewModel.masterVehicles.observe(
                    this,
                    ElectricVehicleCallback(this, 1)
                )
                viewModel.addUpdateResult.observe(
                    this,
                    ElectricVehicleCallback(this, 2)
                )
                viewModel.liveData.observe(this) {
                    // A non-string value becomes null and matches no tag.
                    onApiResponse(it as? String)
                }

    }
    fun onApiResponse(mTag: String?) {
        // Unknown or null tags do nothing; each known tag hides the keyboard before starting its
        // request.
        when (mTag) {
            "GET_ELECTRIC_VEHICLE" -> {
                hideKeyboard()
                viewModel.fetchElectricVehicles()

            }
            "GET_ALL_ELECTRIC_VEHICLE" -> {
                hideKeyboard()
                viewModel.fetchMasterVehicles()
            }
            "ADD_UPDATE_ELECTRIC_VEHICLE" -> {
                hideKeyboard()
                // Sends currentEvId as it stands at call time; opening the picker resets it to an
                // empty string.
                viewModel.addOrUpdateElectricVehicle(currentEvId)
            }
        }

    }
    override fun getToolbarConfig(): ToolbarConfig {

            return createToolbarWithBack(
                ModuleHelper.getModuleTitle("ELECTRIC_VEHICLE"),
            ).apply {
                elevation = 0f
            }

    }
    /**
     * Only hides, never shows, so callers run it after any code that shows these buttons.
     */
    fun updateAddButtonVisibility() {
        if (!AppUtils.hasReadRightForAddress("EV.AddEVButton.EditOnly")) {
            binding!!.clNoElectricVehicles.btnEnrollEv.hide()
            binding!!.btnAddEV.hide()
        }
    }

    /**
     * Redraws the vehicle list after the picker's selection is taken.
     */
    fun refreshSelectedEvs() = setupRecyclerView()

    fun setupRecyclerView() {
        // A null vehicleList yields an empty adapter rather than none.
        val list = vehicleList?.map { VehicleModuleData(it) } ?: emptyList()

            val registry = ViewTypeRegistry().apply {
                register(1, ModuleAdapterDelegate(observer))

            }
        // A new adapter is built on every call, replacing the previous one.
        val adapter = MixedItemAdapter(ArrayList(list), registry)

        binding!!.rcvElectricVehicle.adapter = adapter

    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Only an OK result for request code 1003 switches to the list container and reapplies the
        // toolbar.
        if (resultCode == Activity.RESULT_OK && requestCode == 1003) {
            binding!!.clElectricVehicles.show()
            binding!!.clNoElectricVehicles.root.hide()
            applyToolbar()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val b = FragmentElectricVehicleBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The flag is static state on ElectricVehicleDetailFragment; clearing it below shows the
        // snackbar once each time it is set.
        if (ElectricVehicleDetailFragment.enabled) {

                showActivitySnackbar(
                    requireActivity(),
                    getLocalizedString(R.string.ML_Vehicle_Remove).replace(
                        "<EV_name>",
                        ElectricVehicleDetailFragment.defaultText
                    ),
                    -1
                )

            ElectricVehicleDetailFragment.enabled=false
        }
        hideKeyboard()
        // setupRecyclerView below draws whatever vehicleList holds at this point; the type 0
        // callback redraws it when a list is delivered.
        viewModel.fetchElectricVehicles()
        setupRecyclerView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {

        binding!!.clNoElectricVehicles.run {
            icIcon.text = getString(R.string.scm_ev)

                tvTitle.text = LabelHelper.getResourceLabel(R.string.ML_ELECTRIC_VEHICLE_Title_ElectricVehicle).uppercase()
                tvTitleDesc.text = LabelHelper.getResourceLabel(R.string.ml_ev_text)
                btnEnrollEv.text = getLocalizedString(R.string.ML_CommonAdd)



        }
        // Disable the enroll button while the vehicle list loads
        binding!!.clNoElectricVehicles.btnEnrollEv.setOnClickListener {
            // Disabling guards against repeated taps; only the empty-list branch of the type 0
            // callback turns it back on, the picker path never does.
            binding?.clNoElectricVehicles?.btnEnrollEv?.isEnabled = false
            hideKeyboard()
            viewModel.fetchMasterVehicles()
        }

        binding!!.btnAddEV.setOnClickListener {
            // Disables the enroll button, not this one, then starts the same picker flow.
            binding?.clNoElectricVehicles?.btnEnrollEv?.isEnabled = false
            hideKeyboard()
            viewModel.fetchMasterVehicles()
        }

        binding!!.btnViewChargingStations.setOnClickListener(ElectricVehicleClickListener2(this, ElectricVehicleClickListener2.Register))



        binding!!.rcvElectricVehicle.run {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(
                SpacingDecoration(
                    UiHelper.getDimensionPixels(R.dimen.margin_24dp),
                    1
                )
            )

        }
    }

    companion object {
        const val INITIAL_STATE = 0

    }

}
