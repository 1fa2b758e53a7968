/*
 * Hosts the smart-home screen. onCreateView inflates the layout, binds each required child view by
 * hand into a ViewSwitcherBinding and throws if any is missing. onViewCreated sets the add
 * buttons' visibility from a read right, fills the empty-state card's texts, wires both buttons to
 * SmartHomeClickListener and starts a device fetch. Three SmartHomeObserver instances, registered
 * in observeViewModel, receive the view model's results and write into the shared fields
 * selectedThermostat, deviceTypeList and selectedDevices. The binding field is set in onCreateView
 * and cleared in onDestroyView, so code that reads it with !! must run between those two calls.
 */
package app.smarthome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import app.smarthome2.SmartHomeViewModel
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.ModuleHelper
import app.ui.util.AppUtils
import app.ui.util.getModuleTitle
import app.ui.util.show
import app.ui.util.hide
import app.efficiency.report.IntentFactory
import app.layout.EnrollCardBinding
import app.layout.ViewSwitcherBinding
import app.smarthome.model.ActionOwner
import app.smarthome.model.DeviceType
import app.smarthome.model.ThermostatData
import androidx.viewbinding.ViewBindings
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton

class SmartHomeFragment : BaseFragment() {

    companion object {
        const val TAG = "SmartHomeFragment"

        @JvmField
        val FACTORY = IntentFactory(
            17,
            0,
        )
    }

    /**
     * Last ThermostatData delivered by the type-0 observer; the type-1 observer matches DB results
     * against its devices and matches nothing while it is null.
     */
    @JvmField
    var selectedThermostat: ThermostatData? = null

    @JvmField
    var viewModel: SmartHomeViewModel? = null

    @JvmField
    var binding: ViewSwitcherBinding? = null

    /**
     * Refilled by the type-0 observer with every device of the current thermostat, each reset to
     * unselected.
     */
    @JvmField
    val deviceTypeList = ArrayList<DeviceType>()

    @JvmField
    val deviceSelection = ActionOwner()

    /**
     * Devices of selectedThermostat whose names appear in the DB response; rebuilt on each type-1
     * update and shown in the list.
     */
    @JvmField
    val selectedDevices = ArrayList<DeviceType>()

    /**
     * Passed to the list adapter by the type-1 observer; showItemSelectionDialog builds its own
     * separate instance for the dialog.
     */
    @JvmField
    val selectionListener = AccountModule(this)

    override fun getToolbarConfig(): ToolbarConfig =
        createToolbarWithBack(getModuleTitle("SMART_HOME"))

    override fun observeViewModel() {
        // The type codes 0, 1 and 2 decide how SmartHomeObserver casts the value: ThermostatData,
        // DeviceListResponse or ErrorDetails. If initViewModel has not run, the null-safe calls
        // register nothing.
        viewModel?.devices?.observe(this, SmartHomeObserver(this, 0))
        viewModel?.thermostatState?.observe(this, SmartHomeObserver(this, 1))
        viewModel?.liveData?.observe(this, SmartHomeObserver(this, 2))
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(SmartHomeViewModel::class.java)
    }

    /**
     * Reruns a request by its code, and null or unknown codes do nothing. GET_DEVICES restarts the
     * whole chain because the type-0 observer calls checkThermostatInDb itself, while
     * GET_THERMOSTATE_IN_DB repeats only the DB check.
     */
    fun handleRequest(requestCode: String?) {
        when (requestCode) {
            "GET_DEVICES" -> {
                hideKeyboard()
                viewModel?.fetchDevices()
            }
            "GET_THERMOSTATE_IN_DB" -> {
                hideKeyboard()
                viewModel?.checkThermostatInDb()
            }
        }
    }

    fun showItemSelectionDialog() {
        // items is the same list object as deviceTypeList, so the resets below clear the checked
        // flags in the fragment's own list before the dialog opens.
        val items = deviceTypeList
        for (item in items) {
            item.checked = false
        }
        val selectionListener = AccountModule(this)
        val dialog = DeviceSelectionFragment()
        dialog.deviceSelectionListener = selectionListener
        dialog.deviceTypeList = items

        dialog.show(requireActivity().supportFragmentManager, "ItemSelectionDialog")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val rootView = inflater.inflate(
            R.layout.smart_home_fragment,
            container,
            false,
        )
        // Id of the first required view that is missing, for the error message
        var missingId = R.id.addNew
        // Each step sets missingId to the next view before looking it up, so when the nesting
        // stops early the exception names the first absent view.
        val clAddNew = ViewBindings.findChildViewById<View>(
            rootView,
            R.id.addNew,
        ) as FrameLayout?
        if (clAddNew != null) {
            missingId = R.id.addedLayout
            val llAdded = ViewBindings.findChildViewById<View>(
                rootView,
                R.id.addedLayout,
            ) as LinearLayout?
            if (llAdded != null) {
                missingId = R.id.btnAddSmart
                val btnAddSmart = ViewBindings.findChildViewById<View>(
                    rootView,
                    R.id.btnAddSmart,
                ) as SCMButton?
                if (btnAddSmart != null) {
                    missingId = R.id.clNoThermostatItem
                    val clNoThermostatItem = ViewBindings.findChildViewById<View>(
                        rootView,
                        R.id.clNoThermostatItem,
                    )
                    if (clNoThermostatItem != null) {
                        // Binds the empty-state card's own child views; its buttons and texts are
                        // set up later in onViewCreated.
                        val detailHolder = EnrollCardBinding.bindEnroll(
                            clNoThermostatItem,
                        )
                        // The cast throws ClassCastException if the layout's root is not a
                        // CoordinatorLayout; the same object is passed twice to the binding below.
                        val rootLayout = rootView as CoordinatorLayout
                        missingId = R.id.recy_find_products
                        val lastItem = ViewBindings.findChildViewById<View>(
                            rootView,
                            R.id.recy_find_products,
                        ) as RecyclerView?
                        if (lastItem != null) {
                            // Stores the binding in the field as a side effect and returns its
                            // root as the fragment's view.
                            return ViewSwitcherBinding(
                                rootLayout,
                                clAddNew,
                                llAdded,
                                btnAddSmart,
                                detailHolder,
                                rootLayout,
                                lastItem,
                                9,
                            ).apply {
                                binding = this
                            }.getRootLayout()
                        }
                    } 
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds that view's id.
        val resName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers read this field with !!, so they must only fire while a view exists.
        binding = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Valid here because onCreateView has just set the field.
        val binding = binding!!

        val enrollButton = (binding.detailHolder as EnrollCardBinding).enrollButton
        val actionButton = binding.actionButton

        // The enroll and action buttons appear only with this read right; otherwise both are
        // hidden.
        if (!AppUtils.hasReadRightForAddress("Smarthome.AddDeviceButton.EditOnly")) {
            hide(enrollButton)
            hide(actionButton)
        } else {
            show(enrollButton)
            show(actionButton)
        }

        val labelBinding = binding!!
        val enrollView = labelBinding.detailHolder

        enrollView.iconView.text = getString(
            R.string.scm_thermostat,
        )
        // The empty-state texts come from localized strings, while the icon text comes from a
        // plain string resource.
        enrollView.titleText.text = getLocalizedString(R.string.ML_Add_Thermostat)
        enrollView.titleDescText.text = getLocalizedString(R.string.ML_No_Device_Add)
        enrollView.enrollButton.text = getLocalizedString(R.string.ML_AddDevice)

        (binding.actionButton as SCMButton).text = getLocalizedString(R.string.ml_add_new_device)

        // The card starts visible; the type-1 observer later decides between it and the device
        // list.
        show(enrollView.rootLayout)

        val listenerBinding = binding!!
        // Type 0 for the card's enroll button and 1 for the action button; both open the selection
        // dialog.
        listenerBinding.detailHolder.enrollButton.setOnClickListener(
            SmartHomeClickListener(
                this,
                0,
            ),
        )

        binding.actionButton.setOnClickListener(
            SmartHomeClickListener(
                this,
                1,
            ),
        )

        val layoutBinding = binding!!
        // Starts with the icon view showing; the type-1 observer hides it once any device matches.
        layoutBinding.iconView.visibility = View.VISIBLE

        hideKeyboard()
        // Begins the chain: the type-0 observer stores the thermostat and requests the DB check,
        // whose result fills the list.
        viewModel?.fetchDevices()
    }
}
