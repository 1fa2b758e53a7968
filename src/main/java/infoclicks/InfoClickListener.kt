package infoclicks

import android.view.View
import app.dynamicform.FormDialogHelper
import app.ui.util.AlertDialogViews
import com.pelnelio.intellismart.mgvcl.R

/**
 * Info icons of the smart form rows. Kind 18, the photo row's icon, tells which file types may be
 * attached.
 */
class InfoClickListener(private val helper: FormDialogHelper, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            18 -> {
                val form = helper.fragment
                AlertDialogViews.showAlertDialog(
                    form.getLocalizedString(R.string.ML_VALIDATION_FILE_EXTENSION),
                    form.requireActivity(),
                    form.getLocalizedString(R.string.Common_Message)
                )
            }
        }
    }
}
