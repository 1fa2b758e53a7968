package app.efficiency.report

import android.os.Bundle
import app.model2.MeterDetail
import notificationprefs.NotificationPreferences

/**
 * Builds the arguments of the notification preference detail screen.
 */
class GasAndWeatherMapper {

    companion object {

        /**
         * The detail screen reads the category, the loaded preferences and the high-usage meters
         * under these keys.
         */
        @JvmStatic
        fun buildPreferenceBundle(
            category: String,
            preferences: NotificationPreferences?,
            highUsageItems: ArrayList<MeterDetail>
        ): Bundle {
            val bundle = Bundle()
            bundle.putString("com.pelnelio.scm.CATEGORY", category)
            bundle.putParcelable("com.pelnelio.scm.PREFERENCE_DATA", preferences)
            bundle.putParcelableArrayList("com.pelnelio.scm.HIGH_USAGE_UNIT_DATA", highUsageItems)
            return bundle
        }
    }
}
