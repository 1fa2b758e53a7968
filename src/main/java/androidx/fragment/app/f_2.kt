package androidx.fragment.app

import account.paperless.ServiceAccountFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.footprint.FootprintDetailFragment
import app.layout.ServiceAccountBinding
import app.outage3.OutageDetailFragment
import app.outage3.OutageFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.pelnelio.intellismart.mgvcl.R
import outageutil.OutageUtility
import app.message.NotificationInboxFragment
import app.remoteconfig.RemoteConfigManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.pelnelio.intellismart.mgvcl.databinding.FragmentMessagingBinding

/**
 * Pull-to-refresh of a list screen; [kind] picks the screen held in [owner] and its views in
 * [binding]: 17 the message inbox, 20 the service accounts. The spinner is stopped and the list
 * is fetched again.
 * Kind 12 is told when a screen's remote config fetch completes ([owner] the RemoteConfigManager,
 * [binding] the callback given whether it succeeded).
 *
 * As the camera idle listener of a detail map, [binding] is the map: 16 the footprint detail, 18
 * the outage detail. The camera moves to the screen's location and a marker is put there.
 */
class f_2(val kind: Int, val owner: Any, val binding: Any) : SwipeRefreshLayout.OnRefreshListener,
    OnCompleteListener<Void>, GoogleMap.OnCameraIdleListener {
    override fun onRefresh() {
        when (kind) {
            17 -> {
                (binding as FragmentMessagingBinding).srlMessages.isRefreshing = false
                (owner as NotificationInboxFragment).loadMessages()
            }
            20 -> {
                (binding as ServiceAccountBinding).listener.isRefreshing = false
                (owner as ServiceAccountFragment).loadCustomerInfo()
            }
        }
    }

    /**
     * Kind 12: fetched values are activated before the callback hears of the success.
     */
    override fun onComplete(task: Task<Void>) {
        when (kind) {
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = binding as (Boolean) -> Unit
                if (task.isSuccessful) {
                    (owner as RemoteConfigManager).config.activate().addOnCompleteListener { callback(true) }
                } else {
                    callback(false)
                }
            }
        }
    }

    override fun onCameraIdle() {
        val map = binding as GoogleMap
        when (kind) {
            16 -> {
                val location = FootprintDetailFragment.currentLocation ?: return
                // Zoom 10 is used once the screen is initialized, and 15 before that.
                val zoom = if (FootprintDetailFragment.isInitialized) 10.0f else 15.0f
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoom))
                val icon = if (FootprintDetailFragment.isInitialized) {
                    R.drawable.location_pin
                } else {
                    when (FootprintDetailFragment.footprints[0].locationTypeId) {
                        1 -> R.drawable.pay_bill_icon
                        2 -> R.drawable.submit_meter_reading_icon
                        3 -> R.drawable.atm
                        4 -> R.drawable.merchant_small_logo
                        5 -> R.drawable.xerox
                        6 -> R.drawable.mobile
                        else -> R.drawable.location_pin
                    }
                }
                map.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromResource(icon)).position(location))
            }
            18 -> {
                val fragment = owner as OutageDetailFragment
                val location = OutageDetailFragment.selectedLatLng ?: return
                val zoom = if (OutageDetailFragment.clusterMode) OutageFragment.defaultZoom else OutageFragment.fallbackZoom
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoom))
                // A type-specific icon needs a single-outage view and a non-empty list.
                val icon = if (!OutageDetailFragment.clusterMode && fragment.outageList.size > 0) {
                    OutageUtility.getOutageOTMResource(fragment.outageList[0].serviceTypeId)
                } else {
                    R.drawable.multiple_outage
                }
                map.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromResource(icon)).position(location))
            }
        }
    }
}
