package app.ui.util

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.pelnelio.scm.application.widget.SCMButton

class AlertDialogViews {
    /**
     * Both are set only inside this class, and reading either before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var alertDialog: AlertDialog; private set
    lateinit var message: TextView; private set
    var headerView: View? = null
    var titleText: TextView? = null
    var bodyView: View? = null
    var footerView: View? = null
    var primaryText: TextView? = null
    var secondaryText: TextView? = null
    var tertiaryText: TextView? = null
    var actionButton: SCMButton? = null
    var stateHolder: DialogConfig? = null

    companion object {
        /**
         * The app's shared alert helper that the screens show their dialogs through.
         */
        @JvmField
        val DEFAULT_CONFIG = AppUtils2.getHelper()
    }
}
