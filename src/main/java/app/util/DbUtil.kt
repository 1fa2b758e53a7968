package app.util

import android.os.Build
import androidx.biometric.BiometricManager
import app.efficiency.report.DrEvent
import app.efficiency.report.FormSection
import app.network.ApiRequester
import org.json.JSONArray
import org.json.JSONObject
import values.DateValue

/**
 * The requester that PinnedProviderBuilder built last.
 */
object DbUtil {
    @JvmField
    var apiRequester: ApiRequester? = null

    /**
     * The demand response grid: r1 holds the events, one row each, every column also kept as a
     * named flag of the event (such as IS_OPTED_INOUT); r2 the year's counts (years passed, opted
     * in, opted out), r3 the year's savings and r4 the month's.
     */
    @JvmStatic
    fun toFormSection(data: JSONObject): FormSection {
        val section = FormSection()
        section.items = ArrayList()
        val rows = data.optJSONArray("r1") ?: JSONArray()
        for (i in 0 until rows.length()) {
            val row = rows.optJSONObject(i) ?: continue
            section.items.add(DrEvent().apply {
                eventId = row.optString("EVENT_ID")
                programName = row.optString("PROGRAM_NAME")
                curtailment = row.optString("CURTAILMENT")
                eventDate = row.optString("EVENT_DATE")
                eventTime = row.optString("EVENT_TIME")
                endDate = row.optString("END_DATE")
                eventSummary = row.optString("EVENT_SUMMARY")
                eventDuration = row.optString("EVENT_DURATION")
                countDown = row.optString("COUNT_DOWN")
                optStatus = row.optString("OPT_STATUS")
                manufacturer = row.optString("MANUFACTURER")
                model = row.optString("MODEL")
                licensePlateNumber = row.optString("LICENSE_PLATE_NUMBER")
                savingData = toSavings(row)
                for (key in row.keys()) {
                    forms.add(DrEvent.Form().apply {
                        formName = key
                        value = row.optString(key)
                    })
                }
            })
        }
        val counts = data.optJSONArray("r2")?.optJSONObject(0) ?: JSONObject()
        section.title = counts.optString("CURRENT_YEAR_PASSED")
        section.subtitle = counts.optString("TOTAL_OPT_IN")
        section.description = counts.optString("TOTAL_OPT_OUT")
        section.startDate = toSavings(data.optJSONArray("r3")?.optJSONObject(0) ?: JSONObject())
        section.endDate = toSavings(data.optJSONArray("r4")?.optJSONObject(0) ?: JSONObject())
        return section
    }

    private fun toSavings(row: JSONObject): DateValue = DateValue().apply {
        savedUnits = row.optString("SAVED_UNITS")
        savedAmount = row.optString("SAVED_AMOUNT")
        incentiveEarned = row.optString("INCENTIVE_EARNED")
    }

    /**
     * Whether the biometric prompt accepts this combination of authenticator flags on the running
     * API level (0 lets the prompt choose).
     */
    @JvmStatic
    fun isAuthenticatorSupported(authenticators: Int): Boolean = when (authenticators) {
        BiometricManager.Authenticators.BIOMETRIC_STRONG,
        BiometricManager.Authenticators.BIOMETRIC_WEAK,
        BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL -> true
        BiometricManager.Authenticators.DEVICE_CREDENTIAL -> Build.VERSION.SDK_INT >= 30
        BiometricManager.Authenticators.BIOMETRIC_STRONG or BiometricManager.Authenticators.DEVICE_CREDENTIAL ->
            Build.VERSION.SDK_INT < 28 || Build.VERSION.SDK_INT > 29
        else -> authenticators == 0
    }
}
