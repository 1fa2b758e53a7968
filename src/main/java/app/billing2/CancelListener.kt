package app.billing2

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.cache.sync.LabelHelper
import app.text.span.BottomSheetCollapsible
import app.ui.BaseFragment
import app.ui.util.AlertDialogViews
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.intellismart.mgvcl.R
import nav.Callback

/**
 * Terms links and outside taps of the billing screens. Kind 0: the level pay terms link of a
 * LevelPayBottomSheet opens the terms dialog; kind 2: a tap outside a LevelPayBottomSheet collapses
 * it, and the terms link of PayBillStepOneFragment shows the online payment terms; kind 3: the terms
 * link of PreLoginMakePaymentFragment shows the online payment terms.
 */
class CancelListener(private val owner: Any, private val kind: Int) : Callback, BottomSheetCollapsible {

    override fun onDone() {
        when (kind) {
            2 -> (owner as LevelPayBottomSheet).sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun onSpanClick(widget: View, span: String) {
        when (kind) {
            0 -> {
                val activity = (owner as LevelPayBottomSheet).context as FragmentActivity
                TermsDialogFragment().show(activity.supportFragmentManager, "LevelPayTermsDialogFragment")
            }

            else -> {
                val fragment = owner as BaseFragment
                AlertDialogViews.showAlertDialog(
                    fragment.getLocalizedString(R.string.ML_Online_Payment_TandC),
                    fragment.requireActivity(),
                    LabelHelper.getResourceLabel(R.string.ML_CONNECTME_Lbl_Terms)
                )
            }
        }
    }
}
