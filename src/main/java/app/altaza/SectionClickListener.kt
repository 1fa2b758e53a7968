/*
 * Handles taps on the usage overview screen by mapping a click type, fixed when the listener is
 * built, to one action on the owning UsageOverviewFragment. Fragment state such as the pending
 * pair, default mode, selected meter and usage filter is read at click time, not at construction,
 * so one listener stays valid as that state changes. Each action either calls back into the
 * fragment, asks the fragment's communication listener to show a module, or opens a rate link
 * taken from the stored login data.
 */
package app.altaza

import android.os.Bundle
import android.view.View
import androidx.lifecycle.coroutineScope
import app.billing5.AppHelper
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import kotlinx.coroutines.launch

internal class SectionClickListener(
    private val fragment: UsageOverviewFragment,
    private val clickType: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // clickType selects the action; types 4 and above open one of the user's configured links
        when (clickType) {
            0 -> {
                // A click does nothing when no pair is pending. The export runs in the fragment's
                // lifecycle coroutine scope, so it is cancelled if that lifecycle is destroyed
                // before the export finishes.
                fragment.pendingPair?.let {
                    fragment.lifecycle.coroutineScope.launch {
                        exportUsage(
                            fragment,
                            it,
                            false
                        )
                    }
                }
            }
            1 -> {
                val modeType = fragment.defaultMode
                // Only modes 1, 2 and 3 send an analytics event. Any other mode skips tracking but
                // still opens the preferences module below.
                when (modeType) {
                    1 -> fragment.trackUserBehaviour(
                        "Usage",
                        "UsagePower",
                        "Click_Power_UsageAlert", "USA_01_01_08"
                    )
                    2 -> fragment.trackUserBehaviour(
                        "Usage",
                        "UsageWater",
                        "Click_Water_UsageAlert", "USA_01_01_20"
                    )
                    3 -> fragment.trackUserBehaviour(
                        "Usage",
                        "UsageGas",
                        "Click_Gas_UsageAlert", "USA_01_01_30"
                    )
                }
                // Without a communication listener on the fragment, the click is dropped with no
                // feedback.
                fragment.fragmentCommListener?.let {
                    val args = Bundle().apply {
                        putInt("com.pelnelio.scm.EXTRA_METER_TYPE", fragment.defaultMode)
                        putString(
                            "com.pelnelio.scm.EXTRA_PREFERENCE_CATEGORY",
                            "HighUsage"
                        )
                    }
                    it.showModule(args, "NOTIFICATION_PREFF")
                }
            }
            2 -> {
                fragment.fragmentCommListener?.let {
                    val args = Bundle().apply {
                        // The meter JSON is added only when a meter is selected, so the receiving
                        // module may get a bundle without that key.
                        fragment.selectedMeter?.let { meter ->
                            putString("METER_DATE_KEY", meter.rawJson)
                        }
                        putInt("UTILITY_TYPE_KEY", fragment.defaultMode)
                        putString(
                            "UOM",
                            fragment.usageFilterData.selected.uom
                        )
                    }
                    it.showModule(args, "GREEN_BUTTOON_DOWNLOAD")
                }
            }
            3 -> {
                fragment.reloadUsageData()
            }
            // Type 4 uses openUrl with no title, unlike the types after it. A missing login
            // session gives an empty URL rather than skipping the call.
            4 -> {
                UiHelper.openUrl(
                    fragment.requireActivity(),
                    SessionManager.getLoginData()?.externalPowerRateLink ?: ""
                )
            }

            // From 5 on, the link cycles power, water, gas by (clickType - 4) mod 3. For example,
            // 7 gives (7 - 4) mod 3 = 0, the power link, and 11 gives 1, the water link.
            5 -> {
                app.billing5.AppHelper.openBrowser(
                    fragment.requireActivity(),
                    SessionManager.getLoginData()?.externalWaterRateLink ?: "",
                    fragment.getLocalizedString(R.string.ML_Settings_Usagerate)
                )
            }
            6 -> {
                app.billing5.AppHelper.openBrowser(
                    fragment.requireActivity(),
                    SessionManager.getLoginData()?.externalGasRateLink ?: "",
                    fragment.getLocalizedString(R.string.ML_Settings_Usagerate)
                )
            }

            7 -> {
                app.billing5.AppHelper.openBrowser(
                    fragment.requireActivity(),
                    SessionManager.getLoginData()?.externalPowerRateLink ?: "",
                    fragment.getLocalizedString(R.string.ML_Settings_Usagerate)
                )
            }
            8 -> {
                app.billing5.AppHelper.openBrowser(
                    fragment.requireActivity(),
                    SessionManager.getLoginData()?.externalWaterRateLink ?: "",
                    fragment.getLocalizedString(R.string.ML_Settings_Usagerate)
                )
            }
            9 -> {
                app.billing5.AppHelper.openBrowser(
                    fragment.requireActivity(),
                    SessionManager.getLoginData()?.externalGasRateLink ?: "",
                    fragment.getLocalizedString(R.string.ML_Settings_Usagerate)
                )
            }

            10 -> {
                app.billing5.AppHelper.openBrowser(
                    fragment.requireActivity(),
                    SessionManager.getLoginData()?.externalPowerRateLink ?: "",
                    fragment.getLocalizedString(R.string.ML_Settings_Usagerate)
                )
            }

            11 -> {
                app.billing5.AppHelper.openBrowser(
                    fragment.requireActivity(),
                    SessionManager.getLoginData()?.externalWaterRateLink ?: "",
                    fragment.getLocalizedString(R.string.ML_Settings_Usagerate)
                )
            }
            else -> {
                // This branch opens the gas link for every type from 12 up and for any negative
                // type.
                app.billing5.AppHelper.openBrowser(
                    fragment.requireActivity(),
                    SessionManager.getLoginData()?.externalGasRateLink ?: "",
                    fragment.getLocalizedString(R.string.ML_Settings_Usagerate)
                )
            }
        }
    }
}
