/*
 * Parses, formats and converts date text for the UI, and opens a Material date picker. Most
 * helpers build a new SimpleDateFormat on each call, in the device, English, US or app language
 * locale. Fallback parsing goes through parseDate: it tries the caller's format first and then
 * commonFormats in order. Several formatters use it, and then the current time, when their own
 * pattern fails. Most helpers catch exceptions and return an empty string, the input text or the
 * current date instead of throwing. showDatePicker shifts day bounds and the opening day by the
 * device's zone offset through utcToLocalMillis.
 */
@file:JvmName("DateUtilsKt")

package app.ui.util

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.braintreepayments.api.k_2
import com.google.android.gms.internal.measurement.k3_2
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.pelnelio.intellismart.mgvcl.R
import daterange.DateRangeValidator
import validation.MinMaxDateValidator
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The formats parseDate tries after its primary one; the first that parses wins, so order matters.
 * parse(String) may stop before the end of the text, so a format with a time must come before the
 * same format without one, or the time would be dropped. dd/MM/yy is non-lenient so that
 * "12/31/24" fails on month 31 instead of rolling over, and MM/dd/yy then reads it as December 31.
 */
@JvmField
val commonFormats = k3_2.m(arrayOf(
    SimpleDateFormat(AppUtils.getDateFormatPattern(), Locale.getDefault()),
    SimpleDateFormat("MMMM dd',' yyyy hh:mm aaa", Locale.getDefault()),
    SimpleDateFormat("MMMM dd',' yyyy", Locale.getDefault()),
    SimpleDateFormat("dd/MM/yy hh:mm aaa", Locale.getDefault()),
    SimpleDateFormat("MM yyyy", Locale.getDefault()),
    SimpleDateFormat("M yyyy", Locale.getDefault()),
    SimpleDateFormat("dd/MM/yy", Locale.getDefault()).apply { isLenient = false },
    SimpleDateFormat("MM/dd/yy", Locale.getDefault()),
    SimpleDateFormat("dd-MM-yy", Locale.getDefault())
))

/**
 * Returns a new Date from the first format that parses, or null when every format throws
 * ParseException.
 */
fun parseDate(dateString: String, primary: SimpleDateFormat?): Date? {
    val formats = ArrayList<SimpleDateFormat>()
    primary?.let { formats.add(it) }
    formats.addAll(commonFormats)
    for (fmt in formats) {
        try {
            return Date(fmt.parse(dateString)!!.time)
        } catch (e: ParseException) {
            // Try next format
        }
    }
    return null
}

/**
 * A bad pattern or any failure while formatting gives an empty string.
 */
fun formatWithPattern(pattern: String, date: Date?): String {
    return try {
        SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Same as formatWithPattern, but Locale.US keeps month names and digits in English whatever the
 * device locale.
 */
fun formatWithPatternUs(pattern: String, date: Date?): String {
    return try {
        SimpleDateFormat(pattern, Locale.US).format(date)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Formats in a fixed +05:30 zone, so the day shown does not depend on the device zone; the
 * Calendar only carries the millis.
 */
fun formatIndianDate(millis: Long): String {
    val inputFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.US)
    inputFormat.timeZone = TimeZone.getTimeZone("GMT+05:30")
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = millis
    return inputFormat.format(calendar.time)
}

/**
 * useUtc affects only parsing, and output is in the device zone: "10:00" read as UTC prints as
 * "15:30" on a +05:30 device. A null input parses "" and fails, so it gives ""; any other failure
 * returns the input unchanged.
 */
fun reformatDate(dateStr: String?, sourceFormat: String, targetFormat: String, useUtc: Boolean): String {
    return try {
        val source = SimpleDateFormat(sourceFormat, Locale.getDefault())
        if (useUtc) {
            source.timeZone = TimeZone.getTimeZone("UTC")
        }
        val date = source.parse(dateStr ?: "")
        SimpleDateFormat(targetFormat, Locale.getDefault()).format(date!!)
    } catch (e: Exception) {
        dateStr ?: ""
    }
}

/**
 * Without its own JVM name this extension would compile to the same static signature as the
 * top-level reformatDate and clash.
 */
@JvmName("reformatDateOf")
fun String?.reformatDate(sourceFormat: String, targetFormat: String, useUtc: Boolean): String =
    reformatDate(this, sourceFormat, targetFormat, useUtc)

/** This date text from sourceFormat to targetFormat, as reformatDate gives it. */
fun String.commonFormats(sourceFormat: String, targetFormat: String, useUtc: Boolean): String =
    reformatDate(this, sourceFormat, targetFormat, useUtc)

fun reformatDateDefault(dateStr: String, sourceFormat: String, targetFormat: String): String {
    return reformatDate(dateStr, sourceFormat, targetFormat, false)
}

fun formatDate(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.ENGLISH).format(date)

/**
 * A service date of a bill row; a null or unreadable date gives the current time.
 */
fun parseServiceDate(dateString: String?, dateFormat: String): Date = parseDateOrToday(dateString ?: "", dateFormat)

/**
 * Locale.ENGLISH lets English month names parse on any device. A dateFormat that isValidText
 * rejects falls back to the app's pattern. Any failure returns the current time.
 */
fun parseDateOrToday(dateString: String, dateFormat: String): Date {
    return try {
        val formatter = if (isValidText(dateFormat)) {
            SimpleDateFormat(dateFormat, Locale.ENGLISH)
        } else {
            SimpleDateFormat(AppUtils.getDateFormatPattern(), Locale.ENGLISH)
        }
        formatter.parse(dateString) ?: Date()
    } catch (e: Exception) {
        Date()
    }
}

/**
 * clear() resets every field, so the date is day 1 at midnight; month is Calendar's zero-based
 * month, so 11 formats as December.
 */
fun formatMonthYear(year: Int, month: Int, destFormat: String): String {
    val calendar = Calendar.getInstance(Locale.getDefault())
    calendar.clear()
    calendar[Calendar.YEAR] = year
    calendar[Calendar.MONTH] = month
    return SimpleDateFormat(destFormat, Locale.ENGLISH).format(calendar.time)
}

fun formatMonthYearAbbrev(year: Int, month: Int): String {
    val cal = Calendar.getInstance(Locale.getDefault())
    cal.clear()
    cal.set(Calendar.YEAR, year)
    cal.set(Calendar.MONTH, month)
    return SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(cal.time)
}

fun formatMonthShortYear(year: Int, month: Int): String {
    val cal = Calendar.getInstance(Locale.getDefault())
    cal.clear()
    cal.set(Calendar.YEAR, year)
    cal.set(Calendar.MONTH, month)
    return SimpleDateFormat("MMM yy", Locale.getDefault()).format(cal.time)
}

fun formatMonthName(year: Int, month: Int): String {
    val cal = Calendar.getInstance(Locale.getDefault())
    cal.clear()
    cal.set(Calendar.YEAR, year)
    cal.set(Calendar.MONTH, month)
    return SimpleDateFormat("MMM", Locale.getDefault()).format(cal.time)
}

fun currentCalendar(): Calendar = Calendar.getInstance()

fun currentDateTime(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())

fun getCurrentDateTime(): String = currentDateTime("MMMM dd',' yyyy hh:mm aaa")

fun formatNowIst(pattern: String): String {
    val date = Date()
    return SimpleDateFormat(pattern, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("GMT+05:30")
    }.format(date)
}

fun currentUtcTimestamp(): String {
    val sdf = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.getDefault())
    sdf.timeZone = TimeZone.getTimeZone("Etc/UTC")
    k_2.h("SCMDateUtils", "current time in gmt ->${sdf.format(Date())}")
    return sdf.format(Date())
}

/**
 * Mutates and returns the caller's calendar. Calendar.add clamps the day, so January 31 plus one
 * month gives the last day of February.
 */
fun addMonths(calendar: Calendar, months: Int): Date {
    calendar.add(Calendar.MONTH, months)
    return calendar.time
}

/**
 * Builds a Locale from the lower-cased app language code, which the month and time formatters
 * below use.
 */
fun currentLocale(): Locale {
    val languageCode = AppUtils2.getLanguageCode().lowercase()
    return when (languageCode) {
        "fr" -> Locale("fr")
        "es" -> Locale("es")
        else -> Locale(languageCode)
    }
}

/**
 * Steps one day back and keeps the time of day, with a 24-hour clock.
 */
fun yesterdayTimestamp(): String {
    val sdf = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault())
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.DAY_OF_MONTH, -1)
    return sdf.format(calendar.time)
}

fun formatWithOptionalPattern(pattern: String?, date: Date): String {
    val sdf = if (isValidText(pattern)) SimpleDateFormat(pattern!!, Locale.getDefault()) else SimpleDateFormat(AppUtils.getDateFormatPattern(), Locale.getDefault())
    return try {
        sdf.format(date)
    } catch (e: Exception) {
        ""
    }
}

fun formatDefault(date: Date): String {
    return SimpleDateFormat(AppUtils.getDateFormatPattern(), Locale.getDefault()).format(date)
}

/**
 * Both sides are cut to local midnight, so only the calendar day counts; the same day gives false,
 * and so does a parse failure, after printing the stack trace.
 */
fun isBeforeToday(givenDateString: String, pattern: String): Boolean {
    return try {
        val inputFormat = SimpleDateFormat(pattern, Locale.ENGLISH)
        val today = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
        val givenDate = inputFormat.parse(givenDateString)!!.let { date ->
            Calendar.getInstance().apply {
                time = date
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.time
        }
        givenDate.before(today)
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * Reads an ISO-like time in the device zone and prints the month abbreviation and year in the app
 * language; on failure the input is returned.
 */
fun formatMonthYearFromIso(dateString: String): String {
    return try {
        val isoDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(dateString)
        val calendar = Calendar.getInstance()
        calendar.time = isoDate!!
        val monthAbbr = SimpleDateFormat("MMM", currentLocale()).format(isoDate)
        val year = SimpleDateFormat("yyyy", currentLocale()).format(isoDate)
        "$monthAbbr $year"
    } catch (e: Exception) {
        dateString
    }
}

/**
 * When the given pattern throws, commonFormats are tried, and the current date is used if none
 * match. Output uses the app's date pattern in the app language.
 */
fun convertToLocalizedMonthYear(dateString: String, pattern: String): String {
    return try {
        val inputFormat = SimpleDateFormat(pattern, Locale.getDefault())
        val outputFormat = SimpleDateFormat(AppUtils.getDateFormatPattern(), currentLocale())
        outputFormat.format(inputFormat.parse(dateString) ?: Date())
    } catch (e: Exception) {
        val date = parseDate(dateString, null)
        SimpleDateFormat(AppUtils.getDateFormatPattern(), currentLocale()).format(date ?: Date())
    }
}

/**
 * Prints only the time, as "HH:mm" or "hh:mm aa" depending on AppUtils.is24HourFormat, with the
 * same fallback as convertToLocalizedMonthYear.
 */
fun formatTime(dateString: String, pattern: String): String {
    return try {
        val inputFormat = SimpleDateFormat(pattern, Locale.getDefault())
        if (AppUtils.is24HourFormat()) {
            SimpleDateFormat("HH:mm", currentLocale()).format(inputFormat.parse(dateString) ?: Date())
        } else {
            SimpleDateFormat("hh:mm aa", currentLocale()).format(inputFormat.parse(dateString) ?: Date())
        }
    } catch (e: Exception) {
        val date = parseDate(dateString, null)
        if (AppUtils.is24HourFormat()) {
            SimpleDateFormat("HH:mm", currentLocale()).format(date ?: Date())
        } else {
            SimpleDateFormat("hh:mm aa", currentLocale()).format(date ?: Date())
        }
    }
}

/**
 * The given pattern is tried first, then commonFormats. If none match, the current month and a
 * two-digit year are shown.
 */
fun formatMonthYy(dateString: String, pattern: String): String {
    try {
        val date = parseDate(dateString, SimpleDateFormat(pattern, Locale.getDefault()))
        val monthAbbr = SimpleDateFormat("MMM", currentLocale()).format(date ?: Date())
        val year = SimpleDateFormat("yy", currentLocale()).format(date ?: Date())
        return "$monthAbbr $year"
    } catch (e: ParseException) {
        return dateString
    }
}

/**
 * min and max keep the unshifted millis for DateRangeValidator and the opening month, while the
 * picker bounds get the zone-shifted values. A zero bound means none was given.
 */
fun showDatePicker(fragmentManager: FragmentManager, selector: MaterialPickerOnPositiveButtonClickListener<in Long>, title: String="", minDate: Date?=null, maxDate: Date?=null, openAtDate: Date?=null, dateValidator: CalendarConstraints.DateValidator?=null) {
    val pickerBuilder = MaterialDatePicker.Builder.datePicker()
    val calendar = Calendar.getInstance()
    val constraintsBuilder = CalendarConstraints.Builder()
    var min = 0L
    if (minDate != null) {
        calendar.time = minDate
        // On a +05:30 device, utcToLocalMillis adds 19,800,000 ms, so the local calendar day lines
        // up with the day the picker shows.
        constraintsBuilder.setStart(utcToLocalMillis(calendar.timeInMillis))
        min = calendar.timeInMillis
    }
    var max = 0L
    if (maxDate != null) {
        calendar.time = maxDate
        constraintsBuilder.setEnd(utcToLocalMillis(calendar.timeInMillis))
        max = calendar.timeInMillis
    }

    // Without a title the picker shows its default date header.
    if (isValidText(title)) {
        pickerBuilder.setTitleText(title)
    }

    // Set validator or fallback built-in
    if(dateValidator!=null) {
        constraintsBuilder.setValidator(dateValidator) // Set custom validator
    }else{
        constraintsBuilder.setValidator(DateRangeValidator(min, max)) // Set validator
    }

    // Handle opening date
    if (openAtDate != null) {
        calendar.time = openAtDate
        val openTime = calendar.timeInMillis
        val localOpenTime = utcToLocalMillis(openTime)
        // That day becomes the initial selection.
        pickerBuilder.setSelection(localOpenTime)
        // A given opening date sets both the selection and the month shown first.
        constraintsBuilder.setOpenAt(localOpenTime)
    } else {
        if(dateValidator!=null) {
            constraintsBuilder.setValidator(dateValidator) // Set custom validator
            // With no opening date, a MinMaxDateValidator supplies the bounds used to choose the
            // opening month.
            if(dateValidator is MinMaxDateValidator) {
               val  minDate= dateValidator.minDate
                min =minDate
                val maxDate = dateValidator.maxDate
                max =maxDate
            }
        }else{
            constraintsBuilder.setValidator(DateRangeValidator(min, max)) // Set validator
        }

        // Zero stands for no bound, so the opening month is set only when both ends are known. It
        // is the later of the two: min 1,000 and max 5,000 open at 5,000.
        // When no opening month is set, the picker opens at the selected day or today if it lies
        // between the bounds, otherwise at the start.
        if (min != 0L && max != 0L) {
            val openAt = if (max > min) max else min
            constraintsBuilder.setOpenAt(openAt)
        }
    }


    val calendarConstraints = constraintsBuilder.build()
    pickerBuilder.setCalendarConstraints(calendarConstraints)
    pickerBuilder.setTheme(R.style.HideToggleMaterialCalendarTheme)

    val datePicker = pickerBuilder.build()

    val listener = SelectionListener({ selection: Long? ->
        selector.onPositiveButtonClick(selection as Long)
    }, 0)
    datePicker.addOnPositiveButtonClickListener(listener)

    // A fragment's tag is null until it is added, so a freshly built picker is shown under
    // "MATERIAL_DATE_PICKER".
    datePicker.show(fragmentManager, datePicker.tag ?: "MATERIAL_DATE_PICKER")
}

/**
 * Gives the device-local time five minutes ago, with a 24-hour clock.
 */
fun currentDateMinusFiveMinutes(): String {
    val sdf = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault())
    val calendar = Calendar.getInstance().apply {
        time = Date() // Current time
        add(Calendar.MINUTE, -5) // Subtract 5 minutes
    }
    return sdf.format( calendar.time)
}

private fun utcToLocalMillis(utcMillis: Long): Long {
    // getOffset takes the instant into account, so daylight saving in effect at that time is
    // included.
    return utcMillis + TimeZone.getDefault().getOffset(utcMillis)
}
