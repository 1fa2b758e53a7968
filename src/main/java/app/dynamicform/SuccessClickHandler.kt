/*
 * Handles the two taps of ServiceSuccessFragment and picks the behaviour by the action number it
 * was built with. Action 0 refreshes through the fragment's dismissCallback and dismisses the
 * dialog. Any other value copies the fragment's transactionId to the clipboard and shows a copied
 * toast. Fragment fields are read at tap time.
 */
package app.dynamicform

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.pelnelio.intellismart.mgvcl.R
import app.cache.sync.LabelHelper
import app.callbacks2.Refreshable
import app.ui.util.AppUtils

class SuccessClickHandler(private val fragment: ServiceSuccessFragment, private val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (this.action) {
            0 -> {
                // refresh runs before fragment.dismiss(); a null callback skips only the refresh.
                val dismissListener: Refreshable? = this.fragment.dismissCallback
                dismissListener?.refresh()
                this.fragment.dismiss()
            }

            else -> {
                val context: Context? = v.context
                // The ID serves as both the clip label and the clip text. With no context or
                // clipboard service, nothing is copied and no toast appears.
                val refId: String = this.fragment.transactionId
                if (context != null) {
                    val manager = context.getSystemService(Context.CLIPBOARD_SERVICE)
                    val clipboard: ClipboardManager? =
                        if (manager is ClipboardManager) manager else null as ClipboardManager?
                    if (clipboard != null) {
                        clipboard!!.setPrimaryClip(ClipData.newPlainText(refId, refId))
                        AppUtils.showToast(
                            context, LabelHelper.getResourceLabel(
                                R.string.ML_Copied
                            )
                        )
                    }
                }
            }
        }
    }
}
