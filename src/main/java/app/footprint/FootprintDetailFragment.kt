/*
 * Shows one footprint location's details, all read from the first element of the companion's
 * shared footprints list, which must be filled before the view is created. The view fills in name,
 * type, address, distance, rating, website and an optional call row. It also loads a map with
 * MapReadyCallback index 0 and wires FootprintClickListener indices 0, 1 and 2 to website, call
 * and directions.
 */
package app.footprint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.billing5.AppHelper
import com.pelnelio.intellismart.mgvcl.databinding.FragmentFootprintDetailBinding
import app.location.Location2
import app.ui.ToolbarConfig
import app.ui.BaseFragment
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.show
import app.ui.util.trimOrEmpty
import app.ui.util.formatMaskedNumber
import com.google.android.gms.maps.model.LatLng
import com.pelnelio.intellismart.mgvcl.R
import java.util.ArrayList

class FootprintDetailFragment : BaseFragment() {
    lateinit var binding: FragmentFootprintDetailBinding
    /**
     * Companion state outlives each instance and is shared by every FootprintDetailFragment and by
     * FootprintClickListener.
     */
    companion object {
        var currentLocation: LatLng? = null
        var isInitialized  = false
        var footprints: ArrayList<Location2> = arrayListOf()
    }
    override fun getToolbarConfig(): ToolbarConfig {

        return createToolbarWithBack(
            title = getLocalizedString(R.string.ML_DASHBOARD_Lbl_GreenFootprint).uppercase()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFootprintDetailBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments
        // footprints[0] throws IndexOutOfBoundsException when the list is empty.
        val phoneNo = footprints[0].phoneNo
        binding.lblWebsite.text = getLocalizedString(R.string.ML_WEBSITE)
        binding.tvWebsite.text = footprints[0].webSite
        binding.tvType.text = footprints[0].locationType
        binding.tvName.text = footprints[0].name
        // Title and subtitle are trimmed, joined with a space and trimmed again, so a missing
        // subtitle leaves no trailing space: "Main St " with a null subtitle gives "Main St".
        val address = trimOrEmpty(trimOrEmpty(footprints.firstOrNull()?.fpTitle) + " " + trimOrEmpty(
            footprints.firstOrNull()?.fpSubtitle))
        binding.tvAddress.text = address
        // The distance is followed by a space and the localized miles label, so 2.5 shows as "2.5
        // " plus that label.
        binding.tvDistance.text = String.format(footprints[0].distance.toString() + " " + getLocalizedString(R.string.ML_Miles));
        binding.tvRating.text = footprints[0].rating.toString()
        // The call row and its divider are visible only when the phone text is valid.
        if (phoneNo.isValidText()) {
            binding.llCall.show()
            binding.viewCall.show()
            binding.lblCall.text = getLocalizedString(R.string.ML_CALL)
            binding.tvCall.text = phoneNo.formatMaskedNumber()
        } else {
            binding.llCall.hide()
            binding.viewCall.hide()
        }
        // The map loads only while the fragment is attached to an activity.
        activity?.let { AppHelper.loadMapAsync(it, childFragmentManager, MapReadyCallback(this,0)) }
        binding.tvWebsite.setOnClickListener(FootprintClickListener(this,0))
        binding.tvCall.setOnClickListener(FootprintClickListener(this,1))
        binding.btnDirections.setOnClickListener(FootprintClickListener(this,2))
    }


    fun onPause2() {

    }


    fun onResume2() {

    }

}
