/*
 * Shared base for usage screens. It holds filter state that subclasses must assign and turns the
 * current filter into a date range. computeDateRange picks start and end by the filter's duration
 * code. formatDatePair formats that pair with a pattern chosen from the duration, the smart flag
 * and two caller switches. chartStyle is bound to this fragment so chart labels follow the same
 * filter.
 */
package app.altaza

import app.billing2.SeriesStyleResolver
import app.cache.sync.UtilityDataProvider
import app.model2.CompareParamsBuilder
import app.model2.ItemStyleBundle
import app.model2.MeterInfo
import app.model2.PeriodState
import app.registration5.AppUtils
import app.ui.BaseFragment
import app.ui.util.dateFormatPattern
import app.ui.util.formatWithPatternUs
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

abstract class UsageBaseFragment : BaseFragment() {
    @JvmField
    var defaultMode: Int = AppUtils.getPrimaryServiceType()
    /**
     * These are lateinit, so both methods below throw UninitializedPropertyAccessException if
     * usageFilterData is read before a subclass assigns it.
     */
    lateinit var usageFilterData: PeriodState
    lateinit var compareFilterData: CompareParamsBuilder
    lateinit var demandResponseFilterData: ItemStyleBundle
    internal val legendItems = SeriesStyleResolver(9)
    val chartStyle = UsageChartStyle(this)

    fun formatDatePair(
        range: Pair<Date, Date>,
        applySmartPattern: Boolean,
        forceIso: Boolean
    ): Pair<String, String> {
        // Branches are checked in order. H or MI with smart on and no forceIso gives full
        // timestamps. Smart off gives long month names, even for H or MI. Next, applySmartPattern
        // gives ISO dates; otherwise the shared dateFormatPattern is used.
        val isHourlyOrMinute =
            usageFilterData.currentFilter().selectedDuration == "H" || usageFilterData.currentFilter().selectedDuration == "MI"

        val endDate = range.second
        val startDate = range.first
        return if (isHourlyOrMinute && AppUtils.isSmartEnabled && !forceIso) {
            Pair(
                formatWithPatternUs("yyyy-MM-dd HH:mm:ss", startDate),
                formatWithPatternUs("yyyy-MM-dd HH:mm:ss", endDate)
            )
        } else if (!AppUtils.isSmartEnabled) {
            Pair(
                formatWithPatternUs("MMMM dd, yyyy", startDate),
                formatWithPatternUs("MMMM dd, yyyy", endDate)
            )
        } else if (applySmartPattern) {
            Pair(
                formatWithPatternUs("yyyy-MM-dd", startDate),
                formatWithPatternUs("yyyy-MM-dd", endDate)
            )
        } else {
            Pair(
                formatWithPatternUs(dateFormatPattern, startDate),
                formatWithPatternUs(dateFormatPattern, endDate)
            )
        }
    }

    fun computeDateRange(meterInfo: MeterInfo): Pair<Date, Date> {
        val calendar = Calendar.getInstance()
        // end defaults to selectedDate or now, and start to now. A duration not matched below,
        // such as "I", returns this pair unchanged.
        var end = usageFilterData.currentFilter().selectedDate ?: calendar.time
        var start = calendar.time
        when (usageFilterData.currentFilter().selectedDuration) {
            "M", "B" -> {
                // M and B ignore selectedDate. AMI meters end yesterday; other meters end on the
                // last day of the previous month, at the current time of day.
                if (meterInfo.isAmi) {
                    calendar.add(Calendar.DAY_OF_MONTH, -1)
                    end = calendar.time
                } else {
                    calendar.add(Calendar.MONTH, -1)
                    calendar.set(
                        Calendar.DAY_OF_MONTH,
                        calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                    )
                    end = calendar.time
                }
                val utilityData = UtilityDataProvider.getUtilityData()
                // Steps back usageMonthDuration−1 months from end (12 if utility data is absent),
                // then to day 1. Example: a non-AMI meter on 15 March ends on the last day of
                // February, and start becomes 1 March of the year before.
                calendar.add(Calendar.MONTH, -((utilityData?.usageMonthDuration ?: 12) - 1))
                calendar.set(
                    Calendar.DAY_OF_MONTH,
                    calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
                )
                start = calendar.time
            }

            "D" -> {
                val startCal = Calendar.getInstance()
                val endCal = Calendar.getInstance()
                // A missing fromDate or toDate falls back to now. end keeps toDate's time of day
                // and moves back one day only when toDate is today, compared as yyyyMMdd strings.
                val startDate = usageFilterData.currentFilter().fromDate ?: calendar.time
                val endDate = usageFilterData.currentFilter().toDate ?: calendar.time
                startCal.setTime(startDate)
                endCal.setTime(endDate)
                val d = Date()
                val dateFormatCompareDate = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                val fromDate = dateFormatCompareDate.format(endDate)
                val toCompareDate = dateFormatCompareDate.format(d)
                if (fromDate.equals(toCompareDate, ignoreCase = true)) {
                    endCal.add(Calendar.DATE, -1)
                    end = endCal.time
                } else end = endCal.time
                if (usageFilterData.currentFilter().isCustomRange) start = startCal.time
                else {
                    // Without a custom range, start is 31 days before fromDate, not before end.
                    startCal.add(Calendar.DATE, -31)
                    start = startCal.time
                }
            }

            "H", "MI" -> {
                // Covers the whole day of end, from 00:00:00.000 to 23:59:59.999 in the default
                // time zone.
                calendar.time = end
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                start = calendar.time
                calendar.set(Calendar.HOUR_OF_DAY, 23)
                calendar.set(Calendar.MINUTE, 59)
                calendar.set(Calendar.SECOND, 59)
                calendar.set(Calendar.MILLISECOND, 999)
                end = calendar.time
            }

            "S" -> {
                // selectedYear must be present; its key is the range's last year ("2026" for
                // "2025-2026"). The `!!` or toInt throws otherwise.
                calendar.set(
                    Calendar.YEAR,
                    usageFilterData.currentFilter().selectedYear?.key()?.toInt()!!
                )
                // Keeps today's day of month in the chosen year. With key 2026 in June, end is 31
                // May 2026 and start is 1 May 2025, both at the current time.
                calendar.add(Calendar.MONTH, -1)
                calendar.set(
                    Calendar.DAY_OF_MONTH,
                    calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                )
                end = calendar.time
                calendar.setTime(end)
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                calendar.add(Calendar.YEAR, -1)
                start = calendar.time
            }
        }
        return Pair(start, end)
    }

    companion object {
        @JvmStatic
        fun mapDurationCode(selectedDuration: String): String {
            return when (selectedDuration) {
                "H" -> "HH"
                "MI" -> "IN"
                "D" -> "DA"
                "M" -> "MO"
                "B" -> "B"
                "I" -> "I"
                else -> "MO"
            }
        }
    }
}
