package app.layout

import android.widget.RelativeLayout
import com.google.android.material.card.MaterialCardView
import com.pelnelio.scm.application.widget.CustomScrollView
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMArcView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.flexbox_radiogroup.FlexBoxRadioGroup

/**
 * Views of the thermostat screen (add_thermostat_device_fragment): the set-point arc, the mode
 * cards, the fan modes and the save button.
 */
class ThermostatBinding(
    val rootView: RelativeLayout,
    val arcView: SCMArcView,
    val btnSetThermostatValues: SCMButton,
    val coolCardView: MaterialCardView,
    val ecoCardView: MaterialCardView,
    val fanCardView: MaterialCardView,
    val heatCardView: MaterialCardView,
    val icCool: IconTextView,
    val icEco: IconTextView,
    val icFan: IconTextView,
    val icHeat: IconTextView,
    val icPowerOnOff: IconTextView,
    val rbAuto: SCMRadioButton,
    val rbCirculate: SCMRadioButton,
    val rbOn: SCMRadioButton,
    val rgFanModes: FlexBoxRadioGroup,
    val rlCool: RelativeLayout,
    val rlEco: RelativeLayout,
    val rlFan: RelativeLayout,
    val rlHeat: RelativeLayout,
    val rlRoomType: RelativeLayout,
    val scrollView: CustomScrollView,
    val txtCool: SCMTextView,
    val txtEco: SCMTextView,
    val txtFan: SCMTextView,
    val txtFanMode: SCMTextView,
    val txtHeat: SCMTextView,
    val txtOutsideTempValue: SCMTextView,
    val txtRoomType: SCMTextView
)
