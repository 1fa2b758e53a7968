package evclicks

import android.os.Bundle
import android.view.View
import app.service.VehicleModuleData
import app.ui.util.UiHelper
import electricvehicle.TargetHolder

/**
 * Click on a row at a list position. Kind 9 is an electric vehicle card: it opens the vehicle's
 * detail screen with the vehicle and the fragment's whole list.
 */
class PositionClickListener(
    private val listener: Any,
    private val data: Any,
    private val position: Int,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            9 -> {
                val fragment = (listener as TargetHolder).target
                val bundle = Bundle()
                bundle.putParcelable("com.pelnelio.scm.ELECTRIC_VEHICLE", (data as VehicleModuleData).vehicle)
                bundle.putParcelableArrayList("ELECTRIC_VEHICLE_LIST", fragment.vehicleList)
                UiHelper.openModule(fragment.requireContext(), "ELECTRIC_VEHICLE_DETAIL", bundle)
            }
        }
    }
}
