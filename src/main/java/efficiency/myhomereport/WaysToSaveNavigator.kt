/*
 * Opens a savings tip. External tips open their externalLink in the in-app browser under the
 * savings-tips title. Other tips are packed into a Bundle and passed to fragmentCommListener as
 * the "WAYS_TO_SAVE_DETAIL" module, and nothing happens when that listener is null.
 */
package efficiency.myhomereport

import android.os.Bundle
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.efficiency.model.WaysToSaveData

class WaysToSaveNavigator(private val fragment: MyHomeReportFragment) {

    fun openWaysToSaveDetail(waysToSave: WaysToSaveData) {
        if (waysToSave.isExternal) {
            SCMBrowserActivity.openBrowser(
                fragment.requireActivity(),
                waysToSave.externalLink,
                fragment.getLocalizedString(R.string.ML_Programs_Navigation_Savings_Tips),
                false
            )
        } else {
            val bundle = Bundle()
            // The receiving screen reads these two keys, so their names must stay in step with it.
            bundle.putSerializable("WAYS_TO_SAVE_DATA", waysToSave)
            bundle.putSerializable("LABEL_TEXT", fragment.getLocalizedString(R.string.ML_Programs_Navigation_Savings_Tips))
            fragment.fragmentCommListener?.showModule(bundle, "WAYS_TO_SAVE_DETAIL")
        }
    }

}
