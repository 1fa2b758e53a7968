package com.google.android.material.datepicker

import android.app.Activity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import animation.AnimationHolder
import app.demandresponse.AddressFormHolder
import app.demandresponse.EfficiencyRecommendationFragment
import app.mfa.MfaFailedFragment

/**
 * Click listener of the app's close, back and dialog buttons, created as q_2(owner, kind).
 * Kind 5: the Cancel button of the Play Services update dialog; the dialog just closes.
 * Kinds 8 and 11: the OK button of a bill/scheduled-payments error alert leaves the screen.
 * Kinds 10 and 16: the back/close button of a dialog fragment dismisses it.
 * Kind 15: the close icon of an activity finishes it.
 * Kind 17: the MFA failure button runs the fragment's own back handling.
 * Kind 19: Cancel of the demand-response opt-out dialog reloads the events, so the row shows its
 * opted-in state again.
 * Kind 20: the cross icon of a footprint bottom sheet collapses it.
 * Kind 23: the efficiency recommendation submit button requests the recommendations.
 * Kinds 26 (dashboard module "get started" link) and 28 (bill summary info icon): no action
 * of their own here; their callers give no further data to act on.
 */
class q_2(private val owner: Any?, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            8, 11 -> (owner as Fragment).activity?.onBackPressed()
            10, 16 -> (owner as DialogFragment).dismiss()
            15 -> (owner as Activity).finish()
            17 -> (owner as MfaFailedFragment).onBackPressed()
            19 -> (owner as AddressFormHolder).form.loadUpcomingEvents()
            20 -> (owner as AnimationHolder).collapse()
            23 -> (owner as EfficiencyRecommendationFragment).loadRecommendations()
            else -> Unit
        }
    }
}
