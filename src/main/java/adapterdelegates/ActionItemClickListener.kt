/*
 * Routes a menu item click to one of four handlers chosen by listenerType: 0 for auto payment edit
 * and unenroll, 1 for removing an electric vehicle, 2 for a payment method choice, and any other
 * value for saving or sharing a PDF. listener and listenerExtra are cast to whatever type the
 * chosen branch expects, so a mismatched pair throws ClassCastException on click. Within a branch
 * the menu item's id string picks the action, and ids the branch does not list do nothing.
 */
package adapterdelegates

import app.billing2.ActionHandler
import app.billing2.AutoPayFragment
import app.billing2.AutoPaymentListener
import app.billing2.BottomSheetClickListener
import app.ui.util.AppUtils
import app.drawable.DrawableBuilder
import app.menu.ItemListener
import app.menu.ScmMenuItem
import app.payment.adapter.PaymentMethodListener
import app.popup.PdfActionHelper
import app.ui.util.AlertDialogHelper
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.model.contact.PaymentProfile
import app.util.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.bottomnavigation.AutoCloseBottomSheetBehavior
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import electricvehicle.ElectricVehicleClickListener
import electricvehicle.ElectricVehicleDetailFragment
import nav.Callback

/**
 * listenerType fixes the branch for this instance; listener and listenerExtra are held untyped and
 * cast only when a click arrives.
 */
class ActionItemClickListener(private val listenerType:Int,private val listener:Any?,private val listenerExtra:Any?): ItemListener {
    override fun onItemClick(menuItem: ScmMenuItem) {
        when(listenerType){
            0->{
                when (menuItem.id) {
                    "Edit" -> {
                        (listener as AutoPaymentListener).fragment.trackUserBehaviour(
                            "Billing",
                            "Auto Payment",
                            "Click_Edit_OpenAutoPaymentEnrollmentPageStep1",
                            "BIL_01_01_16",
                        )
                        // The tracking event is logged before the enrollment page opens; the cast
                        // above lets listener be used as AutoPaymentListener here.
                        AutoPayFragment.openEnrollAutoPay(listener.fragment)
                    }
                    "Delete" -> {
                        (listener as AutoPaymentListener).fragment.trackUserBehaviour(
                            "Billing",
                            "Auto Payment",
                            "Click_Unenroll_OpenConfirmationPopUp_AutoPayment",
                            "BIL_01_01_22",
                        )
                        val fragment = listener.fragment
                        // If the fragment has no unenroll sheet, only the tracking event above
                        // takes effect.
                        fragment.unenrollBottomSheet?.let { bottomSheetDialog ->
                            val context = fragment.requireContext()
                            val behavior = bottomSheetDialog.behavior as BottomSheetBehavior<*>
                            // Only the auto-closing behavior subclass gets the outside-touch
                            // callback and swipe enabled; a plain BottomSheetBehavior keeps its
                            // own settings.
                            if (behavior is AutoCloseBottomSheetBehavior) {
                                behavior.outsideTouchListener = bottomSheetDialog.outsideTouchHandler as Callback?
                                behavior.swipeEnabled = true
                            }
                            val closeButton = bottomSheetDialog.closeButton as SCMButton?
                            closeButton?.let {
                                // The close button's background is rebuilt on every Delete click:
                                // zero minimum height, corner radius 20, the theme's background
                                // color as fill and a stroke of width 4 in cross_color.
                                val builder = DrawableBuilder()
                                builder.state.minHeight = 0
                                builder.cornerRadius(20)
                                builder.properties.solidColor =
                                    AppUtils2.resolveThemeColor(
                                        context,
                                        R.attr.uiBackgroundColor
                                    )
                                val state = builder.state
                                state.strokeColor = AppUtils2.getColor(R.color.cross_color)
                                state.strokeSize = 4
                                closeButton.background = builder.build()
                            }
                            // The fragment becomes the sheet's action listener before the sheet
                            // state is changed and the buttons are wired.
                            bottomSheetDialog.actionListener = fragment
                            behavior.state = 3
                            // Both buttons get a BottomSheetClickListener on the same sheet and
                            // differ only in the code passed: 0 for the close button, 1 for the
                            // unenroll button.
                            closeButton?.setOnClickListener(
                                BottomSheetClickListener(
                                    bottomSheetDialog,
                                    0
                                )
                            )
                            val unenrollButton = bottomSheetDialog.unenrollButton as SCMButton?
                            unenrollButton?.setOnClickListener(
                                BottomSheetClickListener(
                                    bottomSheetDialog,
                                    1
                                )
                            )
                        }
                    }
                }
            }
            1->{
                when(menuItem.id){
                    "REMOVE_VEHICLE"->{
                        // The <EV_name> token in the localized remove message is replaced with
                        // listenerExtra, which must be a String or null.
                        val vehicleReplacement = StringUtils.replacePlaceholder(
                            (listener as ElectricVehicleDetailFragment).getLocalizedString(R.string.ML_Remove_Vehicle),
                            "<EV_name>",
                            listenerExtra as String?, false)
                        val config = AlertDialogViews.DEFAULT_CONFIG
                        val activity = listener.requireActivity()
                        // The confirm-remove and confirm labels are uppercased, while the cancel
                        // label keeps its localized case.
                        val ok =
                            listener.getLocalizedString(R.string.ML_Confirm_Remove).uppercase()
                        val confirm = listener.getLocalizedString(R.string.ML_Confirm).uppercase()
                        val cancel = listener.getLocalizedString(R.string.ML_OTP_Btn_Cancel)
                        // Only the positive button gets a listener, an
                        // ElectricVehicleClickListener on the same fragment with code 1; the
                        // negative button gets text alone.
                        AlertDialogHelper.showAlertDialog(
                            vehicleReplacement, activity,
                            confirm,
                            positiveButtonText = ok,
                            positiveListener = ElectricVehicleClickListener(listener,1),
                            negativeButtonText = cancel
                        )

                    }
                }
            }
            // A null listener skips the call, since a safe call does not evaluate its arguments;
            // with a listener present, listenerExtra must be a non-null PaymentProfile and the
            // menu item id is passed on as the chosen option.
            2->(listener as PaymentMethodListener?)?.onPaymentOptionSelected(listenerExtra as PaymentProfile, menuItem.id)
            else->{
                // Any other listenerType expects a PDFViewerActivity as listener and a
                // PdfActionHelper as listenerExtra; actionType is set to 1 for Save or 2 for Share
                // before handlePdfAction runs, and the menu is dismissed afterwards.
                when (menuItem.id) {
                    "Save" -> {
                        (listener as PDFViewerActivity).actionType= 1
                        listener.handlePdfAction()
                        (listenerExtra as PdfActionHelper).dismissMenu()
                    }
                    "Share" -> {
                        (listener as PDFViewerActivity).actionType = 2
                        listener.handlePdfAction()
                        (listenerExtra as PdfActionHelper).dismissMenu()
                    }
                }
            }
        }
    }
}
