/*
 * Handles the congratulation dialog's buttons by type: 0 only dismisses, 1 dismisses then opens
 * the Facebook link, and any other type dismisses then opens the Twitter link from the utility
 * data.
 */
package app.adapter

import android.view.View
import com.pelnelio.intellismart.mgvcl.R
import app.billing5.AppHelper
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider

class ShareClickListener(private val dialog: CongratulationDialogFragment,private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                dialog.dismiss()
            }
            1 -> {
                dialog.dismiss()
                // A null utility record or link yields an empty string, which is still passed to
                // openBrowser.
                val strlink: String = UtilityDataProvider.getUtilityData()?.facebook ?: ""
                // Nothing opens if the fragment has no activity at this point.
                dialog.activity?.let {
                    AppHelper.openBrowser(
                        it,
                        strlink,
                        LabelHelper.getResourceLabel(R.string.ML_FaceBook)
                    )
                }
            }
            else -> {
                dialog.dismiss()
                val strlink: String = UtilityDataProvider.getUtilityData()?.twitter ?: ""
                dialog.activity?.let {
                    AppHelper.openBrowser(
                        it,
                        strlink,
                        LabelHelper.getResourceLabel(R.string.ML_ConnectMe_tw)
                    )
                }
            }
        }
    }

}
