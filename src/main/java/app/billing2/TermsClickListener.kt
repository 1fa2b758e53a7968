/*
 * Handles the option selection dialog's buttons. Mode 0 checks the current selection and submits
 * it. Every other mode prepares the selection and then calls the dismiss callback, if one is set.
 */
package app.billing2

import android.view.View
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMCheckBox

internal class TermsClickListener(private val owner: OptionSelectionDialog, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // With nothing selected, an alert asks for at least one item. Only the first
                // selected item's code is checked, ignoring case, so "dc" or "Dd" also require the
                // terms checkbox.
                if (this.owner.selectedItems.size > 0) {
                    val arrayList = this.owner.selectedItems
                    val booleanValue = "DC".equals(arrayList[0].code, true)
                    val booleanValue2 = "DD".equals(arrayList[0].code, true)
                    // The terms have to be accepted for these option codes
                    if (booleanValue || booleanValue2) {
                        if ((this.owner.binding.d as SCMCheckBox).isChecked) {
                            this.owner.submitSelection()
                        } else {
                            val resourceText = AppUtils.getResourceText(R.string.ML_CONNECTME_Lbl_Terms)
                            AlertDialogViews.showAlertDialog(resourceText, this.owner.requireActivity())
                        }
                    } else {
                        this.owner.submitSelection()
                    }
                } else {
                    val stringResource = AppUtils.getStringResource(R.string.please_select_atleast_one)
                    AlertDialogViews.showAlertDialog(stringResource, this.owner.requireActivity())
                }
                // Returning here keeps mode 0 from also running the dismiss path below.
                return
            }
        }
        // prepareSelection runs before onDismiss, so the callback sees the dialog after that step.
        this.owner.prepareSelection()
        val optionCallback = this.owner.optionCallback
        if (optionCallback != null) {
            optionCallback.onDismiss()
        }
    }
}
