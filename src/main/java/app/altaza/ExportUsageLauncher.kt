/*
 * Exports usage data to a file. exportUsage shows the owner's download spinner on the main thread.
 * On the IO dispatcher it builds a GET query from the owner's filter, selected meter and the given
 * date range, streams the response into the app's cache directory, and passes the file to
 * owner.onExportFileReady on the main thread. A MalformedURLException or IOException hides the
 * spinner and is logged instead. All of these coroutines are launched in the receiver scope, so
 * cancelling that scope stops the export.
 */
package app.altaza

import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.ui.util.SessionManager
import app.util.StringUtils
import app.util.StringUtils2
import app.ui.util.AppUtils
import app.ui.util.formatWithPatternUs
import app.ui.util.trimOrEmpty

fun CoroutineScope.exportUsage(
    owner: UsageOverviewFragment,
    dates: Pair<Date, Date>,
    isCsv: Boolean
) {
    launch(Dispatchers.Main) {
        owner.handleDownloadSpinnerVisibility(true)
    }

    launch(Dispatchers.IO) {
        try {
            val toDate = SessionManager.getCurrentServiceAddress()
            val params = JSONObject()
            // Unit type 1 gives kWh and 3 gives CCF; any other value, 2 included, falls back to
            // kWh.
            val unit = when (owner.usageFilterData.unitType) {
                1 -> "kWh"
                3 -> "CCF"
                else -> "kWh"
            }

            val utilityAccountNumber = trimOrEmpty(
                toDate?.utilityAccountNumber
            )

            // A meter number that matches the localized ML_USAGE label, ignoring case, is sent as
            // an empty string, so that selection yields "MeterNumber=" with no value.
            var meterNumber: String? =
                trimOrEmpty(owner.selectedMeter?.meterNumber)
            if (StringUtils.equalsIgnoreCase(
                    meterNumber,
                    owner.getLocalizedString(R.string.ML_USAGE), true
                )
            ) {
                meterNumber = null
            }
            meterNumber = meterNumber ?: ""

            // Both ends of the range use the same pattern: four-digit year, two-digit month and
            // day, and 24-hour time to the second.
            val from = formatWithPatternUs("yyyy-MM-dd HH:mm:ss", dates.first)
            val till = formatWithPatternUs("yyyy-MM-dd HH:mm:ss", dates.second)

            // Periodicity is sent as the code that mapDurationCode returns for the filter's
            // periodicity, and isNetUsage as the text "true" or "false".
            val requestId: String =
                UsageBaseFragment.mapDurationCode(owner.usageFilterData.config().periodicity)
            val utilityNameStr: String = UsageOverviewFragment.getUtilityName(owner)
            val showTemp = if (owner.usageFilterData.config().isNetUsage) "true" else "false"
            // Uom is always sent empty and DecimalPlaces is always 2; isCsv tells the server which
            // format to return.
            val url: String =
                "AccountNumber=$utilityAccountNumber" +
                        "&MeterNumber=$meterNumber" +
                        "&From=$from" +
                        "&To=$till" +
                        "&Periodicity=$requestId" +
                        "&Uom=" +
                        "&ServiceType=$utilityNameStr" +
                        "&isNetUsage=$showTemp" +
                        "&DisplayUnit=$unit" +
                        "&isWheatherOverlay=${owner.usageFilterData.config().isWeatherOverlay}" +
                        "&currency=${AppUtils.getCurrencyFormat()}" +
                        "&isCsv=$isCsv&DecimalPlaces=2"
            val baseUrl: String =
                trimOrEmpty(trimOrEmpty("https://api.example/UsageAPI/api/V1/Export")) + "?" + url
            val urlObj = URL(baseUrl)

            k_2.m("ExportExcel", params.toString())
            k_2.m("ExportExcel", urlObj.toString())

            // Headers must be set here, before getHeaderField below, because reading a header
            // makes HttpURLConnection send the request.
            val conn = (urlObj.openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                AppUtils.setCommonHeaders(this)
            }

            // The server's Content-Disposition name wins. Without that header, or without a name
            // in it, the name is the ML_USAGE label, "_", the account number and ".csv" or ".xlsx".
            val headerValue = conn.getHeaderField("Content-Disposition")
            val fileExtension = if (isCsv) ".csv" else ".xlsx"
            // With an ML_USAGE label of "Usage" and account number 123, a CSV export is named
            // "Usage_123.csv" by default.
            val defaultName = owner.getLocalizedString(R.string.ML_USAGE) + "_" +
                    trimOrEmpty(SessionManager.getCurrentServiceAddress()?.accountNumber) +
                    fileExtension

            val path: String = if (headerValue != null) {
                var descriptionString = ""
                val indexOf: Int = StringUtils2.indexOf(headerValue, "filename=")
                // The substring skips the 9 characters of "filename=". For attachment;
                // filename="Usage_1.csv"; size=10, the text after it is split at ";", and
                // "Usage_1.csv" is trimmed and unquoted to Usage_1.csv.
                if (indexOf > 0) {
                    // The name runs up to the next ";" or the header's end, without quotes
                    descriptionString = StringUtils2.split(
                        headerValue.substring(indexOf + 9), ";"
                    )[0].trim().trim('"')
                }
                // File(...).name keeps only the last path part, so a header name such as
                // "../x.csv" is saved as "x.csv" inside cacheDir; an empty result falls back to
                // defaultName.
                File(
                    GlobalAccess.appContext.cacheDir,
                    File(descriptionString).name.ifEmpty { defaultName }
                ).absolutePath
            } else {
                File(
                    GlobalAccess.appContext.cacheDir,
                    defaultName
                ).absolutePath
            }

            // FileOutputStream replaces any earlier cached file with the same name.
            val file = File(path)
            val output: OutputStream = FileOutputStream(file)
            try {
                // The response is copied to the file in 1 KB chunks, so the whole export is never
                // held in memory at once.
                val data = ByteArray(1024)
                val `in`: InputStream = BufferedInputStream(conn.inputStream)
                try {
                    var count: Int
                    while ((`in`.read(data).also { count = it }) > 0) {
                        output.write(data, 0, count)
                    }
                } finally {
                    `in`.close()
                }

                launch(Dispatchers.Main) {
                    k_2.m("ExportExcel", conn.responseCode.toString())
                }
            } finally {
                // Runs whether or not the copy succeeded. For an HTTP error status,
                // conn.inputStream throws IOException, which lands in the catch below after this
                // cleanup.
                conn.disconnect()
                output.close()
            }

            // Posted only after the output stream is closed, so the owner receives a complete
            // file.
            launch(Dispatchers.Main) {
                owner.onExportFileReady(file)
            }
        } catch (e: MalformedURLException) {
            // A failure only hides the spinner and logs the message; the owner gets no file
            // callback.
            launch(Dispatchers.Main) {
                owner.handleDownloadSpinnerVisibility(false)
            }
            k_2.h("UsageOverviewFragment", trimOrEmpty(e.localizedMessage))
        } catch (e: IOException) {
            launch(Dispatchers.Main) {
                owner.handleDownloadSpinnerVisibility(false)
            }
            k_2.h("UsageOverviewFragment", trimOrEmpty(e.localizedMessage))
        }
    }
}
