package app.intent

import android.app.PendingIntent
import android.content.Context
import com.google.android.gms.common.GoogleApiAvailabilityLight

/**
 * Hands out the pending intent that resolves a Play services error code.
 */
class ClickListenerAdapter {

    fun createPendingIntent(context: Context, errorCode: Int, trackingSource: String?): PendingIntent =
        GoogleApiAvailabilityLight.getInstance().getErrorResolutionPendingIntent(context, errorCode, 0, trackingSource)!!

    companion object {
        val instance = ClickListenerAdapter()
    }
}
