/*
 * Keeps two CacheRegistry string maps filled from Room label rows and resolves resource ids to
 * cached text. Each load method reads one table's rows, clears its map and fills it with a single
 * stream collection. When that yields nothing or throws, it falls back to the matching row-by-row
 * cache method. Lookups use a resource string as the key and return the key itself when no usable
 * text is cached. insertMlLabels clears both maps and blocks its caller while InsertMlLabelsTask
 * runs on an IO thread.
 */
package app.cache.sync

import app.config3.CacheRegistry
import app.maps2.MapHelpers
import app.ui.util.AppUtils
import app.ui.util.isInvalidText
import app.util.StringUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.LabelData
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.ConcurrentHashMap
import java.util.stream.Collectors
import kotlinx.coroutines.runBlocking
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Label resolution helpers: reads labels from Room into the in-memory [CacheRegistry].
 */
object LabelHelper {
    // Keys whose text only gets [UTILITYNAME] replaced; "$" is left as is for them.
    @JvmField
    val mlPasswordKeys =
        hashSetOf(
            "ML_PasswordIndctr_SpclChar",
            "ML_Security_High",
            "ML_Security_Medium",
            "ML_Registration_Span_ErrMsg_Valid-Password_Medium",
            "ML_Registration_Span_ErrMsg_Valid-Password",
            "ML_Err_PwdValidationRequiremnt",
            "ML_pwdval_special_character",
        )

    fun loadAltLabels(tableName: String): ArrayList<LabelData> {
        val globalAccess = GlobalAccess.instance!!
        val labelDao = globalAccess.database.getLabelDao()
        // This cast sits outside the try, so a result that is not an ArrayList throws
        // ClassCastException straight to the caller.
        val labels = labelDao.getLabelsByLanguage(tableName) as ArrayList<LabelData>

        try {
            val auxCache = CacheRegistry.auxCache
            auxCache.clear()

            // toConcurrentMap throws IllegalStateException on duplicate keys and
            // NullPointerException on a null key or value. Both reach the catch, and in the
            // row-by-row fallback a later duplicate simply overwrites the earlier one.
            val streamed = labels.stream().collect(Collectors.toConcurrentMap(LabelTextSelector.errorKeySelector::invoke, LabelTextSelector.errorMessageSelector::invoke)) as ConcurrentHashMap<String, String>

            // A table with no rows gives an empty map and a fallback call that only clears
            // auxCache again.
            if (streamed.size > 0) {
                auxCache.putAll(streamed)
            } else {
                cacheAltLabels(labels)
            }
        } catch (e: Exception) {
            com.braintreepayments.api.k_2.i("LabelHelper", e.message ?: "Error with stream")
            FirebaseCrashlytics.getInstance().recordException(e)

            // Rebuilds from the same rows, so a stream failure still gets a refill attempt.
            cacheAltLabels(labels)
        }

        return labels
    }

    fun loadLabels(tableName: String): ArrayList<LabelData> {
        val labelDao = GlobalAccess.instance!!.database.getLabelDao()
        val labels = labelDao.getLabelsByLanguage(tableName) as ArrayList<LabelData>

        try {
            val mainCache = CacheRegistry.mainCache
            mainCache.clear()

            // Same collection and fallback rules as loadAltLabels, but targeting mainCache.
            val streamed = labels.stream().collect(Collectors.toConcurrentMap(LabelTextSelector.labelKeySelector::invoke, LabelTextSelector.labelTextSelector::invoke)) as ConcurrentHashMap<String, String>

            if (streamed.size > 0) {
                mainCache.putAll(streamed)
            } else {
                cacheLabels(labels)
            }
        } catch (e: Exception) {
            com.braintreepayments.api.k_2.i("LabelHelper", e.message ?: "Error with stream")
            FirebaseCrashlytics.getInstance().recordException(e)

            cacheLabels(labels)
        }

        return labels
    }

    fun cacheAltLabels(labels: ArrayList<LabelData>) {
        val auxCache = CacheRegistry.auxCache
        auxCache.clear()

        for (i in labels.indices) {
            // Password texts keep their literal '$' signs; every other key also has each '$'
            // replaced by the currency format.
            if (mlPasswordKeys.contains(labels[i].controlId)) {
                auxCache.put(
                    labels[i].controlId,
                    StringUtils.replace(
                        labels[i].errorMessage,
                        "[UTILITYNAME]",
                        GlobalAccess.appContext.resources.getString(
                            R.string.app_name,
                        ),
                        false,
                    ),
                )
            } else {
                // [UTILITYNAME] is replaced first, so a '$' inside the app name is replaced too:
                // 'Pay $5, [UTILITYNAME]' with app name A and currency format X becomes 'Pay X5,
                // A'.
                auxCache.put(
                    labels[i].controlId,
                    StringUtils.replace(
                        StringUtils.replace(
                            labels[i].errorMessage,
                            "[UTILITYNAME]",
                            GlobalAccess.appContext.resources.getString(R.string.app_name),
                            false,
                        ),
                        "$",
                        AppUtils.getCurrencyFormat(),
                        false,
                    ),
                )
            }
        }
    }

    /**
     * Mirrors cacheAltLabels, reading controlText and writing to mainCache.
     */
    fun cacheLabels(labels: ArrayList<LabelData>) {
        val mainCache = CacheRegistry.mainCache
        mainCache.clear()

        for (i in labels.indices) {
            if (mlPasswordKeys.contains(labels[i].controlId)) {
                mainCache.put(
                    labels[i].controlId,
                    StringUtils.replace(labels[i].controlText, "[UTILITYNAME]", GlobalAccess.appContext.resources.getString(R.string.app_name), false),
                )
            } else {
                mainCache.put(
                    labels[i].controlId,
                    StringUtils.replace(StringUtils.replace(labels[i].controlText, "[UTILITYNAME]", GlobalAccess.appContext.resources.getString(R.string.app_name), false), "$", AppUtils.getCurrencyFormat(), false),
                )
            }
        }
    }

    /**
     * The resource's value is used as the cache key, not as the displayed text.
     */
    @JvmStatic
    fun getResourceLabel(id: Int): String = resolveLabel(GlobalAccess.appContext.getString(id))

    /**
     * This and the three aliases below return exactly what getResourceLabel returns.
     */
    fun getLabel(id: Int): String = getResourceLabel(id)

    fun requireLabel(id: Int): String = getResourceLabel(id)

    fun getLabelText(id: Int): String = getResourceLabel(id)

    fun getLocalizedLabel(id: Int): String = getResourceLabel(id)

    fun resolveLabel(controlID: String): String {
        val label = CacheRegistry.mainCache[controlID] as String?
        val rtnLabel = controlID

        // A literal backslash followed by n becomes a real newline, so stored 'A\nB' shows on two
        // lines. When isInvalidText rejects the lookup, the key itself is returned, for example
        // 'ML_Unknown'.
        return if (!label.isInvalidText()) StringUtils.replace(label!!, "\\n", "\n", false) else rtnLabel
    }

    fun insertMlLabels(newLabels: ArrayList<LabelData>) {
        CacheRegistry.mainCache.clear()
        CacheRegistry.auxCache.clear()

        com.braintreepayments.api.k_2.i("LabelHelper", "Insert ML Start")

        // Blocks the calling thread until the insert and both loads finish; the lists the task
        // returns are discarded.
        runBlocking(Dispatchers.IO) {
            InsertMlLabelsTask(newLabels).run(this)
        }

        MapHelpers.persistState()

        com.braintreepayments.api.k_2.i("LabelHelper", "Insert ML End")

        // Both counts are taken after the task and persistState have returned.
        com.braintreepayments.api.k_2.i("LabelHelper", "Label ML Count: " + CacheRegistry.mainCache.size)
        com.braintreepayments.api.k_2.i("LabelHelper", "Error ML Count: " + CacheRegistry.auxCache.size)
    }
}
