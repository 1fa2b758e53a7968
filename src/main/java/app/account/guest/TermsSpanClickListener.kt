/*
 * Reacts to a tap on a span in the invitation form by acting on the binding passed in; the dialog
 * and tracking call match action 0 of GuestAccountClickListener, so both entry points show the
 * same terms and log the same event.
 */
package app.account.guest

import android.view.View
import app.cache.sync.LabelHelper
import app.text.span.BottomSheetCollapsible
import app.ui.util.AlertDialogViews
import com.pelnelio.intellismart.mgvcl.R
import app.databinding.InviteUserBinding

class TermsSpanClickListener(private val owner: GuestUserFragment, private val binding: InviteUserBinding ):
    BottomSheetCollapsible {
    override fun onSpanClick(widget: View, span: String) {
        // Clicking the terms link toggles the checkbox and shows the terms
        binding.chkTermsAndCond.setChecked(!binding.chkTermsAndCond.isChecked())
        AlertDialogViews.showAlertDialog(
            owner.getLocalizedString(R.string.ML_TNC),
            owner.requireActivity(),
            LabelHelper.getResourceLabel(R.string.ML_CONNECTME_Lbl_Terms)
        )
        owner.trackUserBehaviour(
            "Account",
            "Guest User",
            "Click_Terms&Conditions_OpenPopup",
            "ACC_01_01_71"
        )
    }
}
