/*
 * Handles taps on an efficiency or savings tip. The constructor used sets the action: (FormMarker,
 * DemoItem) opens the tip's detail module, (DemoItem, FormMarker) shows a snackbar chosen by the
 * tip's count. The marker must be a ProgramRef whose index selects the screen, 0 for
 * EfficiencyTipsFragment and any other value for SavingsTipsFragment.
 */
package app.adapter

import android.view.View
import app.billing5.AppHelper2
import app.demandresponse.EfficiencyTipsFragment
import app.demandresponse.ProgramRef
import app.demandresponse.SavingsTipsFragment
import app.efficiency.report.DemoItem
import app.efficiency.report.EvCompanion
import app.efficiency.report.createArguments
import app.mode.ModeHelper

class TipClickListener :View.OnClickListener{
        val tip: DemoItem
        val eventClickListener: FormMarker
        private val type: Int
    override fun onClick(v: View) {
        when (type) {
            // A marker that is not a ProgramRef, or a screen of the other fragment type, fails
            // with ClassCastException.
            0 -> when ((eventClickListener as ProgramRef).index) {
                0 -> {
                    val efficiencyTipsFragment = eventClickListener.screen as EfficiencyTipsFragment
                    // If the fragment has no fragmentCommListener, the tap does nothing.
                    efficiencyTipsFragment.fragmentCommListener?.showModule(
                        EvCompanion.createArguments(tip),
                        "EFFICIENCY_TIP_DETAIL"
                    )
                }

                else -> {
                    val savingsTipsFragment = eventClickListener.screen as SavingsTipsFragment
                    savingsTipsFragment.fragmentCommListener?.showModule(
                        EvCompanion.createArguments(tip),
                        "EFFICIENCY_TIP_DETAIL"
                    )
                }
            }

            else -> when (ModeHelper.ordinal(tip.count)) {
                // ModeHelper.ordinal of the count picks the message: 0 shows "Add to Goal: " plus
                // the short text on either screen, 1 shows "Share Tip: " only on the efficiency
                // screen, and any other ordinal shows nothing.
                0 -> when ((eventClickListener as ProgramRef).index) {
                    // binding!! throws NullPointerException when the screen's binding is null.
                    0 -> AppHelper2.showSimpleSnackbar(
                        (eventClickListener.screen as EfficiencyTipsFragment).binding!!.container,
                        "Add to Goal: " + tip.shortText
                    )

                    else ->
                        AppHelper2.showSimpleSnackbar(
                            (eventClickListener.screen as SavingsTipsFragment).binding!!.container,
                            "Add to Goal: " + tip.shortText
                        )
                }

                1 -> {
                    when ((eventClickListener as ProgramRef).index) {

                        0 ->
                            AppHelper2.showSimpleSnackbar(
                                (eventClickListener.screen as EfficiencyTipsFragment).binding!!.container,
                                "Share Tip: " + tip.shortText
                            )

                        else ->
                            null
                    }
                }

                else -> {}
            }

        }

    }
    /**
     * Only the parameter order separates the two constructors.
     */
    constructor(eventClickListener: FormMarker, tip: DemoItem) {
        this.tip = tip
        this.eventClickListener = eventClickListener
        type = 0
    }

    constructor(tip: DemoItem, eventClickListener: FormMarker) {
        this.tip = tip
        this.eventClickListener = eventClickListener
        type = 1
    }
}
