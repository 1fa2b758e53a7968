package app.registration5

import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.SpecialEffectsController
import androidx.fragment.app.SpecialEffectsControllerFactory
import androidx.fragment.app.FragmentActivity as j0_2
import app.cache.sync.UtilityDataProvider
import app.form.FormField
import app.form.GarvaVioField
import app.resources.ResourceUtils
import app.ui.util.SessionManager
import app.ui.util.isInvalidText
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.smart_form.model.AutoCompleteTableItemData
import java.util.Collections
import o.t_2
import org.json.JSONObject

object AppUtils {

    @JvmField
    var remoteClassLoader: ClassLoader? = null
    @JvmField
    var loaderThread: Thread? = null

    // Service codes: 1 power, 2 water, 3 gas, 4 solar
    fun getPrimaryServiceType(): Int {
        val serviceCodes: ArrayList<Int> = ArrayList()
        // A missing address or meterType gives an empty list, so the method returns 1.
        val accountMeterType =
            SessionManager.getDefaultServiceAddress()
        // Entries are split on commas without trimming, so " W" matches no case.
        val types: List<String> =
            if (accountMeterType?.meterType == null)
                mutableListOf()
            else
                accountMeterType.meterType
                    ?.split(",")!!
        for (it in types) {
            // A type counts only when ResourceUtils.isHiddenItem returns true for its label.
            // Unknown letters are ignored.
            when (it.uppercase()) {
                "E" -> {
                    if (ResourceUtils.isHiddenItem("Power")) {
                        serviceCodes.add(1)
                    }
                }
                "W" -> {
                    if (ResourceUtils.isHiddenItem("Water")) {
                        serviceCodes.add(2)
                    }
                }
                "G" -> {
                    if (ResourceUtils.isHiddenItem("Gas")) {
                        serviceCodes.add(3)
                    }
                }
                "PV" -> {
                    if (ResourceUtils.isHiddenItem("Solar")) {
                        serviceCodes.add(4)
                    }
                }
            }
            // Sorting keeps the smallest code first. For example, "G,E" collects [3, 1], sorts to
            // [1, 3] and returns 1.
            if (serviceCodes.size > 1) {
                Collections.sort(serviceCodes)
            }
        }

        return serviceCodes.firstOrNull() ?: 1
    }

    /**
     * Matching is case-sensitive, unlike getPrimaryServiceType. Null, lowercase or unknown values
     * all give 1.
     */
    fun getServiceTypeCode(UtilityType: String?): Int {
        var retunCode = 1

        when (UtilityType) {
            "E" -> retunCode = 1

            "W" -> retunCode = 2

            "G" -> retunCode = 3

            "PV" -> retunCode = 4
        }
        return retunCode
    }


    // Only these field types are checked against the activity
    fun shouldApplyTransition(
        registrationData: GarvaVioField,
        activity: j0_2
    ): Boolean {
        when (registrationData.fieldType.toInt()) {
            1, 2, 3, 5, 6, 8, 11, 29 -> {
                if (registrationData.isApplicable(activity))
                    return true
            }
            else -> {
                return true
            }
        }
        return false
    }

    /**
     * A VISIBLE view with alpha 0 is reported as 4, the same as INVISIBLE.
     */
    fun getEffectiveVisibility(view: View): Int =
        if (view.alpha == 0.0f && view.visibility == View.VISIBLE) {
            4
        } else {
            toVisibilityState(view.visibility)
        }

    // Maps a view visibility to a state code: 2 visible, 3 gone, 4 invisible
    fun toVisibilityState(visibility: Int): Int = when (visibility) {
        View.VISIBLE -> 2
        View.INVISIBLE -> 4
        View.GONE -> 3
        else -> throw IllegalArgumentException("Unknown visibility $visibility")
    }

    /**
     * Returns null for empty text or unparsable JSON. Parse errors are printed, not rethrown.
     */
    fun parseAutoCompleteData(registrationData: GarvaVioField): AutoCompleteTableItemData? {
        val list: AutoCompleteTableItemData? = null
        val response = registrationData.response
        try {
            if (response.text.length > 0) {
                return AutoCompleteTableItemData.fromJson(
                    JSONObject(response.text)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }


    fun parseRegistrationItems(registrationData: GarvaVioField): ArrayList<FormField> {
        val registerFeild: ArrayList<FormField> = ArrayList()
        for (jr in registrationData.responses) {
            var text = jr.text
            // Invalid text is replaced with an empty object so parseFormField still runs for that
            // entry.
            if (text.isInvalidText())
                text = "{}"
            try {
                registerFeild.add(
                    FormField.parseFormField(
                        JSONObject(
                            text
                        )
                    )
                )
            } catch (e: Exception) {
                // An entry that throws is skipped, so the result can be shorter than responses.
                e.printStackTrace()
            }


        }
        return registerFeild
    }


    /**
     * One controller is cached per container in its view tag, and later calls reuse it.
     */
    fun getSpecialEffectsController(
        container: ViewGroup,
        factory: SpecialEffectsControllerFactory
    ): SpecialEffectsController {
        val tag =
            container.getTag(R.id.special_effects_controller_view_tag)
        return if (tag is SpecialEffectsController) {
            tag
        } else {
            DefaultSpecialEffectsController(container).also {
                container.setTag(R.id.special_effects_controller_view_tag, it)
            }
        }
    }

    val isSmartEnabled: Boolean
        get() {
            val cfg = UtilityDataProvider.getUtilityData()
            return cfg != null && cfg.isNewUsageApi
        }

    fun onStateChanged(result: t_2) {


    }

    /**
     * Locks on AppUtils. A non-null loader is cached for good, while a null result is retried on
     * the next call.
     */
    @Synchronized
    fun getDynamiteClassLoader(): ClassLoader? {
        if (remoteClassLoader == null) {
            var thread = loaderThread
            if (thread == null) {
                val mainGroup = Looper.getMainLooper().thread.threadGroup
                thread = if (mainGroup == null) null else findOrStartLoaderThread(mainGroup)
                loaderThread = thread
            }
            remoteClassLoader = thread?.let {
                // The context class loader is read under the thread's own monitor.
                synchronized(it) {
                    try {
                        it.contextClassLoader
                    } catch (se: SecurityException) {
                        Log.w(
                            "DynamiteLoaderV2CL",
                            "Failed to get thread context classloader " + se.message
                        )
                        null
                    }
                }
            }
        }

        return remoteClassLoader
    }

    private fun findOrStartLoaderThread(mainGroup: ThreadGroup): Thread? =
        synchronized(Void::class.java) {
            var thread: Thread? = null
            try {
                // activeGroupCount is only an estimate, and enumerate drops extras and leaves
                // nulls, hence the null-tolerant lookups.
                val activeGroups = arrayOfNulls<ThreadGroup>(mainGroup.activeGroupCount())
                mainGroup.enumerate(activeGroups)
                val loaderGroup = activeGroups.firstOrNull { it?.name == "dynamiteLoader" }
                    ?: ThreadGroup(mainGroup, "dynamiteLoader")
                val threads = arrayOfNulls<Thread>(loaderGroup.activeCount())
                loaderGroup.enumerate(threads)
                thread = threads.firstOrNull { it != null && it.name == "GmsDynamite" }
                if (thread == null) {
                    // The created thread is kept even if starting it fails
                    thread = ButtonClickListener(loaderGroup)
                    thread.contextClassLoader = null
                    thread.start()
                }
            } catch (se: SecurityException) {
                // On SecurityException, any thread found or created so far is returned, otherwise
                // null.
                Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + se.message)
            }
            thread
        }

    fun onIndexedText(index: Int, text: CharSequence?) {}
    fun onReset() {}
}
