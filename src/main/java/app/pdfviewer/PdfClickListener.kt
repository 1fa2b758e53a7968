/*
 * Handles clicks on the PDF viewer's controls. Each control gets its own listener instance, and
 * the constructor's actionType fixes the action. Close and back act on the activity directly. The
 * default case builds a two-item popup menu anchored to the clicked view and passes the chosen
 * item back to the activity.
 */
package app.pdfviewer

import android.view.Gravity
import android.view.View
import app.cache.sync.LabelHelper
import app.menu.ItemListener
import app.menu.ScmMenuItem
import app.popup.PdfActionHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import java.io.File

// actionType: 0 deletes the downloaded file and closes, 1 goes back, 2 and 3 close,
// any other value opens the save/share menu.
class PdfClickListener(private val activity: PDFViewerActivity, private val actionType: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            1 -> {
                activity.onBackPressed()
            }
            0 -> {
                // A null path or a file that is already gone skips the delete, the delete's result
                // is not checked, and the activity finishes either way.
                activity.downloadedFilePath?.let {
                    val file = File(it)
                    if (file.exists()) {
                        file.delete()
                    }
                }
                activity.finish()
            }
            2 -> {
                activity.finish()
            }
            3 -> {
                activity.finish()
            }
            else -> {
                // The first ScmMenuItem argument, Save or Share, is the key the activity gets in
                // onPopupMenuItemClick. The other two strings come from LabelHelper and the
                // activity's resources.
                val menuItemsList = ArrayList<ScmMenuItem>()
                menuItemsList.add(
                    ScmMenuItem(
                        "Save",
                        LabelHelper.getLabel(R.string.ML_View_Pdf_Download),
                        activity.getString(R.string.scm_download_data)
                    )
                )
                menuItemsList.add(
                    ScmMenuItem(
                        "Share",
                        LabelHelper.getLabel(R.string.ML_Share),
                        activity.getString(R.string.scm_share)
                    )
                )
                val popupWindow =
                    PdfActionHelper(
                        activity, v
                    )
                popupWindow.setMenuItems(menuItemsList)
                // The popup is passed along with the item so the activity's handler can reach it.
                popupWindow.onItemClickListener = ItemListener { menuItem ->
                    activity.onPopupMenuItemClick(menuItem, popupWindow)
                }
                // Gravity.END aligns the menu to the end side of the anchor view.
                popupWindow.showMenu(Gravity.END)
            }
        }
    }
}
