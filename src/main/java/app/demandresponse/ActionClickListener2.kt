/*
 * Handles the three click actions of the ways-to-save detail screen, chosen by index: 0 leaves the
 * screen, 1 shares the tip, and any other value marks the tip as added. EfficiencyObserver builds
 * it with index 2 as the positive button of the saved-tips alert.
 */
package app.demandresponse

import android.text.Html
import android.view.View
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import app.config3.PreferenceHelper
import app.ui.util.DataHolder
import app.ui.util.shareContent
import app.ui.util.SessionManager
import app.ui.util.AppUtils

class ActionClickListener2(
    val owner: WaysToSaveDetailFragment2,
    val index: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                owner.handleBackNavigation()
                owner.activity?.onBackPressed()
            }
            1 -> {
                // A valid session selects the ENC_KEY preference, otherwise the pre-login key is
                // used to build the image URL.
                val encKey = if (SessionManager.isSessionValid()) {
                    PreferenceHelper.getValue("ENC_KEY", "")
                } else {
                    PreferenceHelper.getValue("PRELOGIN_ENC_KEY", "")
                }
                // The description is stripped of HTML markup in legacy mode so the shared text is
                // plain.
                DataHolder(owner.requireActivity()).shareContent(
                    AppUtils.buildSecureImageUrl(
                        owner.waysToSaveData.imageURL,
                        "Efficiency",
                        encKey
                    ),
                    owner.waysToSaveData.title,
                    Html.fromHtml(owner.waysToSaveData.description, Html.FROM_HTML_MODE_LEGACY).toString()
                )
            }
            else -> {
                (owner.binding!!.editButtonPanel as SCMButton).text = owner.getLabel(R.string.ML_TIP_ADDED)
                (owner.binding!!.editButtonPanel as SCMButton).isEnabled = false
            }
        }
    }
}
