/*
 * Gives the screens one place to show alert dialogs. The companion functions pass their arguments
 * on to AlertDialogHelper, which turns them into a call on a new app.billing5.AppUtils instance.
 * Which of four calls it makes depends on whether a title and a positive button text were given.
 * AlertDialogViews itself only holds view references and an optional DialogConfig, and none of the
 * code here fills them in.
 */
package app.ui.util

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.pelnelio.scm.application.widget.SCMButton

/**
 * Every lateinit view reference must be assigned before it is read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
class AlertDialogViews {
    lateinit var alertDialog: AlertDialog; set
    lateinit var message: TextView; set
    lateinit var title_template: View
    lateinit var alertTitle: TextView
    lateinit var contentPanel: View
    lateinit var buttonPanel: View
    lateinit var btn_neutral: TextView
    lateinit var btn_negative: TextView
    lateinit var btn_positive: TextView
    lateinit var btn_enable: SCMButton
    /**
     * Unlike the views, this may stay unset and starts as null.
     */
    var stateHolder: DialogConfig? = null

    companion object {
        /**
         * The app's shared alert helper that the screens show their dialogs through.
         */
        @JvmField
        val DEFAULT_CONFIG = AppUtils2.getHelper()

        /** Style of a plain message dialog with only its OK button. */
        const val MESSAGE = 0

        /**
         * The two listener parameters share one slot: if both are given, onPositiveClick wins and
         * positiveButtonListener is dropped.
         */
        fun showAlertDialog(
            message: String?,
            activity: Activity,
            title: String? = null,
            onPositiveClick: View.OnClickListener? = null,
            positiveButtonListener: View.OnClickListener? = null
        ) = AlertDialogHelper.showAlertDialog(message, activity, title, positiveListener = onPositiveClick ?: positiveButtonListener)

        fun showSessionExpiredDialog(activity: Activity) = AlertDialogHelper.showSessionExpiredDialog(activity)

        /**
         * No negative listener is passed on, so a negative button shown from here gets a null
         * click listener.
         */
        fun showCustomAlertView(
            message: String?,
            activity: Activity,
            title: String? = null,
            positiveButtonText: String? = null,
            positiveButtonListener: View.OnClickListener? = null,
            negativeButtonText: String? = null
        ) = AlertDialogHelper.showAlertDialog(message, activity, title, positiveButtonText, positiveButtonListener, negativeButtonText)
    }
}

/**
 * Shows the screens' alerts through the shared dialogs of app.billing5.AppUtils. The title row is
 * shown only when a title is given; without a button text the dialog keeps its own OK label.
 */
object AlertDialogHelper {
    fun showAlertDialog(
        message: String?,
        activity: Activity,
        title: String? = null,
        positiveButtonText: String? = null,
        positiveListener: View.OnClickListener? = null,
        negativeButtonText: String? = null,
        negativeListener: View.OnClickListener? = null
    ) {
        // A fresh AppUtils is built on every call, so no dialog state carries over between calls.
        val dialogs = app.billing5.AppUtils(0)
        // A null message is shown as empty text rather than being passed on as null.
        val text = message ?: ""
        // The branch is chosen by title and positive text alone. For example, a null title with
        // positive text "Retry" takes the third branch: there is no title row but the button is
        // relabelled.
        when {
            title != null && positiveButtonText != null -> dialogs.showAlertDialog(
                text, activity, title, showTitle = true, positiveText = positiveButtonText,
                positiveClick = positiveListener, negativeText = negativeButtonText, negativeClick = negativeListener
            )
            title != null -> dialogs.showAlertDialog(
                text, activity, title, showTitle = true,
                positiveClick = positiveListener, negativeText = negativeButtonText, negativeClick = negativeListener
            )
            positiveButtonText != null -> dialogs.showAlertDialog(
                text, activity, positiveText = positiveButtonText,
                positiveClick = positiveListener, negativeText = negativeButtonText, negativeClick = negativeListener
            )
            else -> dialogs.showAlertDialog(
                text, activity,
                positiveClick = positiveListener, negativeText = negativeButtonText, negativeClick = negativeListener
            )
        }
    }

    /**
     * This shorter overload treats its single listener as the positive button's listener.
     */
    fun showAlertDialog(message: String?, context: Activity, listener: View.OnClickListener? = null) =
        showAlertDialog(message, context, positiveListener = listener)

    fun showSessionExpiredDialog(activity: Activity) = app.billing5.AppUtils(0).showSessionExpiredDialog(activity)
}
