/*
 * Observes either a finished PDF download or an error, chosen by viewType. A viewType of 0 expects
 * RemotePdfData, and any other value expects ErrorDetails. Either way, the casts throw
 * ClassCastException if the other type arrives, and both paths hide the progress bar.
 */
package app.pdfviewer

import androidx.lifecycle.Observer
import api.base.ErrorDetails
import app.billing5.AppHelper2
import app.pdf.RemotePdfData
import app.ui.util.AlertDialogViews
import app.ui.util.SessionManager
import app.ui.util.hide
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity

class PdfObserver(private val activity: PDFViewerActivity, private val viewType: Int) :
    Observer<Any> {
    override fun onChanged(obj: Any) {
        when (viewType) {
            0 -> {
                obj as RemotePdfData
                activity.loadPdf(obj.destinationPath)
                activity.binding.progressBar.hide()
            }
            else -> {
                obj as ErrorDetails
                activity.binding.progressBar.hide()
                // Status 104 shows a dialog whose button closes the viewer through
                // PdfClickListener action 3. Every code other than 104 and 401 gets only a
                // snackbar with the message.
                when (obj.statusCode) {
                    104 -> {
                        AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                            obj.message,
                            activity,
                            positiveClickListener = PdfClickListener(activity, 3)
                        )
                    }
                    // Unauthorized: an expired session gets the session dialog
                    401 -> {
                        // A 401 shows the session-expired dialog only while SessionManager reports
                        // a valid session. Otherwise the message falls back to a snackbar.
                        if (SessionManager.isSessionValid()) {
                            AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(activity)
                        } else {
                            AppHelper2.showActivitySnackbar(
                                    activity,
                                    obj.message
                            )
                        }
                    }
                    else -> {
                        AppHelper2.showActivitySnackbar(
                                activity,
                                obj.message
                        )
                    }
                }
            }
        }
    }

}
