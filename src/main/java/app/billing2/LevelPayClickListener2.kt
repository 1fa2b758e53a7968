/*
 * Handles the level pay screen's buttons by mode. Mode 0 logs an enrollment event and shows a
 * bottom sheet for confirming enrollment. Mode 1 shows the same sheet for unenrolling. Any other
 * mode hides the keyboard and asks the view model for the average bill. Both sheet modes store the
 * new sheet in owner.eventHandler and then show whatever that field holds.
 */
package app.billing2

import android.view.View
import androidx.cardview.widget.CardView
import app.billing3.LevelPayViewModel
import com.pelnelio.intellismart.mgvcl.R

internal class LevelPayClickListener2(
    private val owner: LevelPayFragment,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                this.owner.trackUserBehaviour(
                    "Billing",
                    "Level Pay",
                    "Click_EnrollInLevelPay_ConfirmationPopUp",
                    "BIL_01_01_35"
                )
                val levelPayBottomSheet: CardView = this.owner.bottomSheetBinding.containerView as CardView
                val context = this.owner.context
                if (context != null) {
                    // amountValue must be non-null here. If context is null, no sheet is built and
                    // the call below shows whichever eventHandler was stored earlier, if any.
                    owner.eventHandler = LevelPayBottomSheet(
                        context,
                        levelPayBottomSheet,
                        this.owner.entries,
                        "CONFIRM_LEVEL_PAY_ENROLLMENT",
                        this.owner.amountValue!!
                    )
                }
                owner.eventHandler?.show(owner)
            }
            1 -> {
                val fragmentActivity = this.owner.activity
                // The sheet is rebuilt only when the activity has this view and the fragment has a
                // context; otherwise the earlier eventHandler, if any, is shown.
                val view = fragmentActivity?.findViewById<View>(R.id.cvLevelPayBottomSheet)
                if (view != null) {
                    val context = this.owner.context
                    if (context != null) {
                        owner.eventHandler = LevelPayBottomSheet(
                            context,
                            view,
                            this.owner.entries,
                            "UNENROLL_LEVEL_PAY",
                            this.owner.amountValue!!
                        )
                    }
                }
                owner.eventHandler?.show(owner)
            }
            else -> {
                this.owner.hideKeyboard()
                val levelPayViewModel: LevelPayViewModel? = owner.viewModel
                levelPayViewModel?.fetchAverageBill()
            }
        }
    }
}
