/*
 * Provides stateless helpers for registration and service screens: picking the primary service
 * code from the session's default address, mapping utility letters to codes, deciding whether a
 * registration field passes, and parsing field responses from JSON. Parsing failures are printed
 * and swallowed, so the caller gets null or a shorter list.
 */
package app.registration5

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.cache.sync.UtilityDataProvider
import app.form.FormField
import app.form.FormFieldCreator
import app.form.GarvaVioField
import app.resources.ResourceUtils
import app.ui.util.SessionManager
import app.ui.util.isInvalidText
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.smart_form.model.AutoCompleteTableItemData
import java.util.Collections
import org.json.JSONObject

object AppUtils {

    // Service codes: 1 power, 2 water, 3 gas, 4 solar
    fun getPrimaryServiceType(): Int {
        // Collects the code of each meterType letter whose item isHiddenItem reports true, then
        // returns the smallest. For example, "W,E" with both true gives [2,1], sorted to [1,2], so
        // the result is 1. No match gives 1.
        val serviceCodes: ArrayList<Int> = ArrayList()
        val accountMeterType =
            SessionManager.getDefaultServiceAddress()
        val types: List<String> =
            if (accountMeterType?.meterType == null)
                mutableListOf()
            else
                accountMeterType.meterType
                    ?.split(",")!!
        // Letters are upper-cased, so "pv" matches PV, but tokens are not trimmed, so " W" matches
        // nothing.
        for (it in types) {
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
            // Sorting after each token keeps the list ascending, so firstOrNull picks the lowest
            // code.
            if (serviceCodes.size > 1) {
                Collections.sort(serviceCodes)
            }
        }

        return serviceCodes.firstOrNull() ?: 1
    }

    /**
     * A null or unknown letter keeps the default of 1, the same result as "E".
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
        activity: FragmentActivity
    ): Boolean {
        // For the listed types the result is isApplicable's answer. Every other type returns true
        // without calling it.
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
     * Returns null when the response text is empty or parsing throws; the exception is printed,
     * not rethrown.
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
            // Invalid text is replaced with "{}", so the item is still parsed from an empty object
            // instead of being dropped. Only an exception from parsing drops an item.
            if (text.isInvalidText())
                text = "{}"
            try {
                registerFeild.add(
                    FormFieldCreator.parseFormField(
                        JSONObject(
                            text
                        )
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }
        return registerFeild
    }


    /**
     * Also false when getUtilityData returns null.
     */
    val isSmartEnabled: Boolean
        get() {
            val cfg = UtilityDataProvider.getUtilityData()
            return cfg != null && cfg.isNewUsageApi
        }

    /**
     * These callbacks have empty bodies, so calling them has no effect.
     */
    fun onIndexedText(index: Int, text: CharSequence?) {}
    fun onReset() {}
}
