/*
 * Handles the results of three requests for one efficiency detail screen, and the kind fixed at
 * construction picks the branch. Kind 0 applies view data, kind 1 applies a like toggle, and any
 * other kind reads a JSON reply and shows its message. Each branch first closes the progress
 * indicator and then writes into the owning fragment's binding and fields. Every binding access
 * uses !!, so the fragment's view must still exist when the result arrives.
 */
package app.demandresponse

import android.graphics.Color
import androidx.core.content.ContextCompat
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.efficiency.model.LikeData
import com.pelnelio.scm.module.efficiency.model.ViewsData
import org.json.JSONObject

class DemandResponseCallback(
    val owner: EfficiencyDetailFragment,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val dataObj = result as ViewsData
                AppUtils2.dismissProgress()
                // The fragment keeps this object so that a later like result can update its isLike
                // flag.
                owner.viewsData = dataObj
                (owner.binding!!.extraHolder as SCMTextView).text = dataObj.updatedCount
                owner.binding!!.amountText.text = dataObj.likeCount
                // A liked item shows the themed button colour. Otherwise the icon turns grey, but
                // only while the fragment is attached to an activity.
                if (dataObj.isLike) {
                    val likeColor = Color.parseColor(UiHelper.getButtonColor())
                    owner.binding!!.helpIcon.setTextColor(likeColor)
                } else {
                    owner.getActivity()?.let {
                        owner.binding!!.helpIcon.setTextColor(ContextCompat.getColor(it, R.color.md_grey_400))
                    }
                }
            }

            1 -> {
                val dataObj = result as LikeData?
                AppUtils2.dismissProgress()
                var likeAction = "0"
                // The count falls back to "0" for a null response, for the literal text "null" and
                // for an empty string. For example, a reply with updatedCount "null" shows 0.
                val updatedCount: String = dataObj?.updatedCount ?: "0"
                val likeCount: String =
                    if (updatedCount.equals("null", ignoreCase = true) || updatedCount == "") "0" else updatedCount
                owner.binding!!.amountText.text = likeCount
                // A null response counts as not liked, as its count shows "0".
                owner.viewsData?.isLike = dataObj?.isLike == true

                if (dataObj?.isLike == true) {
                    val likeColor = Color.parseColor(UiHelper.getButtonColor())
                    owner.binding!!.helpIcon.setTextColor(likeColor)
                } else {
                    owner.getActivity()?.let {
                        owner.binding!!.helpIcon.setTextColor(ContextCompat.getColor(it, R.color.md_grey_400))
                    }
                    // likeAction becomes "1" when the reply says the item is not liked and stays
                    // "0" when it is liked. The result is stored on the fragment.
                    likeAction = "1"
                }
                owner.likeAction = likeAction

            }

            else -> {
                val result = result as String
                AppUtils2.dismissProgress()
                val jsonObject = JSONObject(result)
                // Status 1 gets an alert whose positive button runs ActionClickListener3 with kind
                // 3. Any other status, including a missing one (optInt then gives 0), shows the
                // message with no extra action.
                if (jsonObject.optInt("Status") == 1) {
                    AppUtils.showAlertDialog(
                        message = jsonObject.optString("Message"),
                        activity = owner.requireActivity(),
                        positiveClickListener = ActionClickListener3(owner, 3)
                    )
                } else {
                    AppUtils.showAlertDialog(
                        message = jsonObject.optString("Message"),
                        activity = owner.requireActivity()
                    )
                }
            }
        }

    }
}
