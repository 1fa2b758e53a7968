/*
 * Decides whether a point lies near any payment location and reports the answer through the view
 * model's locationData. PaymentLocationViewModel.nearbyCheck creates one instance per call and
 * runs check at once. The loop runs on the caller's thread, and only the LiveData write goes to
 * the main dispatcher.
 */
package app.billing3

import androidx.lifecycle.viewModelScope
import app.billing.PaymentLocation
import app.ui.util.AppUtils
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NearbyCheckLambda(
    private val locations: List<PaymentLocation>?,
    private val viewModel: PaymentLocationViewModel,
    private val location: LatLng
) {
    fun check() {
        // Nearby when any payment location lies within a distance of 20
        var isNearby = false
        // A null list counts as not nearby, so false is still posted.
        if (locations != null) {
            for (loc in locations) {
                if (AppUtils.distance(
                        location.latitude,
                        location.longitude,
                        loc.latitude,
                        loc.longitude
                    ) <= 20.0
                ) {
                    isNearby = true
                    // The loop stops at the first match. A distance of exactly 20 counts as
                    // nearby.
                    break
                }
            }
        }
        // Launching on Main lets check run off the main thread, because MutableLiveData's value
        // setter must be called on the main thread.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.locationData.value = isNearby
        }
    }
}
