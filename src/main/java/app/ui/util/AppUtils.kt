/*
 * Collects app-wide helpers in one object: localized label lookups backed by a shared cache, HTTP
 * header and encrypted image-URL building from stored keys, date, number and phone formatting,
 * read-right checks, dialog, toast, keyboard and span helpers, and the rule lists that
 * registration and contact forms validate against. Most methods read state held elsewhere (cached
 * labels and the loaded read rights in CacheRegistry, the session in SessionManager, utility
 * settings from UtilityDataProvider, and config values), so their results follow that state.
 * hasReadRight keeps one role's rights in CacheRegistry and reloads them only when the role
 * changes. Many short members near the end only forward to the fuller methods above or to other
 * helpers. Two DataHolder extensions share a tip: the image is downloaded on a background thread,
 * then a chooser opens on the UI thread.
 */
package app.ui.util

import app.billing.PackageFlags
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.popup.PdfActionHelper
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.SecureConstant
import com.pelnelio.scm.application.data.database.entities.GetReadRightRoleData
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import app.ui.BaseFragment
import app.text.span.BottomSheetCollapsible
import app.text.span.ColoredClickableSpan
import app.text.span.LinkTouchHandler
import password.PasswordHintAdapter
import password.PasswordValidator
import app.weather.WeatherDataBinder
import app.registration.Country
import app.registration.PhoneNumberData
import app.registration.RegistrationField
import app.registration.SecurityQuestionData
import app.registration.SelectableItem
import app.chooser.OptionItem2
import app.error2.ErrorResult
import app.validation.rules.LengthRangeRule
import app.validation.rules.MinMaxLengthRule
import app.validation.rules.RegexRule
import app.validation.rules.TypedValidationRule
import k5.KeyRules
import app.config3.CacheRegistry
import app.config3.PreferenceHelper
import app.config3.SecretKeys
import app.validation.email.EmailValidator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.billing5.CryptoJsonHelper
import org.json.JSONException
import org.json.JSONObject
import account.edit.FieldValidator
import app.cache.sync.LabelHelper
import app.cache.sync.loadReadRightsForRole
import app.cache.sync.SectionStore
import app.cache.sync.UtilityDataProvider
import app.input.InputFieldController
import app.proto.ConfigPrefs
import app.config.ConfigReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.NetworkInterface
import java.net.URI
import java.net.URL
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.net.ssl.HttpsURLConnection

/**
 * A stateless singleton; every piece of state these methods depend on lives in other holders, so
 * calls from any screen see the same cached labels, session and config.
 */
object AppUtils {

    /**
     * Resolves the resource to its string and uses that text as the key into the auxiliary label
     * cache. A valid cached text wins; otherwise the resource string itself is returned, so a
     * missing translation falls back to the built-in text.
     */
    fun getResourceText(resId: Int): String {
        val cacheKey = GlobalAccess.appContext.getString(resId)
        // The cast is unchecked at compile time; if the cache holds a non-String value under this
        // key, it throws ClassCastException instead of falling back.
        val cached = CacheRegistry.auxCache[cacheKey] as String?
        return if (!isInvalidText(cached)) cached!! else cacheKey
    }

    /**
     * Same lookup as getResourceText, but the control id is both the cache key and the fallback,
     * so an unknown id comes back unchanged.
     */
    fun getControlText(controlID: String): String {
        val cached = CacheRegistry.auxCache[controlID] as String?
        return if (!isInvalidText(cached)) cached!! else controlID
    }

    /**
     * Hashes source with the digest named by SecureConstant.sh1 and turns it into a lowercase hex
     * file name, so the same URL always maps to the same name; isPdfCached depends on this to find
     * a file saved earlier.
     */
    fun buildHashedFileName(source: String, extension: String): String {
        val digester = MessageDigest.getInstance(SecureConstant.sh1)
        digester.reset()
        digester.update(source.toByteArray(Charsets.UTF_8))
        // BigInteger(1, …) reads the digest as a positive number so no minus sign appears, and
        // %040x pads with leading zeros so leading zero bytes are not lost from the name.
        val hexHash = String.format("%040x", BigInteger(1, digester.digest()))
        // The name starts with "/", but File(parent, child) still resolves it under the parent
        // directory, as isPdfCached uses it with the cache dir.
        return "/$hexHash.$extension"
    }

    /**
     * Sets the headers that API requests share. The Authorization value is the post-login key
     * while SessionManager reports a valid session and the pre-login key otherwise; an unset key
     * is sent as the empty default.
     */
    fun setCommonHeaders(urlConnection: HttpURLConnection) {
        urlConnection.setRequestProperty("SourceType", "1")
        urlConnection.setRequestProperty("Content-Type", "application/json")
        val utility = UtilityDataProvider.getData()
        // With no utility data loaded, utilityId is null and toString sends the literal text
        // "null" as uid.
        urlConnection.setRequestProperty("uid", utility?.utilityId.toString())
        val token = if (SessionManager.isSessionValid()) {
            PreferenceHelper.getSecurePreference("ENC_KEY", "")
        } else {
            PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
        }
        urlConnection.setRequestProperty("Authorization", token)
    }

    /**
     * Builds the config key from the upper-cased language code, e.g. language "es" reads
     * InvalidErrorMessageES from the given section.
     */
    fun getLocalizedInvalidMessage(section: String): String {
        val suffix = UiHelper.getLanguageCode().uppercase(Locale.ROOT)
        return ConfigReader.getConfigValue(section, "InvalidErrorMessage$suffix")
    }

    fun getDeviceIpAddress(appUtils: AppUtils): String {
        val cachedIp = GlobalAccess.instance?.ipAddress
        if (cachedIp.isValidText()) return cachedIp!!
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val addresses = interfaces.nextElement().inetAddresses
                while (addresses.hasMoreElements()) {
                    val addr = addresses.nextElement()
                    if (!addr.isLoopbackAddress) {
                        val ipAddress = addr.hostAddress
                        com.braintreepayments.api.k_2.m("ipaddress", "***** IP=$ipAddress")
                        // Only an IPv4 address is returned
                        if (!ipAddress.contains(":")) {
                            return ipAddress
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while listing interfaces is only logged; the method then falls through
            // to the empty result.
            Log.e("ipaddress", e.toString())
        }
        return ""
    }

    fun getMessageById(resId: Int): String {
        return LabelHelper.getResourceLabel(resId)
    }

    fun getMessageByControlId(controlID: String): String {
        return LabelHelper.resolveLabel(controlID)
    }

    /**
     * Number formatting uses this fixed locale so grouping and decimal marks stay "," and "."
     * whatever the device language is.
     */
    fun getEnglishLocale(): Locale = Locale.ENGLISH

    /**
     * Decimal places for amounts come from the utility's multiFileCount; with no utility data
     * loaded the default is 2.
     */
    fun getDecimalDigits(): Int {
        val utility = UtilityDataProvider.getData()
        return utility?.multiFileCount ?: 2
    }

    /**
     * Keeps digits, dots and minus signs in their original order without checking where they sit,
     * e.g. "$1,234.50-" gives "1234.50-". An empty input gives "0", but an input with no kept
     * characters, such as "abc", gives an empty string.
     */
    fun extractNumeric(str: String): String {
        var result = ""
        for (char in str) {
            if (char in '0'..'9' || char == '.' || char == '-') {
                result += char
            }
        }
        return if (str.isEmpty()) "0" else result
    }

    /**
     * Takes the part of Build.VERSION.RELEASE before the first dot, e.g. "13" gives 13 and "8.1.0"
     * gives 8; a release whose first part is not numeric makes toInt throw NumberFormatException.
     */
    fun getAndroidMajorVersion(): Int {
        val parts = Build.VERSION.RELEASE.split(".")
        return if (parts.isNotEmpty()) parts[0].toInt() else 0
    }

    /**
     * Draws two 64-bit values from SecureRandom and prints each as 16 hex digits, giving a
     * 32-character id. A negative long prints in two's-complement hex with %x, so each half keeps
     * its full width.
     */
    fun generateRandomId(): String {
        val rng = SecureRandom()
        val high = rng.nextLong()
        val low = rng.nextLong()
        return String.format("%016x%016x", high, low)
    }

    /**
     * Reads from the application context's resources, so configuration-specific values follow the
     * app-level configuration rather than any one activity's.
     */
    fun getIntegerResource(resId: Int): Int {
        return GlobalAccess.appContext.resources.getInteger(resId)
    }

    fun getStringResource(resId: Int): String {
        return GlobalAccess.appContext.resources.getString(resId)
    }

    fun openParcelFile(context: Context, path: String): ParcelFileDescriptor? {
        return try {
            val localFile = File(path)
            if (localFile.exists()) {
                // The descriptor opened here is not the one returned
                ParcelFileDescriptor.open(localFile, ParcelFileDescriptor.MODE_READ_ONLY).close()
            }
            if (!path.startsWith("/")) {
                val cacheFile = File(context.cacheDir, path)
                ParcelFileDescriptor.open(cacheFile, ParcelFileDescriptor.MODE_READ_ONLY)
            } else {
                val fullPath = String.format("file://%s", path)
                val uri = URI.create(fullPath)
                context.contentResolver.openFileDescriptor(Uri.parse(uri.toString()), "rw")
            }
        } catch (e: FileNotFoundException) {
            throw IOException(e.message)
        }
    }

    /**
     * Parses apidate with the given pattern, or with the configured date pattern when none is
     * given, in UTC when isUtc is set. The parsed instant is then shown as a time of day if it
     * falls today, as the localized "Yesterday" label if its calendar date is yesterday, and
     * otherwise in the configured date pattern.
     */
    fun formatDate(apidate: String, pattern: String?, isUtc: Boolean): String {
        val parsedDate = try {
            val formatter = if (pattern.isValidText()) {
                SimpleDateFormat(pattern, Locale.US)
            } else {
                SimpleDateFormat(getDateFormatPattern(), Locale.US)
            }.apply {
                if (isUtc) timeZone = TimeZone.getTimeZone("UTC")
            }
            // SimpleDateFormat.parse throws ParseException for text that does not fit the pattern;
            // the catch turns that into the current time, so unparseable input is shown as a time
            // of day for today.
            formatter.parse(apidate) ?: Date()
        } catch (e: Exception) {
            Date()
        }

        val cal = Calendar.getInstance().apply {
            time = parsedDate
            com.braintreepayments.api.k_2.i("ShortDate", apidate)
            com.braintreepayments.api.k_2.i("ShortDate", time.toString())
        }

        // Converts the calendar fields, which are in the device's default zone, into a LocalDate;
        // Calendar.MONTH is zero-based, hence the +1 (January is 0 and becomes month 1).
        val localDate = LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
        val now = LocalDate.now()
        val yesterday = LocalDate.now().minusDays(1)

        return when {
            // DateUtils.isToday compares against the current day in the device's default time
            // zone, so a UTC input near midnight can land on a different local day.
            DateUtils.isToday(parsedDate.time) -> {
                is24HourFormat()
                // The am/pm marker is upper-cased with the default locale before display.
                formatWithOptionalPattern("h:mm aa", parsedDate).uppercase(Locale.getDefault())
            }
            // Compared as whole dates, so any time on the previous local day shows the label
            // rather than a time.
            localDate == yesterday -> LabelHelper.getResourceLabel(R.string.ML_Yesterday)
            now.year == localDate.year -> formatWithOptionalPattern(getDateFormatPattern(), parsedDate)
            else -> formatWithOptionalPattern(getDateFormatPattern(), parsedDate)
        }
    }

    /**
     * Turns a days-before-due value into display text that matches the option titles built by
     * getBillDueOptions. "0" gives the on-due-date label alone, "1" gives the singular label, and
     * anything else, e.g. "5", gives "5 " followed by the plural days-before label.
     */
    fun formatRelativeBillDue(days: String): String {
        return when (days) {
            "0" -> LabelHelper.getResourceLabel(R.string.ML_OnBillDueDate)
            "1" -> "$days ${LabelHelper.getResourceLabel(R.string.ML_DayBeforeDueDate)}"
            else -> "$days ${LabelHelper.getResourceLabel(R.string.ML_RecurringBill_lbl_DaysBefore)}"
        }
    }

    /**
     * Downloads an image over HTTPS with the stored tokens and returns a Uri that other apps can
     * read. On API 29 and below the image goes into the shared image store under title; above that
     * it is written as JPEG to a fixed cache file and exposed through FileProvider. Network I/O
     * runs on the calling thread, so share calls this from a background thread. Returns null when
     * the data is not an image or on a malformed URL or I/O error.
     */
    fun downloadImageToUri(url: String, title: String): Uri? {
        // http.keepAlive is a process-wide system property, so setting it here also applies to
        // other connections the process opens later.
        System.setProperty("http.keepAlive", "false")
        return try {
            // ACCESS_TOKEN is the pre-login token key and token id joined by a colon, e.g.
            // "abc:42"; AUTH_TOKEN follows the same session rule as setCommonHeaders.
            val accessToken = PreferenceHelper.getSecurePreference("com.pelnelio.scm.PRELOGIN_TOKEN_KEY", "") + ":" +
                    PreferenceHelper.getSecurePreference("com.pelnelio.scm.PRELOGIN_TOKENID", "")
            val authToken = if (SessionManager.isSessionValid()) {
                PreferenceHelper.getSecurePreference("ENC_KEY", "")
            } else {
                PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
            }

            val connection = (URL(url).openConnection() as HttpsURLConnection).apply {
                requestMethod = "GET"
                setRequestProperty("AUTH_TOKEN", authToken)
                setRequestProperty("ACCESS_TOKEN", accessToken)
                doOutput = false
                connect()
            }

            System.setProperty("http.keepAlive", "false")
            // use closes the stream and finally disconnects, even when decoding throws.
            val rawBitmap = try {
                connection.inputStream.use { BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
            // decodeStream returns null for data that is not a decodable image, which ends the
            // method with null. The copy makes a mutable ARGB_8888 bitmap, because Canvas needs a
            // mutable one.
            val bitmap = rawBitmap?.copy(Bitmap.Config.ARGB_8888, true) ?: return null
            Canvas(bitmap).apply {
                View(GlobalAccess.instance?.applicationContext).draw(this)
            }

            // API 29 and below add the bitmap to the shared image collection and parse the
            // location string that insertImage returns.
            if (Build.VERSION.SDK_INT <= 29) {
                val resolver = GlobalAccess.instance?.applicationContext?.contentResolver
                Uri.parse(MediaStore.Images.Media.insertImage(resolver, bitmap, title, null))
            } else {
                val appContext = GlobalAccess.appContext
                // The file name is fixed, so each call overwrites the previous image, and a Uri
                // handed out earlier then points to the newer picture.
                val imageFile = File(appContext.cacheDir, "WaysToSaveImage.jpeg")
                FileOutputStream(imageFile).use { stream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    stream.flush()
                }
                // The authority must be that of a FileProvider declared for this app whose paths
                // cover the cache directory; otherwise getUriForFile throws
                // IllegalArgumentException, which is not caught here.
                FileProvider.getUriForFile(GlobalAccess.appContext, FileUtils.fileProviderAuthority, imageFile)
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            null
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reads the installed versionName, using the flags-object overload of getPackageInfo on API 33
     * and above. The translated label becomes the prefix only when it is valid and differs,
     * ignoring case, from the built-in resource text; otherwise the English "Version No. " prefix
     * is used. For example, label "Versión" with versionName "3.2" gives "Versión 3.2". Any
     * exception gives the fixed fallback text.
     */
    fun getAppVersionText(): String {
        return try {
            val versionInfo = if (Build.VERSION.SDK_INT >= 33) {
                GlobalAccess.appContext.packageManager
                    .getPackageInfo(
                        GlobalAccess.appContext.packageName,
                        PackageFlags.packageInfoFlags()
                    )
            } else {
                GlobalAccess.appContext.packageManager
                    .getPackageInfo(GlobalAccess.appContext.packageName, 0)
            }

            val versionLabel = LabelHelper.getResourceLabel(R.string.ML_Dashboard_Version)
            // A label equal to the built-in resource text is treated as untranslated, so the fixed
            // English prefix is used instead.
            if (versionLabel.isValidText() &&
                !versionLabel.equals(ResourceHelper.getResourceString(R.string.ML_Dashboard_Version), true)
            ) {
                "$versionLabel ${versionInfo.versionName}"
            } else {
                "Version No. ${versionInfo.versionName}"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "Version 1.0.1" // Fallback
        }
    }

    /**
     * Checks rightName against the rights loaded for roleId, held in CacheRegistry.pendingList, or
     * against SectionStore.sections. cacheVersion records which role the list belongs to. For
     * example, a call for role 3 and then one for role 5 clears role 3's names and loads role 5's.
     */
    fun hasReadRight(roleId: Int, rightName: String): Boolean {
        if (roleId != CacheRegistry.cacheVersion) {
            CacheRegistry.pendingList.clear()
        }
        // A role that has no rights leaves the list empty, so every call for that role repeats the
        // database query.
        if (CacheRegistry.pendingList.size <= 0) {
            // Read rights of the role are loaded once per role
            @Suppress("UNCHECKED_CAST")
            val query: suspend CoroutineScope.() -> List<GetReadRightRoleData> = { loadReadRightsForRole(roleId) }
            // runBlocking blocks the calling thread, including the main thread when called from UI
            // code, until the query on the IO dispatcher returns.
            val rights = runBlocking(Dispatchers.IO, query)
            if (rights.isNotEmpty()) {
                for (right in rights) {
                    CacheRegistry.pendingList.add(right.rightName)
                }
            }
        }
        // Recorded after loading, so the next call for the same role reuses the list without
        // querying.
        CacheRegistry.cacheVersion = roleId
        // SectionStore.sections is checked whatever the role, so a name found there passes for
        // every role.
        return CacheRegistry.pendingList.contains(rightName) || SectionStore.sections.contains(rightName)
    }

    fun hasReadRightForAddress(rightName: String): Boolean {
        val address = SessionManager.getSelectedAddress()
        // The selected address's selectedIndex is passed as the role id; with no selected address,
        // role 0 is used.
        return AppUtils.hasReadRight(address?.selectedIndex ?: 0, rightName)
    }

    /**
     * True when the service addresses whose selectedIndex is 3 span more than one customerNumber.
     * Several addresses of one customer count once, e.g. customers A, A and B count as 2, so the
     * result is true.
     */
    fun hasMultipleAccounts(): Boolean {
        return SessionManager.getServiceAddresses()
            .filter { it.selectedIndex == 3 }
            .distinctBy { it.customerNumber }
            .size > 1
    }

    fun is24HourFormat(): Boolean {
        // A missing TimeFormat setting counts as "24 Hour"; any other stored value, e.g. "12
        // Hour", gives false.
        return (ConfigPrefs.getValue("TimeFormat") ?: "24 Hour") == "24 Hour"
    }

    fun isDarkMode(): Boolean {
        // 0x30 masks the night-mode bits of Configuration.uiMode; only 0x20 (night yes) returns
        // true, while 0x10 (night no) and 0x00 (undefined) return false.
        val uiMode = GlobalAccess.appContext.resources.configuration.uiMode and 0x30
        return uiMode != 0x00 && uiMode != 0x10 && uiMode == 0x20
    }

    fun isPdfCached(context: Context, url: String): Boolean {
        // Only checks that a file with the URL's hashed name exists in the cache dir; it does not
        // check that the file is complete or current.
        return File(context.cacheDir, buildHashedFileName(url, "pdf")).exists()
    }

    /**
     * Adds or replaces the fragment in containerId under tag and commits with the open transition.
     * A back-stack entry is added only when asked and the manager already holds fragments, so the
     * first fragment placed into an empty manager is never put on the back stack. commit runs
     * later on the main thread and throws IllegalStateException if the host's state has already
     * been saved.
     */
    fun addFragment(fm: FragmentManager, containerId: Int, fragment: BaseFragment, tag: String, add: Boolean, addToBackStack: Boolean) {
        val transaction = fm.beginTransaction()
        if (add) {
            transaction.add(containerId, fragment, tag)
        } else {
            transaction.replace(containerId, fragment, tag)
        }
        if (fm.fragments.isNotEmpty() && addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commit()
    }

    /**
     * True while no user is signed in, so screens hold back what only a signed-in user may open.
     */
    fun isRestrictedMode(): Boolean = !SessionManager.isLoggedIn()

    fun isUtilityFlagEnabled(): Boolean {
        val utility = UtilityDataProvider.getData()
        // Elvis binds tighter than ==, so this reads (flag ?: null) == true: the result is true
        // only when utility data is loaded and isNewPaymentLocation is true.
        return utility?.isNewPaymentLocation ?: null == true
    }

    /**
     * Uses the last-modified time of the installed APK file as the build time, formatted as
     * MM/dd/yyyy hh:mm:ss in the fixed GMT+05:30 zone rather than the device zone. hh is the
     * 12-hour clock with no AM/PM marker, so 14:20 and 02:20 print alike. A lastModified of 0
     * gives "01/01/1970 05:30:00". Any exception, or a result that is not valid text, gives the
     * fixed fallback string.
     */
    fun getBuildDate(context: Context): String {
        return try {
            val apkPackageManager = context.packageManager
            val packageInfoFlags = apkPackageManager.getApplicationInfo(context.packageName, 0)
            val apkPackage = packageInfoFlags.sourceDir
            val zf = File(apkPackage).lastModified()
            val sdf = SimpleDateFormat("MM/dd/yyyy hh:mm:ss", Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("GMT+05:30")
            val c = Calendar.getInstance()
            c.timeInMillis = zf
            com.braintreepayments.api.k_2.i("Utility", "Apk creation date......" + sdf.format(c.time))
            val specifiedTimeZone = SimpleDateFormat("MM/dd/yyyy hh:mm:ss", Locale.US)
            specifiedTimeZone.timeZone = TimeZone.getTimeZone("GMT+05:30")
            val specifiedTimeZoneCalendar = Calendar.getInstance()
            specifiedTimeZoneCalendar.timeInMillis = zf
            specifiedTimeZone.format(specifiedTimeZoneCalendar.time)
        } catch (e: Exception) {
            Log.e("ipaddress", e.toString())
            ""
        }.let {
            if (it.isValidText())
                it
            else
                "06/19/2020 02:20:00"
        }
    }

    /**
     * Puts data into the view only if the view is empty. If spanLabel occurs in data, ignoring
     * case, the first match becomes clickable and data replaces the view's text. For example,
     * "Read our Terms here" with the label "terms" spans indices 9 to 14. If there is no match,
     * the view keeps whatever text it had.
     */
    fun setClickableSpan(view: TextView, data: String, spanLabel: String, listener: BottomSheetCollapsible?) {
        com.braintreepayments.api.k_2.i("SpanUtils", "Data: $data, Span: $spanLabel")
        if (view.text.isEmpty()) view.text = data
        if (spanLabel.isValidText() &&
            data.isValidText() &&
            data.contains(spanLabel, true)
        ) {
            // Without a link movement method, the TextView does not pass taps to the clickable
            // span.
            view.movementMethod = LinkTouchHandler.getInstance()
            val spnStartIndex = data.indexOf(spanLabel, 0, true)
            val spnEndIndex = spanLabel.length + spnStartIndex
            val spannableString = SpannableStringBuilder(data)
            val clickableSpan = ColoredClickableSpan(listener, spanLabel)
            // The inclusive flags make text inserted at either edge of the match become part of
            // the span.
            spannableString.setSpan(clickableSpan, spnStartIndex, spnEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            view.text = spannableString
        }
    }

    /** As above; onClick gets the text of the tapped span. */
    fun setClickableSpan(view: TextView, data: String, spanLabel: String, onClick: (String) -> Unit) =
        setClickableSpan(view, data, spanLabel, object : BottomSheetCollapsible {
            override fun onSpanClick(widget: View, span: String) {
                onClick(span)
            }
        })

    /**
     * Lets the view's link spans receive taps.
     */
    fun prepareLinkText(view: TextView) {
        view.movementMethod = LinkTouchHandler.getInstance()
    }

    /**
     * True only when notifications are on for the app and no channel has been set to importance
     * none; one blocked channel makes the whole result false. Below API 26 the compat channel list
     * is empty, so there the app-level switch alone decides.
     */
    fun areNotificationsEnabled(): Boolean {
        val context: Context = GlobalAccess.appContext
        val notificationManager = NotificationManagerCompat.from(context)
        val areNotificationsEnabled: Boolean = notificationManager.areNotificationsEnabled()
        if (areNotificationsEnabled) {
            val channel = notificationManager.notificationChannels
                .firstOrNull { channel -> channel.importance == NotificationManager.IMPORTANCE_NONE }
            return channel == null
        }
        return false
    }

    fun underlineText(view: TextView) {
        // Built from the plain string, so any spans the view already had, such as links or
        // colours, are dropped and the whole text is underlined.
        val content = SpannableString(view.text.toString())
        content.setSpan(UnderlineSpan(), 0, view.text.toString().length, 0)
        view.text = content
    }

    /**
     * A null object gives "" rather than "null", and any serialization exception is printed and
     * also gives "".
     */
    fun toJson(obj: Any?): String {
        return try {
            if (obj == null) {
                ""
            } else {
                Gson().toJson(obj)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun formatPhoneText(text: String): String {
        // Formats through ResourceHelper with a ten-digit mask, the same mask maskPhoneNumber and
        // the mobile length rule use.
        return ResourceHelper.formatText(text, "##########")
    }

    fun parseDate(dateString: String, dateFormat: String): Date {
        return parseDateOrToday(dateString, dateFormat)
    }

    /**
     * Configures a PdfActionHelper for the local file and opens the viewer; the later delegate
     * assignment, the file's absolute path, replaces the empty one set first.
     */
    fun openPdfViewer(context: Context, file: File, title: String) {
        PdfActionHelper().apply {
            this.context = context
            this.delegate = ""
            this.title = title
            dataType = 2
            delegate = file.absolutePath
        }.openPdfViewer()
    }

    /**
     * Returns value unchanged when it does not parse as a number. Otherwise it formats the value
     * with exactly digits fraction digits and English grouping, e.g. 2 and "1234.5" give
     * "1,234.50". BigDecimal keeps the exact decimal text, and NumberFormat's default half-even
     * rounding turns "2.345" into "2.34". "NaN" passes parseDouble, but BigDecimal then throws
     * NumberFormatException.
     */
    fun formatDecimal(digits: Int, value: String): String {
        try {
            java.lang.Double.parseDouble(value)
        } catch (e: NumberFormatException) {
            return value
        }

        val nf = NumberFormat.getInstance(getEnglishLocale())
        nf.maximumFractionDigits = digits
        nf.minimumFractionDigits = digits
        return nf.format(BigDecimal(value))
    }

    /**
     * Each call creates a new main-dispatcher scope that is not kept anywhere, so nothing here
     * cancels the download when the calling screen goes away.
     */
    fun downloadFile(context: Context, url: String, title: String, encKey: String) {
        val scope = CoroutineScope(Dispatchers.Main)
        @Suppress("UNCHECKED_CAST")
        val task = FileDownloadTask(context, title, scope, url, encKey, null) as suspend CoroutineScope.() -> Unit
        scope.launch(block = task)
    }

    /**
     * Without a guid, builds a query from the image name, path, current GMT hour (yyyyMMddHH),
     * selected user id and session token, encrypts it with the session or pre-login key, and
     * passes it as q. With a guid, the guid goes into q as is, with EncType=A. With no utility
     * data, the base URL is empty and the result starts at "?q=".
     */
    fun buildImageUrl(fileName: String, filePath: String?, guid: String): String {
        val baseUrl = UtilityDataProvider.getData()?.downloadURL ?: ""
        val path = fileName
        return if (isInvalidText(guid)) {
            val token = if (SessionManager.isSessionValid()) {
                PreferenceHelper.getSecurePreference("ENC_KEY", "")
            } else {
                PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
            }
            val userId = SessionManager.getSelectedAddress()?.userID ?: ""
            val loginToken = SessionManager.getSessionToken()
            SessionManager.getSelectedAddress()?.accountNumber
            // Hour precision in GMT means the RequestTime stays the same for any request within
            // one hour, e.g. 09:05 and 09:55 GMT share the hour part 09.
            val formatter = SimpleDateFormat("yyyyMMddHH", Locale.getDefault())
            formatter.timeZone = TimeZone.getTimeZone("GMT")
            val currentTime = formatter.format(Date())
            val queryParams = StringBuilder()
            queryParams.apply {
                append("imagename=").append(path)
                append("&Path=").append(filePath)
                append("&RequestTime=").append(currentTime)
                append("&UserId=").append(userId)
                append("&LoginToken=").append(loginToken)
            }
            // If encryption fails, encryptData returns "", so the URL ends with an empty q value.
            val encryptedQuery = encryptData(queryParams.toString(), token)
            "$baseUrl?q=$encryptedQuery"
        } else {
            "$baseUrl?q=$guid&EncType=A"
        }
    }

    /**
     * Parses the string with Intent.parseUri, clears any explicit component and selector so the
     * system resolves the intent only by its action, data and categories, and starts it only when
     * some activity can handle it; otherwise nothing happens. A malformed string makes parseUri
     * throw URISyntaxException, which is not caught here.
     */
    fun openIntentUrl(context: Context, url: String) {
        val intent = Intent.parseUri(url, 0).apply {
            component = null
            selector = null
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (context.packageManager.resolveActivity(intent, PackageManager.MATCH_ALL) != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Builds the same query as buildImageUrl's no-guid branch, but with the caller's key, the
     * encrypted user id and the login data token. A missing login, path or utility download URL is
     * printed into the URL as "null".
     */
    fun buildSecureImageUrl(imageName: String, filePath: String?, encKey: String): String {
        // This formatter uses the device's default locale, unlike the one in buildImageUrl, which
        // also takes the default explicitly.
        val formatter = SimpleDateFormat("yyyyMMddHH")
        formatter.timeZone = TimeZone.getTimeZone("GMT")
        val currentTime = formatter.format(Date())
        val userId = SessionManager.getEncryptedUserId()
        val loginToken = SessionManager.getLoginData()?.loginToken

        val query = StringBuilder()
        query.append("imagename=").append(imageName)
        query.append("&Path=").append(filePath)
        query.append("&RequestTime").append("=").append(currentTime)
        query.append("&UserId=").append(userId)
        query.append("&LoginToken=").append(loginToken)

        val url = "${UtilityDataProvider.getData()?.downloadURL}?q=${encryptData(query.toString(), encKey)}"

        return url
    }

    /**
     * Writes [content] to [fileName] in the app's [folder] and returns the file's path.
     */
    fun readRawResourceAsString(rawId: Int): String {
        // Copies the raw resource into memory one byte at a time, then decodes it with the
        // platform default charset, which is UTF-8 on Android. On an I/O error the bytes read so
        // far are returned. An unknown id makes openRawResource throw Resources.NotFoundException
        // before the try.
        val context = GlobalAccess.appContext
        val inputStream = context.resources.openRawResource(rawId)
        val stream = ByteArrayOutputStream()
        try {
            var byte = inputStream.read()
            while (byte != -1) {
                stream.write(byte)
                byte = inputStream.read()
            }
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stream.toString()
    }

    /**
     * Wraps the list and binder in a DataHolder and starts ListProcessTask on a new
     * main-dispatcher scope that nothing here keeps or cancels.
     */
    fun processListAsync(list: ArrayList<*>, listener: WeatherDataBinder) {
        val rawData = DataHolder(list, listener)
        val scope = CoroutineScope(Dispatchers.Main)
        @Suppress("UNCHECKED_CAST")
        val task = ListProcessTask(rawData, scope, null) as suspend CoroutineScope.() -> Unit
        scope.launch(block = task)
    }

    fun sendAccessibilityFocus(view: View?) {
        // 8 is AccessibilityEvent.TYPE_VIEW_FOCUSED, which moves accessibility focus to the view;
        // a null view is ignored.
        view?.sendAccessibilityEvent(8)
    }

    /**
     * Encrypts with CryptoJsonHelper, using key and SecretKeys.primarySecret as hex text converted
     * to bytes, and returns Base64 text with each newline replaced by a carriage return. Any
     * exception is printed and gives "", which callers then place into the URL.
     */
    fun encryptData(data: String, key: String): String {
        return try {
            val responseData = CryptoJsonHelper.encryptToBase64(
                data,
                CryptoJsonHelper.hexToBytes(key),
                CryptoJsonHelper.hexToBytes(SecretKeys.primarySecret)
            )
            responseData.replace('\n', '\r')
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Inflates the password-strength panel into layout, replacing the layout's children, fills the
     * hint list from the field's current text, and keeps hints and the strength label updated
     * through a text watcher. With showOnFocus true the panel starts hidden and shows only while
     * the field has focus. A null controller returns before anything changes.
     */
    fun setupPasswordStrengthView(
        controller: InputFieldController?,
        layout: LinearLayout,
        showOnFocus: Boolean?
    ) {
        if (controller == null) return

        val context = controller.context
        val view = LayoutInflater.from(context).inflate(R.layout.password_strength_view, null, false)

        if (showOnFocus == true) view.hide() else view.show()

        val rcvHints = view.findViewById<RecyclerView>(R.id.rcvHints)
        val lblPasswordStrength = view.findViewById<TextView>(R.id.lblPasswordStrength)
        val tvPasswordStrength = view.findViewById<TextView>(R.id.tvPasswordStrength)
        val lblPasswordCriteriaDesc = view.findViewById<TextView>(R.id.lblPasswordCriteriaDesc)

        val validator = PasswordValidator()

        rcvHints?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
        }

        val hints = PasswordValidator.createHints(controller.getRawText())
        // The hint list is computed once from the current text here; later changes reach the
        // adapter through the watcher added below.
        val adapter = PasswordHintAdapter(hints, 0)
        rcvHints?.adapter = adapter

        layout.apply {
            removeAllViews()
            addView(view, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ))
        }

        if (showOnFocus == true) {
            val focusListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) view.show() else view.hide()
            }
            controller.focusListener = focusListener
            // The same listener is stored on the controller and set on its EditText, replacing any
            // focus listener the EditText had.
            controller.editText.onFocusChangeListener = focusListener
        }

        val watcher = SearchTextWatcher(lblPasswordStrength, tvPasswordStrength, adapter, validator)
        controller.addTextWatcher(watcher)

        // Sets the strength label once for text already present, since a text watcher only reacts
        // to later edits.
        updatePasswordStrength(
            validator.isValid(controller.getRawText().trimOrEmpty()),
            controller.getRawText().trimOrEmpty(),
            tvPasswordStrength
        )
    }

    fun formatNumber(number: Long): String {
        // For example, 1234567 gives "1,234,567".
        return NumberFormat.getInstance(AppUtils.getEnglishLocale()).format(number)
    }

    /**
     * Asks for confirmation before logging out; only the positive button calls
     * Singleton.processLogout with the activity.
     */
    fun showLogoutDialog(activity: Activity) {
        AlertDialogHelper.showAlertDialog(
            LabelHelper.getResourceLabel(R.string.ML_SideMenu_Logout_Message),
            activity,
            LabelHelper.getResourceLabel(R.string.Common_Message),
            positiveButtonText = LabelHelper.getResourceLabel(R.string.ML_EFFICIENCY_Yes),
            positiveListener = View.OnClickListener { Singleton.processLogout(activity) },
            negativeButtonText = LabelHelper.getResourceLabel(R.string.ML_CustomerRegistration_rdb_Poolno)
        )
    }

    /**
     * Builds eleven options with ids "0" to "10", whose titles are formed the same way
     * formatRelativeBillDue forms them, so getReminderLabel can map an id back to its title.
     */
    fun getBillDueOptions(): ArrayList<OptionItem2> {
        val list = ArrayList<OptionItem2>()
        list.add(OptionItem2("0", LabelHelper.getResourceLabel(R.string.ML_OnBillDueDate)))
        list.add(
            OptionItem2(
                "1",
                "1 " + LabelHelper.getResourceLabel(R.string.ML_DayBeforeDueDate)
            )
        )
        for (i in 2..10) {
            list.add(
                OptionItem2(
                    "$i",
                    "$i " + LabelHelper.getResourceLabel(R.string.ML_RecurringBill_lbl_DaysBefore)
                )
            )
        }
        return list
    }

    /**
     * Reuses one Toast held in UiHelper.toast, so repeated calls update the text instead of
     * queuing new toasts. The first call creates it with the application context, so no activity
     * is kept by the shared field.
     */
    fun showToast(context: Context, message: String?) {
        val current = UiHelper.toast
        if (current == null) {
            UiHelper.toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT)
        } else {
            current.setText(message)
        }
        UiHelper.toast?.show()
    }

    /**
     * Colours only the first case-sensitive occurrence of colorfultext red, e.g. "Pay $20 now"
     * with "$20" colours indices 4 to 7; if colorfultext is absent, the text is returned without
     * spans.
     */
    fun colorizeText(completetext: String, colorfultext: String): SpannableString {
        val spannableString = SpannableString(completetext)
        val indexStart = completetext.indexOf(colorfultext)
        val indexEnd = indexStart + colorfultext.length
        if (indexStart >= 0) {
            spannableString.setSpan(
                ForegroundColorSpan(Color.RED),
                indexStart,
                indexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    /**
     * The required rule is listed before the email format rule; where the first failing rule is
     * reported, as in validateAndCopyAdapterData, an empty field shows the empty-email message
     * rather than the format one.
     */
    fun getEmailValidators(): ArrayList<ErrorResult> {
        return arrayListOf(
            TypedValidationRule(
                true,
                LabelHelper.getResourceLabel(R.string.ML_GuestUser_Error_Email),
                4
            ), EmailValidator(
                LabelHelper.getResourceLabel(R.string.ML_VALID_EMAIL_ADDRESS), true
            )
        )
    }

    /**
     * Requests review info with the application context and launches the flow only when the
     * request succeeded and the given context is an Activity. Otherwise nothing is shown. The Play
     * review API does not report whether the dialog actually appeared.
     */
    fun requestInAppReview(context: Context) {
        val applicationContext = context.applicationContext ?: context
        val reviewManager = ReviewManagerFactory.create(applicationContext)
        reviewManager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful && context is Activity) {
                reviewManager.launchReviewFlow(context, task.result)
            }
        }
    }

    /**
     * Builds the required, format, length and input rules for a mobile field. Both length bounds
     * are getPhoneMaxLength, so the length rule gets a single allowed length. Primary phone fields
     * get the primary-phone message on every rule except the first, while other fields get the
     * invalid-mobile message.
     */
    fun getMobileValidators(isRequired: Boolean, isPrimaryPhone: Boolean): ArrayList<ErrorResult> {
        return arrayListOf(
            TypedValidationRule(
                isRequired,
                LabelHelper.getResourceLabel(R.string.ML_ENTER_MOBILE_NUMBER),
                4
            ),
            TypedValidationRule(
                isRequired,
                if (isPrimaryPhone) LabelHelper.getResourceLabel(R.string.ml_primary_phone_length_validation)
                else LabelHelper.getResourceLabel(R.string.ML_Msg_onetimepayment_InvalidMobileNumber),
                1
            ),
            MinMaxLengthRule(
                UiHelper.getPhoneMaxLength(),
                UiHelper.getPhoneMaxLength(),
                if (isPrimaryPhone) LabelHelper.getResourceLabel(R.string.ml_primary_phone_length_validation)
                else LabelHelper.getResourceLabel(R.string.ML_Msg_onetimepayment_InvalidMobileNumber),
                "##########",
                false,
                isRequired
            ),
            InputValidator(
                if (isPrimaryPhone) LabelHelper.getResourceLabel(R.string.ml_primary_phone_length_validation)
                else LabelHelper.getResourceLabel(R.string.ML_Msg_onetimepayment_InvalidMobileNumber),
                1
            )
        )
    }

    fun maskPhoneNumber(text: String): String {
        return ResourceHelper.maskText(text, "##########")
    }

    /**
     * Version holds the integer major Android version and LanguageCode the current UI language
     * code; the other values are fixed for every call.
     */
    fun getDeviceInfoMap(): HashMap<String, Any> {
        return hashMapOf(
            "OSType" to "Android",
            "deviceType" to "MobileApp",
            "Version" to AppUtils.getAndroidMajorVersion(),
            "IsVerfication" to "1",
            "IsCSRUser" to 0,
            "ExternalLoginId" to "",
            "LanguageCode" to UiHelper.getLanguageCode()
        )
    }

    /**
     * For text the validator accepts, the label depends on length: 1–7 invalid in red, 8–10
     * reasonable in orange, 11–13 strong and 14–32 very strong, both in dark green. A length of 0
     * or above 32 leaves the view unchanged. Rejected text always shows the invalid label in red.
     * For example, a valid 12-character password shows Strong.
     */
    @JvmStatic
    fun updatePasswordStrength(isValid: Boolean, password: String, view: TextView?) {
        if (isValid) {
            val length = password.length
            if (length in 1..7) {
                view?.text = LabelHelper.getResourceLabel(R.string.ML_Msg_Invalid_Password)
                view?.setTextColor(UiHelper.getColor(R.color.red))
            } else if (length in 8..10) {
                view?.text = LabelHelper.getResourceLabel(R.string.ML_Msg_PasswordCheck_Reasonable)
                view?.setTextColor(UiHelper.getColor(R.color.orange))
            } else if (length in 11..13) {
                view?.text = LabelHelper.getResourceLabel(R.string.ML_Msg_PasswordCheck_Strong)
                view?.setTextColor(UiHelper.getColor(R.color.dark_green_color))
            } else if (length in 14..32) {
                view?.text = LabelHelper.getResourceLabel(R.string.ML_Msg_PasswordCheck_VeryStrong)
                view?.setTextColor(UiHelper.getColor(R.color.dark_green_color))
            }
        } else {
            view?.text = LabelHelper.getResourceLabel(R.string.ML_Msg_Invalid_Password)
            view?.setTextColor(UiHelper.getColor(R.color.red))
        }
    }

    @JvmStatic
    fun getAccountType(): Int {
        // Reads Account/Type from config, passing -1 as the default to parseIntOrDefault.
        return parseIntOrDefault(-1, ConfigReader.getConfigValue("Account", "Type"))
    }

    fun isEmailUsedAsUserId(): Boolean {
        return ConfigReader.getConfigValue("UserID", "Use_Email_ID_as_User_ID").parseBooleanSafe()
    }

    @JvmStatic
    fun getCurrencyFormat(): String {
        // An unset CurrencyFormat setting gives "$".
        return ConfigPrefs.getValue("CurrencyFormat") ?: "$"
    }

    /**
     * Checks the step's fields against their rules, in order; the first failing rule's text goes
     * to throwable. When all pass, each field takes its saved answer as its value (the rows of
     * items edit those same fields) and success runs.
     */
    fun validateAndCopyAdapterData(
        items: ArrayList<Any>,
        fields: ArrayList<RegistrationField>,
        throwable: (String) -> Unit,
        success: () -> Unit
    ) {
        for (field in fields) {
            for (validation in field.getItems()) {
                // A null textValue is checked as an empty string, so a required rule fails on it.
                val failed = validation.rules.firstOrNull { !it.isValid(validation.textValue ?: "") }
                if (failed != null) {
                    // Reporting stops at the first failure: no field value is copied and success
                    // is not called.
                    throwable(failed.errorString)
                    return
                }
            }
        }
        fields.forEach { it.value = it.savedResponse.value }
        success()
    }

    fun isFieldValid(field: RegistrationField, activity: androidx.fragment.app.FragmentActivity): Boolean {
        // Only these keys are checked, through the field's showPicker; every other key counts as
        // valid without a check.
        when (field.key) {
            "question", "dob", "radiogroup", "input", "phone",
            "password", "contact_type" -> return field.showPicker(activity)
        }
        return true
    }

    /**
     * The "multilingualupdate" value for a database that holds no labels yet: none, so the next
     * label request asks for every label.
     */
    fun getMultilingualUpdateValue(context: Context): String = ""

    fun getAccountNumber(): String {
        // Returns the utility's customerServiceEmail as text; with no utility data the result is
        // the literal "null".
        return UtilityDataProvider.getData()?.customerServiceEmail.toString()
    }

    fun getFormattedAccountNumber(): String {
        // Formats the utility's customerServiceNumber with an eleven-digit mask; with no utility
        // data, the text "null" is what gets formatted.
        return ResourceHelper.formatText(UtilityDataProvider.getData()?.customerServiceNumber.toString(), "###########")
    }

    fun getAccountTypeCode(): Int {
        // Maps the selected address's customerType to a code. "0" gives 0; "commercial" in any
        // case, or "2", gives 2; "8", or no address or type, gives 8. Anything else, e.g.
        // "residential" or "1", gives 1.
        return when ((getServiceAddress()?.customerType ?: "8").lowercase(Locale.ROOT)) {
            "0" -> 0
            "commercial", "2" -> 2
            "8" -> 8
            else -> 1
        }
    }

    /** The selected address's customer type code, as [getAccountTypeCode] reads it. */
    fun getActiveCustomerType(): Int = getAccountTypeCode()

    fun getDateFormatPattern(): String {
        // An unset DateFormat setting gives the pattern "MMMM d, yyyy"; formatDate and its callers
        // format with this pattern.
        return ConfigPrefs.getValue("DateFormat") ?: "MMMM d, yyyy"
    }

    fun getServiceAddress(): ServiceAddress? {
        return SessionManager.getSelectedAddress()
    }

    /**
     * Rebuilds phone data from the saved JSON, treating invalid saved text as "{}". Each value
     * read is written back into the same JSON object, so a missing phoneNumber, contact key or
     * contact value is stored as "", and later serialization always has those keys. Malformed
     * saved text throws JSONException from the JSONObject constructor, which is not caught.
     */
    fun parseRegistrationInfo(registrationData: RegistrationField): PhoneNumberData {
        val savedText = registrationData.savedResponse.text
        val json = if (isInvalidText(savedText)) "{}" else savedText
        val jsonObject = JSONObject(json)

        val phoneData = PhoneNumberData()
        phoneData.phoneNumber = ""
        phoneData.json = jsonObject

        val phoneNumber = jsonObject.optString("phoneNumber")
        phoneData.phoneNumber = phoneNumber
        try {
            phoneData.json?.put("phoneNumber", phoneNumber)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val country = Country.CREATOR.fromJson(jsonObject.optJSONObject("country"))
        phoneData.country = country
        try {
            phoneData.json?.put("country", country.json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // A missing contactType object is replaced by a new empty one, which then gets empty key
        // and value entries and is put back under "contactType".
        val contactJson = jsonObject.optJSONObject("contactType") ?: JSONObject()
        val contactType = SelectableItem()
        contactType.extras = contactJson
        val contactKey = contactJson.optString("key")
        try {
            contactType.extras?.put("key", contactKey)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        contactType.value = contactKey
        val contactValue = contactJson.optString("value")
        try {
            contactType.extras?.put("value", contactValue)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        contactType.label = contactValue

        phoneData.contactType = contactType
        try {
            phoneData.json?.put("contactType", contactType.extras)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return phoneData
    }

    /**
     * Rebuilds the saved security question the same way: the defaults set first are overwritten by
     * the values read, and each value is written back into the JSON. optInt gives 0 for a missing
     * or non-numeric questionId, so a missing id ends as 0, not the -1 set first.
     */
    @JvmStatic
    fun parseSecurityQuestion(registrationData: RegistrationField): SecurityQuestionData {
        val savedText = registrationData.savedResponse.text
        val json = if (isInvalidText(savedText)) "{}" else savedText
        val jsonObject = JSONObject(json)

        return SecurityQuestionData().apply {
            questionId = -1
            questionText = ""
            answer = ""
            this.json = jsonObject

            val id = jsonObject.optInt("questionId")
            questionId = id
            try {
                this.json?.put("questionId", id)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val answerText = jsonObject.optString("answer")
            answer = answerText
            try {
                this.json?.put("answer", answerText)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val question = jsonObject.optString("questionText")
            questionText = question
            try {
                this.json?.put("questionText", question)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the rule list for a registration field, chosen by its key. Unknown keys give an
     * empty list, and so do most listed keys when the field has no spec; "question" still gets its
     * two base rules.
     */
    fun getRegistrationValidators(registrationData: RegistrationField): ArrayList<Any> {
        when (registrationData.key) {
            "question" -> {
                // "question" always gets the select and answer rules; the length range rule is
                // added only when the spec has a non-zero maxLength.
                return ArrayList<Any>().apply {
                    add(
                        TypedValidationRule(
                            3,
                            registrationData.spec?.text ?: "Please select question."
                        )
                    )
                    add(
                        TypedValidationRule(
                            2,
                            LabelHelper.getResourceLabel(R.string.ML_PleaseEnterPrefix) +
                                    " ${LabelHelper.getResourceLabel(R.string.ML_Security_Answer)}"
                        )
                    )

                    val spec = registrationData.spec
                    if (spec != null && spec.maxLength != 0) {
                        add(
                            LengthRangeRule(
                                spec.minLength,
                                spec.maxLength,
                                spec.key ?: "Please enter valid Security Answer.",
                                spec.isChecked(),
                                1
                            )
                        )
                    }
                }
            }

            "dob" -> {
                return ArrayList<Any>().apply {
                    // A "dob" field gets only the required rule, and only when its spec is present
                    // and checked.
                    val t = registrationData.spec ?: return@apply
                    val text = t.text

                    if (!t.isChecked()) return@apply
                    add(
                        TypedValidationRule(
                            4, text
                        )
                    )
                }
            }

            "input" -> {
                val t = registrationData.spec ?: return ArrayList()
                return ArrayList<Any>().apply {
                    val key = t.key
                    val text = t.text

                    if (t.isChecked()) {
                        add(
                            TypedValidationRule(
                                4,
                                text
                            )
                        )
                    }

                    // Rules added depend on the spec's type; a type not listed here gets only the
                    // required rule above.
                    val type = registrationData.spec?.getType()

                    when (type) {
                        "TEXT",
                        "NAME" -> {
                            KeyRules.addLengthRules(t, this)
                        }

                        "POSTCODE" -> {
                            KeyRules.addLengthRules(t, this)
                            KeyRules.addFormatRules(t, this)
                        }

                        "ABN" -> {
                            KeyRules.addLengthRules(t, this)
                            KeyRules.addFormatRules(t, this)
                        }

                        "SSN" -> {
                            // Non-positive spec bounds fall back to the SSN Min_Length and
                            // Max_Length config values, and a configured 0 falls back further to 9
                            // and 10. For example, a spec minimum of 0 with Min_Length "0" gives
                            // 9.
                            var minLengthSSN = t.minLength
                            if (minLengthSSN <= 0) {
                                val configured = parseIntOrDefault(9, ConfigReader.getConfigValue("SSN", "Min_Length"))
                                minLengthSSN = if (configured != 0) configured else 9
                            }
                            var maxLengthSSN = t.maxLength
                            if (maxLengthSSN <= 0) {
                                val configured = parseIntOrDefault(10, ConfigReader.getConfigValue("SSN", "Max_Length"))
                                maxLengthSSN = if (configured != 0) configured else 10
                            }
                            add(
                                MinMaxLengthRule(
                                    minLengthSSN,
                                    maxLengthSSN,
                                    key,
                                    "##-########",
                                    false,
                                    t.isChecked()
                                )
                            )
                            KeyRules.addFormatRules(t, this)
                        }

                        "ACCOUNT" -> {
                            // Spec bounds win when positive; otherwise the account length bounds
                            // come from UiHelper.
                            add(
                                MinMaxLengthRule(
                                    t.minLength.takeIf { it > 0 }
                                        ?: UiHelper.getAccountMinLength(),
                                    t.maxLength.takeIf { it > 0 }
                                        ?: UiHelper.getAccountMaxLength(),
                                    key,
                                    "############",
                                    false,
                                    t.isChecked()
                                )
                            )

                            KeyRules.addFormatRules(t, this)
                        }

                        "PHONE" -> {
                            KeyRules.addLengthRules(t, this)
                            KeyRules.addFormatRules(t, this)
                            add(
                                InputValidator(
                                    key,
                                    7
                                )
                            )
                        }

                        "EMAIL" -> {
                            KeyRules.addLengthRules(t, this)
                            add(
                                EmailValidator(
                                    key,
                                    true
                                )
                            )
                        }

                        "PASSWORD" -> {
                            // The lookaheads require at least one ASCII letter, one digit and one
                            // character outside [A-Za-z0-9_], e.g. "abc123!" passes, while
                            // "abc123_" fails because the underscore counts as a word character.
                            KeyRules.addLengthRules(t, this)
                            add(
                                RegexRule(
                                    "(?=.*[a-zA-Z])(?=.*[\\d])(?=.*([^\\w])).+",
                                    key,
                                    true
                                )
                            )
                        }

                        "USERID" -> {
                            KeyRules.addLengthRules(t, this)
                            KeyRules.addFormatRules(t, this)
                        }
                    }
                }
            }

            "phone" -> {
                val t = registrationData.spec ?: return ArrayList()
                return ArrayList<Any>().apply {
                    val key = t.key
                    val text = t.text
                    if (t.isChecked()) {
                        add(
                            TypedValidationRule(
                                4,
                                text
                            )
                        )
                    }
                    // Unlike the required rule, this format rule is always added; isChecked is
                    // passed in as its first argument.
                    add(
                        TypedValidationRule(
                            t.isChecked(),
                            key,
                            1
                        )
                    )
                    // Spec bounds win when positive; otherwise the phone length bounds come from
                    // UiHelper.
                    add(
                        MinMaxLengthRule(
                            t.minLength.takeIf { it > 0 }
                                ?: UiHelper.getPhoneMinLength(),
                            t.maxLength.takeIf { it > 0 }
                                ?: UiHelper.getPhoneMaxLength(),
                            key,
                            "##########",
                            false,
                            t.isChecked()
                        )
                    )
                    add(
                        InputValidator(
                            key,
                            8
                        )
                    )
                }
            }

            "password" -> {
                val t = registrationData.spec ?: return ArrayList()
                return ArrayList<Any>().apply {
                    // Blank spec key or text is replaced with a default message, so the rules
                    // never carry empty error text.
                    val key =
                        if (t.key.isValidText()) t.key else "Please enter valid password"
                    val text =
                        if (t.text.isValidText()) t.text else "Please enter valid password"
                    if (t.isChecked()) {
                        add(
                            TypedValidationRule(
                                4,
                                text
                            )
                        )
                    }
                    // Confirm-password fields, with suffix "CPassword" in any case, get only the
                    // required rule; the length rules and FieldValidator apply to the main
                    // password field.
                    if (!registrationData.suffix.equals("CPassword", true)) {
                        KeyRules.addLengthRules(t, this)
                        add(
                            FieldValidator(
                                key,
                                registrationData
                            )
                        )
                    }
                }
            }

            "contact_type" -> {
                val t = registrationData.spec ?: return ArrayList()
                return ArrayList<Any>().apply {
                    val text = t.text
                    if (t.isChecked()) {
                        add(
                            TypedValidationRule(
                                4,
                                text
                            )
                        )
                    }
                }
            }
        }
        return ArrayList()
    }

    fun buildDeviceInfoJson(pushToken: String): JSONObject {
        return runCatching {
            JSONObject().apply {
                // Ip is "" when no IPv4 address is found and none is cached; Version is the
                // integer major Android version.
                put("Ip", AppUtils.getDeviceIpAddress(this@AppUtils))
                put("Client", "Android")
                put("Version", AppUtils.getAndroidMajorVersion())
                put("DeviceId", (if (areNotificationsEnabled()) pushToken else null) ?: pushToken)
                put("DeviceName", Build.DEVICE)
                put("Os", "Android")
            }
        }.getOrThrow()
    }

    /**
     * Uses the first non-null of the four listeners as the positive click. With a title, the
     * dialog shows it and turns the title row on; without one, the dialog's own title defaults
     * apply.
     */
    fun showAlertDialog(
        message: String?,
        activity: Activity,
        title: String? = null,
        positiveClickListener: View.OnClickListener? = null,
        listener: View.OnClickListener? = null,
        positiveButtonListener: View.OnClickListener? = null,
        filesPermissionListener: View.OnClickListener? = null
    ) {
        val dialogs = app.billing5.AppUtils(0)
        val click = positiveClickListener ?: listener ?: positiveButtonListener ?: filesPermissionListener
        if (title == null) {
            dialogs.showAlertDialog(message ?: "", activity, positiveClick = click)
        } else {
            dialogs.showAlertDialog(message ?: "", activity, title, showTitle = true, positiveClick = click)
        }
    }

    /**
     * Lets callers that hold the object reference call the two-argument form; it goes to the
     * overload above with no title and no listener.
     */
    fun showAlertDialog(config: AppUtils, message: String?, activity: Activity) = config.showAlertDialog(message, activity)

    /**
     * The shared dialog with all of its arguments given; each set bit of [defaults] leaves that
     * argument (bit 0 for message, 1 for activity, 2 for title, and so on in this order) to the
     * dialog's own default. The cancel action, the colours and the width always keep theirs.
     */
    @JvmStatic
    fun showAlertDialog(
        config: AppUtils, message: String?, activity: Activity, title: String?, showTitle: Boolean,
        positiveText: String?, positiveClick: View.OnClickListener?, extraText: String?, cancelClick: Any?,
        negativeText: String?, negativeClick: View.OnClickListener?, iconColor: Int, layoutRes: Int,
        messageColor: Int, themeRes: Int, board: Int, defaults: Int
    ) {
        val dialogs = app.billing5.AppUtils(0)
        // For example, defaults 4 with both title and positiveText given drops the title, so the
        // third branch runs with the caller's positive text; defaults 1 sends an empty message.
        val text = if (defaults and 1 == 0) message ?: "" else ""
        val show = defaults and 8 == 0 && showTitle
        val click = if (defaults and 32 == 0) positiveClick else null
        val extra = if (defaults and 64 == 0) extraText else null
        val negText = if (defaults and 256 == 0) negativeText else null
        val negClick = if (defaults and 512 == 0) negativeClick else null
        val ownTitle = if (defaults and 4 == 0) title else null
        val ownPositive = if (defaults and 16 == 0) positiveText else null
        // Each branch passes only the arguments that were kept, so a dropped title or positive
        // text takes the dialog's own default rather than null.
        when {
            ownTitle != null && ownPositive != null -> dialogs.showAlertDialog(
                text, activity, ownTitle, show, ownPositive, click, extra, negativeText = negText, negativeClick = negClick
            )
            ownTitle != null -> dialogs.showAlertDialog(
                text, activity, ownTitle, show, positiveClick = click, extraText = extra,
                negativeText = negText, negativeClick = negClick
            )
            ownPositive != null -> dialogs.showAlertDialog(
                text, activity, showTitle = show, positiveText = ownPositive, positiveClick = click,
                extraText = extra, negativeText = negText, negativeClick = negClick
            )
            else -> dialogs.showAlertDialog(
                text, activity, showTitle = show, positiveClick = click, extraText = extra,
                negativeText = negText, negativeClick = negClick
            )
        }
    }

    fun showSessionExpiredDialog(activity: Activity) = app.billing5.AppUtils(0).showSessionExpiredDialog(activity)

    /**
     * dismissProgress, hideProgress, hideProgressDialog and dismissLoader all end in
     * AppUtils2.dismissProgress; hideProgressDialog ignores its context.
     */
    fun dismissProgress() = AppUtils2.dismissProgress()

    fun showProgress(context: Context) = AppUtils2.showProgress(context)

    fun hideProgress() = AppUtils2.dismissProgress()

    fun hideProgressDialog(context: Context? = null) = AppUtils2.dismissProgress()

    fun dismissLoader() = AppUtils2.dismissProgress()

    fun getLanguageCode(): String = AppUtils2.getLanguageCode()

    /** True when the utility's new (smart) usage APIs are switched on. */
    fun isSmartEnabled(): Boolean = UtilityDataProvider.getUtilityData()?.isNewUsageApi == true

    fun getColor(color: Int): Int = AppUtils2.getColor(color)

    fun resolveThemeColor(context: Context, attrId: Int): Int = AppUtils2.resolveThemeColor(context, attrId)

    fun getColorFromAttr(context: Context, attrId: Int): Int = AppUtils2.resolveThemeColor(context, attrId)

    fun getTextColorSecondary(context: Context): Int = AppUtils2.getTextColorSecondary(context)

    fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double = AppUtils2.distance(lat1, lon1, lat2, lon2)

    fun readMessageFromId(controlID: String): String = LabelHelper.resolveLabel(controlID)

    fun getLocalizedLabel(controlID: String): String = LabelHelper.resolveLabel(controlID)

    fun getLabel(resId: Int): String = LabelHelper.getResourceLabel(resId)

    fun getString(resId: Int): String = LabelHelper.getResourceLabel(resId)

    fun isValidString(text: String?): Boolean = text.isValidText()

    fun isInvalidText(text: String?): Boolean = !text.isValidText()

    fun trimOrEmpty(value: String?): String = app.ui.util.trimOrEmpty(value)

    fun hasAccess(rightName: String): Boolean = hasReadRightForAddress(rightName)

    fun setUnderline(view: TextView) = underlineText(view)

    /**
     * The JVM name keeps this property's getter from clashing with the getCurrencyFormat()
     * function, which would otherwise have the same JVM signature.
     */
    @get:JvmName("currencyFormatValue")
    val currencyFormat: String
        get() = getCurrencyFormat()

    fun getDateFormat(): String = getDateFormatPattern()

    fun getLocale(): Locale = getEnglishLocale()

    /**
     * getDimensionPixelSize rounds to whole pixels and gives at least 1 pixel for a non-zero
     * dimension.
     */
    fun getDimension(resId: Int): Int = GlobalAccess.appContext.resources.getDimensionPixelSize(resId)

    /**
     * Maps an option id such as "3" back to its title; ids outside "0" to "10" give "".
     */
    fun getReminderLabel(value: String): String = getBillDueOptions().firstOrNull { it.optionId == value }?.title ?: ""

    fun showAlertMessage(context: Activity, title: String, alertMessage: String?) = showAlertDialog(alertMessage, context, title)

    fun showAlertAlert(msgSrc: String?, activity: Activity) = showAlertDialog(msgSrc, activity)

    /**
     * Shows [message] in a snackbar over [view]; its Done button closes it and runs [onDone].
     */
    fun showErrorMessage(message: String?, view: View, onDone: () -> Unit) =
        app.billing5.AppHelper2.showSnackbar(
            view, message ?: "", positiveButtonText = LabelHelper.getResourceLabel(R.string.ML_Common_Done),
            positiveButtonClick = { onDone() }
        )

    /**
     * A null view does nothing; SHOW_IMPLICIT is only a request that the input method may decline.
     */
    fun showKeyboard(view: View?) {
        if (view == null) return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(view: View) = view.hideKeyboard()

    fun getPrimaryServiceType(): Int = app.registration5.AppUtils.getPrimaryServiceType()

    fun getSupportEmail(): String = getAccountNumber()

    fun getSupportNumber(): String = getFormattedAccountNumber()

    /**
     * Both integer overloads group with English separators, e.g. 12345 gives "12,345".
     */
    fun formatCount(count: Int): String = NumberFormat.getInstance(getEnglishLocale()).format(count)

    fun formatCount(count: Long): String = NumberFormat.getInstance(getEnglishLocale()).format(count)

    // A value that is not a whole number is shown as it is.
    fun formatCount(count: String): String = count.toIntOrNull()?.let { formatCount(it) } ?: count

    fun getCurrencySymbol(): String = getCurrencyFormat()

    /**
     * As with currencyFormat, the JVM name keeps the getter from clashing with
     * getAppVersionText().
     */
    @get:JvmName("appVersionTextValue")
    val appVersionText: String
        get() = getAppVersionText()

    fun getContactNumber(): String = getFormattedAccountNumber()

    fun getOsVersion(): String = Build.VERSION.RELEASE

    fun getContext(): Context = GlobalAccess.appContext

    fun localize(text: String): String = getMessageByControlId(text)

    fun getLabelText(resId: Int): String = getLabel(resId)

    fun getLabelValue(resId: Int): String = getLabel(resId)

    fun iconText(resId: Int): String = getStringResource(resId)

    fun isPushNotificationEnabled(): Boolean = areNotificationsEnabled()

    /**
     * The device details that requests send under "CustomAttributes", as JSON text.
     */
    fun getCustomAttributes(pushToken: String): String = buildDeviceInfoJson(pushToken).toString()

    fun customAttributes(pushToken: String): String = getCustomAttributes(pushToken)

    fun formatText(text: String): String = formatHtmlText(text)

    fun formatHtmlText(text: String?): String =
        androidx.core.text.HtmlCompat.fromHtml(text ?: "", androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

    fun formatNameCase(text: String?): String = app.ui.util.formatNameCase(text)

    /**
     * Only the first character can change, e.g. "hello world" gives "Hello world".
     */
    fun capitalize(text: String): String = text.capitalize()

}

/**
 * Shares a tip from the activity this holder keeps: the image at imageUrl is downloaded off the
 * main thread and attached when it loads, with the title as subject and the text as body.
 */
fun DataHolder.share(imageUrl: String, title: String, text: String) {
    // The holder's data must be an Activity; any other type makes this cast throw
    // ClassCastException.
    val activity = data as Activity
    Thread {
        // The download runs on this background thread because downloadImageToUri does blocking
        // network I/O.
        val uri = AppUtils.downloadImageToUri(imageUrl, title)
        activity.runOnUiThread {
            val intent = Intent(Intent.ACTION_SEND)
            // When the download gives no Uri, the share falls back to plain text with no attached
            // stream.
            intent.type = if (uri != null) "image/*" else "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, title)
            intent.putExtra(Intent.EXTRA_TEXT, text)
            if (uri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // The read grant lets the receiving app open the FileProvider Uri returned on
                // newer API levels.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // The chooser uses title as its heading, and the intent is started on the UI thread
            // through runOnUiThread.
            activity.startActivity(Intent.createChooser(intent, title))
        }
    }.start()
}

/** The same share, as the tip detail screen calls it. */
fun DataHolder.shareContent(imageUrl: String, title: String, text: String) = share(imageUrl, title, text)
