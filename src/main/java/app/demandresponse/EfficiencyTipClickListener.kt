package app.demandresponse

import android.view.View
import app.mode.ModeHelper

/**
 * Cases 0 and 1 do the same thing; any other caseIndex makes the click do nothing.
 */
class EfficiencyTipClickListener(private val fragment: TipDetailFragment, private val caseIndex: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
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
