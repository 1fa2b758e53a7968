/*
 * Routes compose-screen toolbar clicks to the MessageDetailFragment by the action code given at
 * construction. Code 0 logs a reply event and opens the reply sheet, and 1 goes back through the
 * activity. Code 2 logs a discard, marks the sheet dirty and sets its state to 4. Code 3 sets
 * state 3, and any other code reloads the message detail.
 */
package app.message

import android.view.View
import com.pelnelio.scm.application.widget.bottomnavigation.AutoCloseBottomSheetBehavior

class ComposeToolbarClickListener(
    private val composeFragment: MessageDetailFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                composeFragment.trackEvent("Click_Email_ComposeEmail_Reply", "NOT_01_03_26")
                val replySheet = composeFragment.replySheet
                if (replySheet != null) {
                    replySheet.open(composeFragment.attachmentCallback)
                }
            }

            1 -> {
                composeFragment.activity?.onBackPressed()
            }

            2 -> {
                composeFragment.trackEvent("Click_Email_ComposeEmail_Discard", "NOT_01_04_28")
                composeFragment.replySheet?.let { sheet ->
                    sheet.dirty = true
                    sheet.behavior.state = 4
                }
            }

            3 -> {
                composeFragment.replySheet?.let { sheet ->
                    val behavior = sheet.behavior
                    // Swipe is switched on only for the auto-close behavior subtype, before the
                    // state changes.
                    if (behavior is AutoCloseBottomSheetBehavior) {
                        behavior.swipeEnabled = true
                    }
                    behavior.state = 3
                }
            }

            else -> {
                composeFragment.loadMessageDetail()
            }
        }
    }
}
