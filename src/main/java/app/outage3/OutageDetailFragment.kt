/*
 * Shows the details of one tapped map pin or of a tapped cluster. The outages come from a JSON
 * list saved under the preference "OUTAGE_DETAIL_DATA". The layout is picked by the static
 * companion flags clusterMode and pagerVisible, so the map screen has to set those flags and the
 * preference before this view is created. When the pager is visible, each outage gets a page, with
 * previous/next buttons and an "n of m" counter. A map is loaded at the end and zooms to the
 * shared selectedLatLng if one is set.
 */
package app.outage3

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.intellismart.mgvcl.databinding.OutageDetailFragmentBinding
import com.pelnelio.scm.module.outage.model.OutageData
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.show
import app.billing5.AppHelper
import app.config3.PreferenceHelper
import com.google.android.gms.maps.OnMapReadyCallback
import navigation.BackPressHandler
import payment.location.DimensionSpec
import java.util.Locale

class OutageDetailFragment : BaseFragment(), BackPressHandler {

    /**
     * Starts empty and is replaced from the stored JSON in onViewCreated.
     */
    var outageList: ArrayList<OutageData> = arrayListOf()
    lateinit var binding: OutageDetailFragmentBinding
    /** The activity that shows this detail, if any. */
    val hostActivity: Activity? get() = activity
    /**
     * Only attached to the arrow buttons in cluster mode with a non-empty pager, so it runs only
     * when an adapter exists.
     */
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.actionPrevious -> {
                val currentItem = (binding.vpOutageDetail).currentItem
                // The guard keeps the pager from moving before its first page.
                if (currentItem > 0) {
                    binding.vpOutageDetail.currentItem = currentItem - 1
                    updatePageCounter()
                }
            }

            R.id.actionNext -> {
                val currentItem = (binding.vpOutageDetail).currentItem
                if (currentItem < (binding.vpOutageDetail).adapter!!.count) {
                    binding.vpOutageDetail.currentItem = currentItem + 1
                    updatePageCounter()
                }
            }
        }
    }

    /**
     * The counter is one-based. For example, currentItem 0 with 3 pages shows "1 of 3".
     */
    fun updatePageCounter() {
        binding.tvPageCounter.text =
            String.format(
                Locale.getDefault(),
                "%d of %d",
                binding.vpOutageDetail.currentItem + 1,
                binding.vpOutageDetail.adapter!!.count
            )
    }

    override fun getToolbarConfig(): ToolbarConfig {
        val toolbarConfig = createToolbarWithBack(
            title = getLocalizedString(R.string.ML_OUTAGES)
        )
        toolbarConfig.setLeftIcon(
            UiHelper.getIconText(R.string.scm_arrow_left),
            View.OnClickListener {
            },
            1,
            AppUtils.getString(R.string.go_back)
        )
        return toolbarConfig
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
        binding = OutageDetailFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The stored list must hold at least one item, because pin mode reads index 0 without
        // checking.
        outageList = Gson().fromJson(
            PreferenceHelper.getPreference("OUTAGE_DETAIL_DATA", ""),
            object : TypeToken<ArrayList<OutageData?>?>() {}.type
        )
        if (clusterMode) {
            // The count is summed as a Long across every outage in the cluster. For example,
            // customer counts 120 and 45 show 2 outages and 165 customers.
            var count: Long = 0
            for (data in outageList) {
                count += data.customerCount.toLong()
            }
            binding.txtNumberOutage.text = outageList.size.toString()
            binding.txtCustomer.text = count.toString()
            binding.llClusterDetail.show()
            binding.llPinDetail.root.hide()

        } else {
            // In pin mode only the first stored outage is shown in the summary card.
            binding.llPinDetail.outageName.text = outageList[0].title
            binding.llPinDetail.customerCount.text = outageList[0].customerCount.toString()
            binding.llPinDetail.outageTime.text = outageList[0].outageDate
            binding.llClusterDetail.hide()
            binding.llPinDetail.root.show()
        }
        if (pagerVisible) {
            binding.vpOutageDetail.show()
        } else {
            binding.vpOutageDetail.hide()
        }
        if (pagerVisible) {
            binding.llPageController.show()
        } else {
            binding.llPageController.hide()
        }

        // This runs after the mode branch above, so it sets the final visibility of
        // llClusterDetail. The view is hidden only when both flags are true and shown in every
        // other case, pin mode included.
        if (pagerVisible && clusterMode) {
            binding.llClusterDetail.hide()
        } else {
            binding.llClusterDetail.show()

        }
        if (pagerVisible) {
            val pagerAdapter = OutagePagerAdapter(
                outageList,
                childFragmentManager
            )
            binding.vpOutageDetail.adapter = pagerAdapter
            binding.vpOutageDetail.addOnPageChangeListener(
                PageStateListener(this)
            )
            // This overrides the page controller visibility set at 183. The arrows and the counter
            // appear only in cluster mode when the adapter has pages.
            if (clusterMode && binding.vpOutageDetail.adapter != null && binding.vpOutageDetail.adapter!!.count > 0) {
                binding.llPageController.visibility = View.VISIBLE
                binding.actionNext.setOnClickListener(clickListener)
                binding.actionPrevious.setOnClickListener(clickListener)
                updatePageCounter()
            } else {
                binding.llPageController.visibility = View.GONE
            }
        }

        activity?.let {
            AppHelper.loadMapAsync(
                it,
                childFragmentManager,
                OnMapReadyCallback { googleMap ->
                    googleMap.run {
                        // A map tap only stores the position in the shared companion field. The
                        // camera moves to it when a later map load reaches the block below.
                        setOnMapClickListener {
                            selectedLatLng = it
                        }
                        // The zoom level is 10, and nothing happens if no position has been set.
                        selectedLatLng?.let { latLng ->
                            animateCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    latLng,
                                    10f
                                )
                            )
                        }
                    }
                })

        }
    }

    override fun onBackPressed(): Boolean {
        // The close event is recorded on every back press before this returns false.
        trackUserBehaviour(
            screenName = "Outages",
            appVersion = "Outages",
            actionType = "Click_OutagePinsOutageMap_ShowingOutageDetails_Close",
            customAttribute2 = "OUT_01_01_23"
        )
        return false
    }

    /**
     * These fields are static, so they keep their values across instances of this screen and are
     * shared with the screen that opens it.
     */
    companion object {
        var selectedLatLng: LatLng? = null
        @JvmField
        val defaultPaging = DimensionSpec(10, 0)
        /**
         * to show or hide view
         */
        var pagerVisible = true

        /**
         *  if cluster exist display true
         */
        var clusterMode = false

        /**
         * The names the map screen sets before it opens this screen: the tapped position, whether
         * a cluster was tapped, and whether the map was at its default zoom (which shows the
         * pager).
         */
        var selectedPosition: LatLng? by ::selectedLatLng
        /**
         * These are delegated to the property references, so reading or writing isClusterClick or
         * isDefaultZoom reads or writes clusterMode and pagerVisible directly.
         */
        var isClusterClick: Boolean by ::clusterMode
        var isDefaultZoom: Boolean by ::pagerVisible
    }
}
