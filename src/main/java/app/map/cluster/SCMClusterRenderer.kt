/*
 * Builds Google Maps marker icons for a clustered map. Single items get a drawable picked by
 * clusterIconProvider.markerResource and then by the item's own fields. That drawable is drawn as
 * the background of an inflated layout and turned into a bitmap. Clusters get an inflated view
 * showing their item count. Both paths reuse the one IconGenerator, setting its content view right
 * before each makeIcon call. clusterMode decides whether items group at all, and showSnippet
 * decides whether item text is drawn on the icon.
 */
package app.map.cluster

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.billing.BillModule
import app.evrepository.ElectricVehicleParser
import app.location.Location2
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.internal.measurement.f3_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.electric_vehicle.model.ChargingStationUpdated
import com.pelnelio.scm.module.outage.model.OutageData
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.ui.IconGenerator
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.ClusterItem
import com.google.android.gms.maps.model.MarkerOptions
import payment.location.DimensionSpec
import com.google.maps.android.clustering.view.DefaultClusterRenderer

/**
 * Generic over the item type, yet the item path casts each item to the model that markerResource
 * selects, so the items given to the cluster manager must match that value or the cast throws
 * ClassCastException.
 */
class SCMClusterRenderer<MarkerItem : ClusterItem>(
    activity: FragmentActivity,
    map: GoogleMap,
    clusterManager: ClusterManager<MarkerItem>,
    private val clusterIconProvider: DimensionSpec
) : DefaultClusterRenderer<MarkerItem>(activity, map, clusterManager) {

    /**
     * Used by LayoutInflater in both icon builders.
     */
    private val context: Context = activity

    /**
     * Read only by shouldRenderAsCluster; while false, every item is drawn on its own.
     */
    var clusterMode: Boolean = false
    var showSnippet: Boolean = false

    /**
     * Both layouts are looked up for a TextView with id amu_text; if the lookup returns null, no
     * text is set.
     */
    private val CLUSTER_VIEW_ID: Int = R.layout.cluster_view
    private val CLUSTER_ITEM_VIEW_ID: Int = R.layout.cluster_item_view
    // ---- Views/bitmaps ----
    private var clusterView: View? = null
    private val iconGenerator: IconGenerator

    /**
     * Built from the application context, not the activity, and shared by the cluster and item
     * paths.
     */
    init {
        iconGenerator = IconGenerator(
            GlobalAccess.appContext,
        )

    }

    /**
     * Returns the exact item count as the bucket, so clusters of 12 and 13 items fall in different
     * buckets.
     */
    override fun getBucket(cluster: Cluster<MarkerItem>): Int =
        cluster!!.size


    /**
     * Plain count text, for example 1500 becomes "1500"; the cluster icon below builds its own
     * capped text instead.
     */
    override fun getClusterText(i:Int): String {
        return i.toString()
    }

    override fun onBeforeClusterItemRendered(markerItem: MarkerItem, options: MarkerOptions) {
        options.title(markerItem.title)

        // Zero is only a starting value; every branch of the when below assigns a resource.
        var bitmapResId = 0
        val item = markerItem

        // 0 expects BillModule, 1 Location2, 2 and 3 ChargingStationUpdated, and any other value
        // OutageData.
        when (clusterIconProvider.markerResource) {
            0 -> {
                val item8 = item as BillModule
                bitmapResId = R.drawable.forced_invoice_marker_icon

            }

            1 -> {
                val item13 = item as Location2
                // Type ids 1 to 7 each map to a drawable; any other id uses the fixed resource id
                // in the else branch.
                when (item13.locationTypeId) {
                    1 -> {
                        bitmapResId = R.drawable.pay_bill_icon
                    }

                    2 -> {
                        bitmapResId = R.drawable.submit_meter_reading_icon
                    }

                    3 -> {
                        bitmapResId = R.drawable.atm
                    }

                    4 -> {
                        bitmapResId = R.drawable.merchant_small_logo
                    }

                    5 -> {
                        bitmapResId = R.drawable.xerox
                    }

                    6 -> {
                        bitmapResId = R.drawable.mobile
                    }

                    7 -> {
                        bitmapResId = R.drawable.location_pin
                    }

                    else -> bitmapResId = 2131231271
                }

            }

            2 -> {
                val foundata = item as ChargingStationUpdated

                when (clusterIconProvider.markerResource) {

                    2 -> bitmapResId =
                        f3_2.d(foundata)

                    else -> bitmapResId = f3_2.d(foundata)
                }

            }

            3 -> {
                val charginstationpoint = item as ChargingStationUpdated
                when (clusterIconProvider.markerResource) {
                    2 -> {
                        bitmapResId =
                            f3_2.d(charginstationpoint)
                    }

                    else -> {
                        bitmapResId =
                            f3_2.d(charginstationpoint)
                    }
                }
            }

            else -> {
                // A null item fails at the !! with a NullPointerException.
                val simulatedData = item as OutageData?
                bitmapResId = ElectricVehicleParser.getOutageMarkerIcon(simulatedData!!.getServiceTypeId())
            }
        }

        // Plain drawable icon first; it stays only if createIconBitmap returns null, otherwise the
        // generated bitmap replaces it.
        options.icon(BitmapDescriptorFactory.fromResource(bitmapResId))
        // The snippet is always passed, but createIconBitmap draws it only when showSnippet is
        // true.
        val icon = createIconBitmap(bitmapResId, markerItem.getSnippet())
        if (icon != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(icon))
        }
    }

    /**
     * Per-cluster marker icon creation
     */
    override fun onBeforeClusterRendered(
        cluster: Cluster<MarkerItem>,
        options: MarkerOptions
    ) {
        var clusterIcon: Bitmap? = null
        if (cluster != null) {
            // Uses the raw cluster size, not getBucket, though both give the same number here.
            val bucket = cluster.size
            val inflater = LayoutInflater.from(this.context)
            // Inflated anew for each cluster with no parent and stored in clusterView, so the
            // field holds only the latest cluster's view.
            this.clusterView = inflater.inflate(CLUSTER_VIEW_ID, null, false)
            val clusterTextView =
                if (clusterView != null) clusterView!!.findViewById<TextView>(R.id.amu_text) else null
            if (clusterTextView != null) {
                // For example 42 shows "42", while 1000 or 2500 shows "999+".
                val displayText = if (bucket < 1000) bucket.toString() else "999+"
                clusterTextView.text = displayText
            }

            // Clears the generator's default background so only the inflated view appears in the
            // bitmap.
            iconGenerator?.setBackground(null as Drawable?)
            iconGenerator?.setContentView(clusterView)
            clusterIcon = iconGenerator?.makeIcon()
        }
        // If no bitmap was made, options keep whatever icon they already had.
        if (clusterIcon != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(clusterIcon))
        }
    }


    /**
     * Decides whether a cluster is rendered as a cluster
     */
    override fun shouldRenderAsCluster(
        cluster: Cluster<MarkerItem>
    ): Boolean {
        // Needs clusterMode on and at least two items; a one-item cluster is drawn as a plain
        // marker.
        return clusterMode && cluster != null && cluster.size > 1
    }


    /**
     * Public helper: the marker drawable is the view's background and the optional snippet sits on
     * top, rendered through the shared generator.
     */
    fun createIconBitmap(bitmapResId: Int, snippet: String?): Bitmap? {
        var iconBitmap: Bitmap? = null

        val inflater = LayoutInflater.from(this.context)
        val iconView: View? = inflater.inflate(CLUSTER_ITEM_VIEW_ID, null, false)
        if (iconView != null) {
            iconView.setBackgroundResource(bitmapResId)
        }
        // With showSnippet false, the layout's text view keeps whatever text the layout gives it.
        if (showSnippet) {
            val iconTextView = if (iconView != null) iconView.findViewById<TextView>(R.id.amu_text) else null
                if (iconTextView != null) {
                    iconTextView.text = snippet
                }
        }

        // Same order as the cluster path: clear background, set content, then render.
        iconGenerator?.setBackground(null as Drawable?)
        iconGenerator?.setContentView(iconView)
        iconBitmap = iconGenerator?.makeIcon()
        return iconBitmap
    }
}
