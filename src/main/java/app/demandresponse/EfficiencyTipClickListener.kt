/*
 * Shows the tip detail screen's efficiency tip info as a short toast when a tip button is clicked,
 * using the application context through a ModeHelper extension.
 */
package app.demandresponse

import android.view.View
import android.widget.Toast
import app.mode.ModeHelper
import com.pelnelio.scm.application.GlobalAccess

class EfficiencyTipClickListener(private val fragment: TipDetailFragment, private val caseIndex: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Indices 0 and 1 act the same, and any other index makes the click do nothing.
        when (caseIndex) {
            0 -> {
                ModeHelper.handleTip(fragment.efficiencyTip.info)
            }
            1 -> {
                ModeHelper.handleTip(fragment.efficiencyTip.info)
            }
            else -> {}
        }
    }
}

/** A tip button of the tip detail screen: the tip's info is shown briefly. */
fun ModeHelper.handleTip(info: String) {
    Toast.makeText(GlobalAccess.appContext, info, Toast.LENGTH_SHORT).show()
}
