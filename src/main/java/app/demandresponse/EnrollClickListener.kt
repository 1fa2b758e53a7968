/*
 * Handles taps on the ways-to-save detail screen's enroll button and likes text. The enroll path
 * chooses between unenrolling, enrolling directly and opening a dynamic contact form by the
 * current button label and the tip's programType; the likes path logs a screen event, sets
 * programCode from likeStatus the first time, and then calls enrollWithAddress.
 */
package app.demandresponse

import android.graphics.Color
import android.view.View
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import androidx.core.content.ContextCompat
import app.layout.DetailScreenBinding
import app.util.StringUtils
import app.ui.util.UiHelper

// index 0 handles the enroll button, index 1 the likes text
class EnrollClickListener private constructor(
    val owner: WaysToSaveDetailFragment2,
    val binding: DetailScreenBinding,
    val index: Int,
) : View.OnClickListener {
    /**
     * Argument order picks the behavior: owner first gives the likes handler (index 1), binding
     * first gives the enroll handler (index 0).
     */
    constructor(owner: WaysToSaveDetailFragment2, binding: DetailScreenBinding) : this(
        owner,
        binding,
        1
    )

    constructor(binding: DetailScreenBinding, owner: WaysToSaveDetailFragment2) : this(
        owner,
        binding,
        0
    )

    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                // A button already labelled unenroll only acts for an enrolled programType "4"
                // whose enrollStatus is "1"; any other tip does nothing on that tap.
                if ((binding.btEmailUs as SCMButton).text == owner.getLabel(R.string.ML_Msg_UnEnroll)) {
                    if (owner.waysToSaveData.programType == "4" && owner.waysToSaveData.isEnrolled &&
                        owner.waysToSaveData.enrollStatus == "1"
                    ) {
                        owner.unenrollProgram()
                    }
                } else if (owner.waysToSaveData.programType == "1") {
                    // programType "1" enrolls in place with no form.
                    owner.trackScreenEvent(
                        "Click_AddTipCheckbox_ShowCheckedBox_STDetailed",
                        "WAY_01_02_22"
                    )
                    owner.enrollProgram()
                } else {
                    when (owner.waysToSaveData.programType) {
                        "3" -> owner.trackScreenEvent(
                            "Click_EnrollButton_OpenContactUsForm",
                            "WAY_01_01_07"
                        )
                        "4" -> owner.trackScreenEvent(
                            "Click_EnrollButton_OpenContactUsForm_Programs",
                            "WAY_01_02_14"
                        )
                    }
                    // Programs (type "4") open form type "3"; every other type, such as "3", opens
                    // form type "4", keyed by the tip's programId.
                    val formType = when (owner.waysToSaveData.programType) {
                        "4" -> "3"
                        else -> "4"
                    }
                    val title = owner.waysToSaveData.title
                    val bundle = GarvaVioActivity.createBundle(
                        "",
                        "",
                        formId = owner.waysToSaveData.programId,
                        formType = formType,
                        title = title,
                        showTitle = true
                    )
                    // The bundle opens the DYNAMIC_FORM_CONNECT_ME module with the tip title
                    // shown.
                    UiHelper.openModule(
                        owner.requireActivity(),
                        "DYNAMIC_FORM_CONNECT_ME",
                        bundle
                    )
                }
            }
            else -> {
                when (owner.waysToSaveData.programType) {
                    "3" -> owner.trackScreenEvent("Click_LikesText_IncreaseLikeCount", "WAY_01_03_08")
                    "4" -> owner.trackScreenEvent(
                        "Click_LikesText_IncreaseLikeCount_Programs",
                        "WAY_01_03_15"
                    )
                }
                // programCode is only set from likeStatus while still empty; EfficiencyObserver
                // overwrites it after each like result, so later taps keep the color already
                // shown. A likeStatus of "1" gives programCode "0" and the button color, anything
                // else "1" and grey.
                if (StringUtils.equals(owner.programCode, "", true)) {
                    val isLikeYou = owner.waysToSaveData.likeStatus == "1"
                    if (isLikeYou) {
                        (binding.rrCall as IconTextView).setTextColor(
                            Color.parseColor(
                                UiHelper.getButtonColor()
                            )
                        )
                        owner.programCode = "0"
                    } else {
                        owner.activity?.let {
                            (binding.rrCall as IconTextView).setTextColor(
                                ContextCompat.getColor(
                                    it,
                                    R.color.md_grey_400
                                )
                            )
                        }
                        owner.programCode = "1"
                    }
                }
                // Called on every likes tap, whether or not programCode was set just above.
                owner.enrollWithAddress()
            }
        }
    }
}
