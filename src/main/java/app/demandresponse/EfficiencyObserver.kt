/*
 * Receives view-model results for the ways-to-save detail screen and updates the fragment, with
 * type deciding how the untyped result is cast and used. Types 1 and 3 expect a Boolean, 0 a
 * ViewsData, 2 a LikeData, and any other an ErrorDetails; a result of a different class throws
 * ClassCastException. Every branch dismisses the progress indicator first. Like results write
 * programCode, which EnrollClickListener reads to decide whether to recolor the likes text.
 */
package app.demandresponse

import android.graphics.Color
import app.ui.BaseFragment
import app.faq2.ClickDispatcher
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.efficiency.model.LikeData
import com.pelnelio.scm.module.efficiency.model.ViewsData
import androidx.core.content.ContextCompat
import app.billing5.AppHelper2
import api.base.ErrorDetails
import app.billing2.CallbackDispatcher
import app.cache.sync.LabelHelper
import app.success.RegistrationSuccessFragment
import app.success.SuccessInfoBuilder
import app.lannetra.ui.TagDispatcher
import api.login.UserSettingsApiClient
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper

class EfficiencyObserver(
    val fragment: WaysToSaveDetailFragment2,
    val type: Int,
) : Function1<Any?, Unit> {
    /**
     * Shared by types 1 and 3: a true result either relabels the enroll button (type 1) or shows
     * the saved-tips alert (any other type); false only dismisses progress.
     */
    fun handleBoolean(b: Boolean) {
        when (type) {
            1 -> {
                AppUtils2.dismissProgress()
                if (b)
                    (fragment.binding!!.btEmailUs as SCMButton).text =
                        fragment.getLabel(R.string.ML_Enroll)
            }
            else -> {
                AppUtils2.dismissProgress()
                if (b) {
                    // Confirming the alert runs ActionClickListener2 index 2, which relabels the
                    // tip button and disables it.
                    AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                        message = fragment.getLabel(R.string.ML_ENERGY_EFFICIENCY_Alert_SelectedSavingTips),
                        activity = fragment.requireActivity(),
                        positiveClickListener = ActionClickListener2(fragment, 2)
                    )
                }
            }
        }
    }

    override operator fun invoke(res: Any?) {
        when (type) {
            1 -> {
                this.handleBoolean(res as Boolean)
                return Unit
            }
            3 -> {
                this.handleBoolean(res as Boolean)
                return Unit
            }
            0 -> {
                // The counts are written to two text views: updatedCount to tetContent and
                // likeCount to rrCallDivider.
                AppUtils2.dismissProgress()
                (fragment.binding!!.tetContent as SCMTextView).text = (res as ViewsData).updatedCount
                (fragment.binding!!.rrCallDivider as SCMTextView).text = res.likeCount
                return Unit
            }
            2 -> {
                AppUtils2.dismissProgress()
                // A liked result stores programCode "0" and colors the likes icon with the button
                // color; an unliked one stores "1" and greys it, the grey step skipped if the
                // fragment has no activity.
                if ((res as LikeData).isLike) {
                    fragment.programCode = "0"
                    (fragment.binding!!.rrCall as IconTextView).setTextColor(
                        (Color.parseColor(
                            UiHelper.getButtonColor()
                        ))
                    )
                } else {
                    fragment.programCode = "1"
                    fragment.activity?.let {
                        val color = ContextCompat.getColor(
                            it,
                            R.color.md_grey_400
                        )
                        (fragment.binding!!.rrCall as IconTextView).setTextColor(color)
                    }
                }
                (fragment.binding!!.rrCallDivider as SCMTextView).text = res.updatedCount
                return Unit
            }
            else -> {
                AppUtils2.dismissProgress()
                val error = res as ErrorDetails
                // Status 102 and 103 offer a Retry snackbar, 105 installs a child fragment
                // listener, 401 depends on the session, and any other code opens the failure
                // screen.
                when (error.statusCode) {
                    102, 103 -> fragment.activity?.let {
                        AppHelper2.showActivitySnackbar(
                            it,
                            error.message,
                            -2,
                            fragment.getLabel(R.string.ML_Retry),
                            ClickDispatcher(21, error, fragment)
                        )
                    }
                    105 -> {
                        fragment.setChildFragmentListener(TagDispatcher(error, fragment, 25))
                    }
                    401 -> {
                        // With a valid session the user is told it expired; otherwise the error
                        // title is stored as the pending request tag and the user id is fetched,
                        // with CallbackDispatcher type 3 handling the reply.
                        if (SessionManager.isSessionValid())
                            AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(fragment.requireActivity())
                        else {
                            BaseFragment.pendingRequestTag = "${error.title}"
                            fragment.hideKeyboard()
                            UserSettingsApiClient(
                                CallbackDispatcher(3, fragment, error)
                            ).fetchUserId()
                        }
                    }
                    else -> RegistrationSuccessFragment.show(
                        fragment.childFragmentManager,
                        SuccessInfoBuilder().apply {
                            // The failure screen gets the failure label, the server message, the
                            // failure icon and the failure color.
                            transactionStatusLabel = fragment.getLabel(R.string.ML_FAILURE)
                            transactionMessage = error.message
                            statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                            statusColor = fragment.requireContext().getColor(R.color.scm_failure_color)
                            hasStatusColor = true
                        }.toBundle()
                    )
                }
                return Unit
            }
        }
    }
}
