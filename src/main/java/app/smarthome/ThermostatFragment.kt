/*
 * Shows and edits one thermostat's state: power, heat/cool/eco mode, fan and fan mode, and the
 * setpoint on an arc control. onCreateView builds a binding from required child views.
 * onViewCreated restores an ActionOwner state and a DeviceType from JSON arguments, wires the
 * click, arc and radio listeners, and then draws the screen with updateModeCards followed by
 * bindDeviceData. bindDeviceData reads the first device of locationResult into thermostatState and
 * the views. The binding exists only between onCreateView and onDestroyView, so every method that
 * dereferences it with !! must run inside that window.
 */
package app.smarthome

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.adapters.ActionClickListener
import app.cache.sync.LabelHelper
import app.drawable.DrawableBuilder
import app.layout.ThermostatBinding
import app.chooser.OptionItem
import androidx.lifecycle.ViewModelProvider
import app.smarthome.model.ActionOwner
import app.smarthome.model.DeviceType
import app.smarthome2.SmartHomeViewModel
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.getColor
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.ui.util.resolveThemeColor
import app.ui.util.show
import com.google.android.material.card.MaterialCardView
import com.google.gson.Gson
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMArcView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.flexbox_radiogroup.FlexBoxRadioGroup
import com.pelnelio.scm.module.smart_home.model.dataset_honeywell.HoneywellAllLocationResult
import java.util.Locale

class ThermostatFragment : BaseFragment() {

    /**
     * Set in initViewModel and left null until then, so the safe calls in observeViewModel
     * register nothing if initViewModel has not run yet.
     */
    var viewModel: SmartHomeViewModel? = null
    var honeywellDetail: DeviceType? = null
    var minTemp = 0
    var maxTemp = 0
    /**
     * arcMin and arcMax are recomputed by bindDeviceData from the device ranges. onViewCreated
     * also passes them to resetWithDelay before bindDeviceData runs.
     */
    var arcMin = 0
    var arcMax = 0
    /**
     * Copied from the device's changeable values in bindDeviceData; no other shown code reads
     * them.
     */
    var heatSetpoint = 0
    var coolSetpoint = 0

    /**
     * Non-null only between onCreateView and onDestroyView; every !! on it assumes the view is
     * alive.
     */
    var binding: ThermostatBinding? = null

    /**
     * Only devices[0] is ever read. A null devices list throws at the !! checks in bindDeviceData.
     */
    var locationResult: HoneywellAllLocationResult? = null

    var unitLabel: String = ""
    var inactiveBackground: Drawable? = null
    var activeBackground: Drawable? = null
    var dividerBackground: Drawable? = null

    /**
     * Shared mode flags (active, heat, cool, eco, fan and fan-mode flags), setpoint and unit. They
     * are written by bindDeviceData and the fan radio listener and read by updateModeCards.
     */
    var thermostatState: ActionOwner? = null

    override fun getToolbarConfig(): ToolbarConfig {
        // Uppercases the localized title using the device's default locale.
        return createToolbarWithBack(getLocalizedString(R.string.ml_honeywell_thermostat).uppercase(Locale.getDefault()))
    }

    override fun observeViewModel() {
        // Each LiveData gets its own ThermostatObserver, tagged with an index from 0 to 4. The
        // fragment itself is the lifecycle owner, so the observers follow the fragment's lifecycle
        // rather than the view's.
        viewModel?.savedHoneywellToken?.observe(this, ThermostatObserver(this, 0))
        viewModel?.honeywellRefreshToken?.observe(this, ThermostatObserver(this, 1))
        viewModel?.allLocation?.observe(this, ThermostatObserver(this, 2))
        viewModel?.setThermostat?.observe(this, ThermostatObserver(this, 3))
        viewModel?.liveData?.observe(this, ThermostatObserver(this, 4))
    }

    /**
     * Executes init ViewModel logic.
     */
    override fun initViewModel() {
        // Scoped to this fragment, so the same view model instance comes back for as long as the
        // fragment's store lives.
        viewModel = ViewModelProvider(
            this
        ).get(SmartHomeViewModel::class.java)
    }

    /**
     * Executes style Mode Card logic.
     */
    fun styleModeCard(card: MaterialCardView, icon: IconTextView, text: SCMTextView, selected: Boolean) {
        // Selected cards get the themed border, a white icon and attachment-colored text;
        // unselected cards use the divider theme color for both icon and text.
        if (selected) {
            card.setBackgroundResource(R.drawable.border_theme_color)
            icon.setTextColor(getColor(R.color.white))
            text.setTextColor(getColor(R.color.attachmentColor))
        } else {
            card.setBackgroundResource(R.drawable.border_circle_black_white)
            icon.setTextColor(resolveThemeColor(requireActivity(), R.attr.lineDividerColor))
            text.setTextColor(resolveThemeColor(requireActivity(), R.attr.lineDividerColor))
        }
    }

    /**
     * Executes update Mode Cards logic.
     */
    fun updateModeCards() {
        // Does nothing while thermostatState is null; with state present it restyles all four mode
        // cards from its flags.
        val viewUi = binding!!
        if (thermostatState != null) {
            // The arc can be dragged only while the thermostat is active.
            viewUi.arcView.isEnabled = thermostatState!!.active
            if (thermostatState!!.active) {
                //mode layout visible
                show(viewUi.txtFanMode)
                show(viewUi.rgFanModes)

                viewUi.icPowerOnOff.background = activeBackground

                styleModeCard(viewUi.ecoCardView, viewUi.icEco, viewUi.txtEco, thermostatState!!.ecoSelected)
                styleModeCard(viewUi.coolCardView, viewUi.icCool, viewUi.txtCool, thermostatState!!.coolSelected)
                styleModeCard(viewUi.heatCardView, viewUi.icHeat, viewUi.txtHeat, thermostatState!!.heatSelected)
                styleModeCard(viewUi.fanCardView, viewUi.icFan, viewUi.txtFan, thermostatState!!.fanOn)
            } else {
                // The fan mode row stays visible when the power is off as well.
                show(viewUi.txtFanMode)
                show(viewUi.rgFanModes)
                viewUi.icPowerOnOff.background = inactiveBackground

                // OFF State → all normal, except Fan highlighted
                styleModeCard(viewUi.ecoCardView, viewUi.icEco, viewUi.txtEco, false)
                styleModeCard(viewUi.coolCardView, viewUi.icCool, viewUi.txtCool, false)
                styleModeCard(viewUi.heatCardView, viewUi.icHeat, viewUi.txtHeat, false)

                styleModeCard(viewUi.fanCardView, viewUi.icFan, viewUi.txtFan, true) // Highlight fan
            }
        }
    }

    /// BIND DEVICE DATA
    /**
     * Executes bind Device Data logic.
     */
    fun bindDeviceData() {
        // Returns early (at the second check) when there is no location data. Otherwise it
        // requires the device's changeableValues, heat and cool setpoints, min/max limits and
        // settings.fan.fanRunning to be non-null, or a !! throws.
        val viewBinding = binding!!
        if (locationResult != null && locationResult!!.devices!!.size != 0) {
            val device = locationResult!!.devices!![0]
            // Set temperature unit
            thermostatState?.unit = if (device.units == "Fahrenheit") "F" else "C"
            // Starts from the heat setpoint; the Cool branch below replaces it with the cool
            // setpoint.
            thermostatState?.setpoint = device.changeableValues?.heatSetpoint!!
            // --- Populate temperature text ---
            val tempText = device.outdoorTemperature.toString()
            // The unit is appended through createSizedSpan, so thermostatState must be non-null
            // here or the !! throws.
            viewBinding.txtOutsideTempValue.text = UiHelper.createSizedSpan(tempText, thermostatState?.unit!!)
            viewBinding.arcView.setBottomCenterText("${LabelHelper.getResourceLabel(R.string.ml_inside_humidity)}: ${device.indoorHumidity}%")

            // --- power OFF state ---
            if (device.changeableValues?.mode == "Off") {
                // Off only clears active and swaps the power icon. The mode flags and the arc
                // enabled state keep whatever values they had before.
                thermostatState?.active = false
                viewBinding.icPowerOnOff.background=inactiveBackground
            } else {
                thermostatState?.active = true
                viewBinding.icPowerOnOff.background=activeBackground
                viewBinding.arcView.isEnabled=true
                // Only "Heat", "Cool" and "Auto" are handled; any other mode string leaves the
                // three mode flags unchanged. "Auto" maps to the eco card and does not change the
                // setpoint.
                when (device.changeableValues?.mode) {
                    "Heat" -> {
                        thermostatState?.heatSelected = true
                        thermostatState?.ecoSelected = false
                        thermostatState?.coolSelected = false
                        thermostatState?.setpoint = device.changeableValues?.heatSetpoint!!
                        styleModeCard(viewBinding.heatCardView, viewBinding.icHeat, viewBinding.txtHeat, true)
                    }

                    "Cool" -> {
                        thermostatState?.heatSelected = false
                        thermostatState?.ecoSelected = false
                        thermostatState?.coolSelected = true
                        thermostatState?.setpoint = device.changeableValues?.coolSetpoint!!

                        styleModeCard(viewBinding.coolCardView, viewBinding.icCool, viewBinding.txtCool, true)
                    }

                    "Auto" -> {
                        thermostatState?.heatSelected = false
                        thermostatState?.ecoSelected = true
                        thermostatState?.coolSelected = false
                        styleModeCard(viewBinding.ecoCardView, viewBinding.icEco, viewBinding.txtEco, true)
                    }

                }
            }


            // --- Fan State ---
            if (device.settings?.fan?.fanRunning!!) {
                thermostatState?.fanOn = true

                styleModeCard(viewBinding.fanCardView, viewBinding.icFan, viewBinding.txtFan, thermostatState!!.fanOn)
            } else {
                thermostatState?.fanOn = false
                styleModeCard(viewBinding.fanCardView, viewBinding.icFan, viewBinding.txtFan, thermostatState!!.fanOn)
            }

            // --- FanMode visibility ---
            if (thermostatState!!.fanOn) {
                // The fan mode label and radio group are shown only while the fan is running,
                // which overrides the visibility set by updateModeCards.
                show(viewBinding.txtFanMode)
                show(viewBinding.rgFanModes)
            } else {
                hide(viewBinding.txtFanMode)
                hide(viewBinding.rgFanModes)
            }


            // --- Setpoints ---
            heatSetpoint = device.changeableValues?.heatSetpoint!!
            // Both setpoints are stored regardless of mode; a null value in either throws.
            coolSetpoint = device.changeableValues?.coolSetpoint!!


            // --- FanMode radio selection ---
            when (device.settings!!.fan?.changeableValues?.mode) {
                "On" -> {
                    // Each recognised fan mode checks its radio button and leaves exactly one of
                    // fanAuto, fanCirculate and fanModeOn true. An unknown mode changes neither
                    // the radios nor the flags.
                    viewBinding.rbOn.isChecked = true
                    thermostatState?.fanAuto = false
                    thermostatState?.fanCirculate = false
                    thermostatState?.fanModeOn = true
                }

                "Auto" -> {
                    viewBinding.rbAuto.isChecked = true
                    thermostatState?.fanAuto = true
                    thermostatState?.fanCirculate = false
                    thermostatState?.fanModeOn = false
                }

                "Circulate" -> {
                    viewBinding.rbCirculate.isChecked = true
                    thermostatState?.fanAuto = false
                    thermostatState?.fanCirculate = true
                    thermostatState?.fanModeOn = false
                }
            }

            // --- Arc progress setpoints temperature---
            if (thermostatState!!.heatSelected) {
                // Arc maximum follows the selected mode's upper limit and falls back to 0 when it
                // is missing. With neither heat nor cool selected, as in Auto, the maximum stays
                // as before.
                viewBinding.arcView.setMax(locationResult?.devices?.get(0)?.maxHeatSetpoint ?: 0)
            } else if (thermostatState!!.coolSelected) {
                viewBinding.arcView.setMax(locationResult?.devices?.get(0)?.maxCoolSetpoint ?: 0)
            }
            viewBinding.txtRoomType.text = device.name
        }
        val viewBindingView = binding!!
        // Reached in both cases; this repeats the guard so that the arc range step below also runs
        // only with a first device.
        if (locationResult == null || locationResult!!.devices!!.size == 0) {
            return
        } else {
            val device = locationResult!!.devices!![0]

            // Each range is the span between a mode's limits. For example, cool 50..90 gives 40
            // and heat 40..90 gives 50.
            val coolRange = device.maxCoolSetpoint!! - device.minCoolSetpoint!!
            val heatRange = device.maxHeatSetpoint!! - device.minHeatSetpoint!!

            val cool = device.changeableValues?.coolSetpoint!! - coolRange
            // Works out to coolSetpoint − maxCool + 2·minCool. For example, setpoint 75 with
            // limits 50..90 gives cool = 35 and arcMin = 85.
            arcMin = device.minCoolSetpoint!! + cool

            val heat = device.changeableValues?.heatSetpoint!! - heatRange
            // Likewise heatSetpoint − maxHeat + 2·minHeat. For example, setpoint 68 with limits
            // 40..90 gives heat = 18 and arcMax = 58.
            arcMax = device.minHeatSetpoint!! + heat

            if (device.changeableValues?.mode == "Auto") {
                // In Auto the unit and side labels are cleared and the arc is reset to the
                // arcMin..arcMax pair instead of showing one setpoint.
                viewBindingView.arcView.setUnitText(null)
                viewBindingView.arcView.setBottomLeftText(null)
                viewBindingView.arcView.setBottomRightText(null)
                viewBindingView.arcView.resetWithDelay(arcMin, arcMax)
            } else if (device.changeableValues?.mode == "Cool") {
                // Animates to the setpoint chosen in the Cool branch above and labels the arc with
                // the cool limits; the Heat branch mirrors this with the heat limits.
                viewBindingView.arcView.setProgressWithAnimation(thermostatState?.setpoint!!)
                viewBindingView.arcView.setBottomLeftText("${LabelHelper.getResourceLabel(R.string.ML_Msg_Billing_Min)}: ${device.minCoolSetpoint}")
                viewBindingView.arcView.setBottomRightText("${LabelHelper.getResourceLabel(R.string.ML_Msg_Max)}: ${device.maxCoolSetpoint}\"")
            } else if (device.changeableValues?.mode == "Heat") {
                viewBindingView.arcView.setProgressWithAnimation(thermostatState?.setpoint!!)
                viewBindingView.arcView.setBottomLeftText("${LabelHelper.getResourceLabel(R.string.ML_Msg_Billing_Min)}: ${device.minHeatSetpoint}")
                viewBindingView.arcView.setBottomRightText("${LabelHelper.getResourceLabel(R.string.ML_Msg_Max)}: ${device.maxHeatSetpoint}\"")
            }
        }
    }


    /**
     * Executes on Create View logic.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.add_thermostat_device_fragment, container, false).apply {
            // Looks up a required child view; a missing one fails with its resource name
            fun <T : View> findRequired(id: Int): T =
                findViewById<T>(id) ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))

            // Initialize view binding immediately
            val modeBar = findRequired<RelativeLayout>(R.id.rlRoomType)
            // findRequired fails fast with the missing view's resource name, so a layout change
            // that drops any of these IDs throws during inflation. Lookups whose result is
            // discarded only assert that the view is present.
            val ecoCard = findRequired<MaterialCardView>(R.id.ecoCardView)
            val coolCard = findRequired<MaterialCardView>(R.id.coolCardView)
            val heatCard = findRequired<MaterialCardView>(R.id.heatCardView)
            val fanCard = findRequired<MaterialCardView>(R.id.fanCardView)

            val icEco = findRequired<IconTextView>(R.id.icEco)
            val icCool = findRequired<IconTextView>(R.id.icCool)
            val icHeat = findRequired<IconTextView>(R.id.icHeat)
            val icFan = findRequired<IconTextView>(R.id.icFan)

            val txtEco = findRequired<SCMTextView>(R.id.txtEco)
            val txtCool = findRequired<SCMTextView>(R.id.txtCool)
            val txtHeat = findRequired<SCMTextView>(R.id.txtHeat)
            val txtFan = findRequired<SCMTextView>(R.id.txtFan)


            val rlHeatCard = findRequired<RelativeLayout>(R.id.rlHeat)
            val rlCool = findRequired<RelativeLayout>(R.id.rlCool)
            val rlEco = findRequired<RelativeLayout>(R.id.rlEco)
            val rlFan = findRequired<RelativeLayout>(R.id.rlFan)

            findRequired<IconTextView>(R.id.icRightArrow)
            findRequired<IconTextView>(R.id.icTempMeter)

            val fanMode = findRequired<SCMTextView>(R.id.txtFanMode)
            val fanModes = findRequired<FlexBoxRadioGroup>(R.id.rgFanModes)

            val onRadio = findRequired<SCMRadioButton>(R.id.rbOn)
            val circulateRadio = findRequired<SCMRadioButton>(R.id.rbCirculate)
            val autoRadio = findRequired<SCMRadioButton>(R.id.rbAuto)

            findRequired<MaterialCardView>(R.id.circulateFanModeCardView)
            findRequired<MaterialCardView>(R.id.autoFanModeCardView)
            findRequired<LinearLayout>(R.id.llBottom)
            findRequired<LinearLayout>(R.id.rlTempraturePower)
            findRequired<LinearLayout>(R.id.llBottomViewAndSavebtn)
            findRequired<SCMTextView>(R.id.tvFanAutoMode)
            findRequired<SCMTextView>(R.id.tvFanCirculateMode)
            findRequired<SCMTextView>(R.id.txtOutsideTemp)
            findRequired<SCMTextView>(R.id.txtPowerStatus)
            val btnSetThermostatValues = findRequired<SCMButton>(R.id.btnSetThermostatValues)

            val arcView = findRequired<SCMArcView>(R.id.arcView)
            val scrollView = findRequired<com.pelnelio.scm.application.widget.CustomScrollView>(R.id.scrollView)

            // The root must be a RelativeLayout, or the cast throws; onDestroyView clears the
            // binding again.
            binding = ThermostatBinding(
                rootView = this as RelativeLayout, // The inflated RelativeLayout
                arcView = arcView,
                btnSetThermostatValues = btnSetThermostatValues,
                coolCardView = coolCard,
                ecoCardView = ecoCard,
                fanCardView = fanCard,
                heatCardView = heatCard,
                icCool = icCool,
                icEco = icEco,
                icFan = icFan,
                icHeat = icHeat,
                icPowerOnOff = findRequired(R.id.icPowerOnOff),
                rbAuto = autoRadio,
                rbCirculate = circulateRadio,
                rbOn = onRadio,
                rgFanModes = fanModes,
                rlCool = rlCool,
                rlEco = rlEco,
                rlFan = rlFan,
                rlHeat = rlHeatCard,
                rlRoomType = modeBar,
                scrollView = scrollView,
                txtCool = txtCool,
                txtEco = txtEco,
                txtFan = txtFan,
                txtFanMode = fanMode,
                txtHeat = txtHeat,
                txtOutsideTempValue = findRequired(R.id.txtOutsideTempValue),
                txtRoomType = findRequired(R.id.txtRoomType)

            )
        }

    /**
     * Executes on Destroy View logic.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references after the superclass teardown so that a destroyed view is not
        // held. Methods using binding!! must not run after this point.
        binding = null
    }

    /**
     * Executes on View Created logic.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The drawables are built once and kept in fields, so they survive view recreation and are
        // reused. The power icon swaps between activeBackground and inactiveBackground.
        if (activeBackground == null) {
            activeBackground = DrawableBuilder().apply {
                properties.solidColor = resolveThemeColor(requireActivity(), R.attr.listIconColor)
                properties.shape = 1
            }.build()
        }
        if (inactiveBackground == null) {
            inactiveBackground = DrawableBuilder().apply {
                properties.solidColor = resolveThemeColor(requireActivity(), R.attr.scmBarBackgroundColor)
                properties.shape = 1
            }.build()
        }

        if (dividerBackground == null) {
            dividerBackground = DrawableBuilder().apply {
                properties.solidColor = getColor(R.color.attachmentColor)
                properties.shape = 1
                properties.strokeWidth = R.dimen.margin_1dp
                properties.strokeColor = resolveThemeColor(requireActivity(), R.attr.lineDividerColor)
                cornerRadius(resources.getDimensionPixelSize(R.dimen.margin_8dp))
            }.build()
        }

        if (arguments != null) {
            // The JSON under DEVICE_DETAIL_KEY becomes the ActionOwner state. A blank string or a
            // parse failure gives null, which is then replaced by a default ActionOwner.
            val optionItem: OptionItem? = requireArguments().getParcelable("SELECTED_THERMOSTATE_KEY")

            thermostatState = try {
                val thermostatStateJson = requireArguments().getString("DEVICE_DETAIL_KEY")
                if (!isInvalidText(thermostatStateJson)) {
                    Gson().fromJson(thermostatStateJson, ActionOwner::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            // The DeviceType detail follows the same rule: invalid or unparsable JSON falls back
            // to a new DeviceType.
            honeywellDetail = try {
                val honeywellDetailJson = requireArguments().getString("DEVICE_DETAIL_HONEYWELL")
                if (!isInvalidText(honeywellDetailJson)) {
                    Gson().fromJson(honeywellDetailJson, DeviceType::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // The defaults apply only when arguments exist. Without arguments, thermostatState
            // keeps any earlier value and updateModeCards skips styling if it is null.
            if (thermostatState == null) {
                thermostatState = ActionOwner()
            }
            if (honeywellDetail == null) {
                honeywellDetail = DeviceType()
            }
        }

        // The save button is shown only when the user has read rights for this edit address.
        if (!AppUtils.hasReadRightForAddress("Smarthome.SaveButton.EditOnly")) {
            hide(binding!!.btnSetThermostatValues)
        } else {
            show(binding!!.btnSetThermostatValues)
        }

        getToolbarConfig()

        val viewBindingSetClickListener = binding!!

        // The power icon and each mode row get a ThermostatStepClickListener, tagged from 0
        // (power) to 4 (fan), sharing this fragment and the binding.
        viewBindingSetClickListener.icPowerOnOff.setOnClickListener(ThermostatStepClickListener(this, binding!!, 0))
        viewBindingSetClickListener.rlEco.setOnClickListener(ThermostatStepClickListener(this, binding!!, 1))
        viewBindingSetClickListener.rlCool.setOnClickListener(ThermostatStepClickListener(this, binding!!, 2))
        viewBindingSetClickListener.rlHeat.setOnClickListener(ThermostatStepClickListener(this, binding!!, 3))
        viewBindingSetClickListener.rlFan.setOnClickListener(ThermostatStepClickListener(this, binding!!, 4))
        viewBindingSetClickListener.rlRoomType.setOnClickListener(ActionClickListener(4))
        viewBindingSetClickListener.arcView.setOnProgressChangeListener(ArcProgressListener(this, viewBindingSetClickListener))
        // Exactly one fan-mode flag becomes true when the checked ID matches a radio button. Any
        // other ID, such as a cleared group, sets all three to false.
        viewBindingSetClickListener.rgFanModes.setOnCheckedChangeListener { _, checkedId ->
            // Keeps the chosen fan mode in the thermostat state
            thermostatState?.fanAuto = checkedId == viewBindingSetClickListener.rbAuto.id
            thermostatState?.fanCirculate = checkedId == viewBindingSetClickListener.rbCirculate.id
            thermostatState?.fanModeOn = checkedId == viewBindingSetClickListener.rbOn.id
        }
        viewBindingSetClickListener.btnSetThermostatValues.setOnClickListener(ThermostatSubmitClickListener(this, 0))

        if (thermostatState != null) {
            val viewBinding = binding!!
            // Fixed outdoor and humidity text is shown first; bindDeviceData overwrites both when
            // location data with a device is present.
            viewBinding.txtOutsideTempValue.text = UiHelper.createSizedSpan("102", thermostatState!!.unitLabel)

            viewBinding.arcView.let { arcView ->
                arcView.setBottomCenterText("${LabelHelper.getResourceLabel(R.string.ml_inside_humidity)}: 61%")
                arcView.setMax(100)
                // A null setpoint animates to 0. The arc starts with a maximum of 100 until
                // bindDeviceData applies the device limits.
                arcView.setProgressWithAnimation(thermostatState!!.setpoint ?: 0)
                arcView.resetWithDelay(arcMin, arcMax)
                arcView.setBottomLeftText(LabelHelper.getResourceLabel(R.string.ML_Msg_Billing_Min))
                arcView.setBottomRightText(LabelHelper.getResourceLabel(R.string.ML_Msg_Max))
            }

        }

        // Order matters: mode cards are styled from the restored state first, and then
        // bindDeviceData overrides them with device data when locationResult holds a device.
        updateModeCards()

        bindDeviceData()

        hideKeyboard()
        // Runs last, after the listeners and the binding are in place.
        viewModel?.fetchSavedHoneywellToken()
    }

    /**
     * TAG and DEFAULT_PADDING are compile-time constants shared through the companion object.
     */
    companion object {
        const val TAG = "ThermostatFragment"
        const val DEFAULT_PADDING = 0
    }
}
