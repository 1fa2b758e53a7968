/*
 * Maps a LabelData record to one string, picked by the mode fixed at construction, so each
 * instance can be passed wherever a (LabelData) -> String is expected. The companion holds one
 * shared instance per mode 0 to 3. The text modes fetch the app name from resources on every call
 * rather than caching it.
 */
package app.cache.sync

import appcontext.AppContextProvider
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.data.database.entities.LabelData
import app.util.StringUtils
import app.ui.util.AppUtils

// Modes 0 and 2 return the control id; 1 returns the error message and 3 the control text,
// with the utility name filled in and, unless the key is in mlPasswordKeys, "$" replaced.
class LabelTextSelector(private val mode: Int) : (LabelData) -> String {

    /**
     * Modes 0 and 2 give the same value, and any mode outside 0..2, such as -1 or 7, falls to the
     * else branch and returns control text.
     */
    fun selectText(labelData: LabelData): String {
        return when (mode) {
            0 -> {
                labelData.controlId
            }

            1 -> {
                if (LabelHelper.mlPasswordKeys.contains(labelData.controlId)) {
                    StringUtils.replace(
                        labelData.errorMessage, "[UTILITYNAME]",
                        AppContextProvider.get().resources.getString(R.string.app_name), false
                    )
                } else {
                    // The name goes in first and "$" is replaced after, so a "$" inside the app
                    // name is replaced too; "Pay $5 at [UTILITYNAME]" first gets the name, then
                    // the currency format in place of the "$".
                    StringUtils.replace(
                        StringUtils.replace(
                            labelData.errorMessage, "[UTILITYNAME]",
                            AppContextProvider.get().resources.getString(R.string.app_name), false
                        ), "$", AppUtils.getCurrencyFormat(), false
                    )
                }
            }

            2 -> {
                labelData.controlId
            }

            else -> {
                if (LabelHelper.mlPasswordKeys.contains(labelData.controlId)) {
                    StringUtils.replace(
                        labelData.controlText, "[UTILITYNAME]",
                        AppContextProvider.get().resources.getString(R.string.app_name), false
                    )
                } else {
                    StringUtils.replace(
                        StringUtils.replace(
                            labelData.controlText, "[UTILITYNAME]",
                            AppContextProvider.get().resources.getString(R.string.app_name), false
                        ), "$", AppUtils.getCurrencyFormat(), false
                    )
                }
            }
        }
    }

    override fun invoke(labelData: LabelData): String = selectText(labelData)

    companion object {

        // JvmField lets Java read each selector as a static field instead of through Companion
        // getters.
        @JvmField
        val errorKeySelector = LabelTextSelector(0)

        @JvmField
        val errorMessageSelector = LabelTextSelector(1)

        @JvmField
        val labelKeySelector = LabelTextSelector(2)

        @JvmField
        val labelTextSelector = LabelTextSelector(3)
    }
}
