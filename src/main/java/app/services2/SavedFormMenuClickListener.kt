/*
 * Handles a choice from a saved-form row's popup menu. Edit reopens the stored form in a
 * dynamic-form module, and Delete asks for confirmation before handing the record to a
 * ClickDispatcher. Both first log an analytics event whose labels depend on the host's callFor
 * value, and both close the popup afterwards. The host is reached through the ServiceHolder's
 * service property.
 */
package app.services2

import app.ui.util.AlertDialogHelper
import app.ui.util.AppUtils
import app.clicks.ClickListener
import app.clicks.ServiceHolder
import app.menu.ItemListener
import app.menu.ScmMenuItem
import app.popup.PdfActionHelper
import app.ui.listeners.ClickDispatcher
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity

class SavedFormMenuClickListener(
    private val fragment: ServiceHolder,
    private val data: SavedFormModuleData,
    private val popupMenu: PdfActionHelper
) : ItemListener {
    override fun onItemClick(item: ScmMenuItem) {
        val savedMapData = data.savedMapData
        val hostFragment = fragment.service
        // Ids other than "Edit" or "Delete" do nothing and leave the popup open.
        when (item.id) {
            "Edit" -> {
                // A callFor of 2 logs under Contact_Us with code CON_01_01_31; any other value, 0
                // included, logs under Services.
                if (hostFragment.callFor == 2) {
                    hostFragment.trackUserBehaviour(
                        "Contact_Us",
                        "Saved Forms",
                        "Click_EditAction_OpenSavedForm_CM",
                        "CON_01_01_31"
                    )
                } else {
                    hostFragment.trackUserBehaviour(
                        "Services",
                        "Saved Forms",
                        "Click_EditAction_OpenSavedForm_SR",
                        "SER_01_01_60"
                    )
                }

                val detail = hostFragment.context
                // Without a context nothing opens, yet the popup is still dismissed below.
                if (detail != null) {
                    // The bundle carries the saved form's template, reason, transaction id and
                    // type, with the page slider turned on.
                    val bundle = GarvaVioActivity.buildBundle(
                        templateTypeId = savedMapData.templateTypeID,
                        updateRscText = savedMapData.reasonName,
                        transactionId = savedMapData.trasactionID,
                        saved = savedMapData.type,
                        isPageSlider = true
                    )

                    // A requestTypeId of 1 opens DYNAMIC_FORM_SERVICE; any other value, such as 2,
                    // opens DYNAMIC_FORM_CONNECT_ME with the same bundle.
                    if (savedMapData.requestTypeId == 1) {
                        UiHelper.openModule(
                            detail,
                            "DYNAMIC_FORM_SERVICE",
                            bundle
                        )
                    } else {
                        UiHelper.openModule(detail, "DYNAMIC_FORM_CONNECT_ME", bundle)
                    }
                }
                popupMenu.dismissMenu()
            }

            "Delete" -> {
                if (hostFragment.callFor == 2) {
                    hostFragment.trackUserBehaviour(
                        "Contact_Us",
                        "Saved Forms",
                        "Click_DeleteAction_OpenConfirmationMessage_CM",
                        "CON_01_01_32"
                    )
                } else {
                    hostFragment.trackUserBehaviour(
                        "Services",
                        "Saved Forms",
                        "Click_DeleteAction_OpenConfirmationMessage_SR",
                        "SER_01_01_61"
                    )
                }

                // Nothing is deleted in this method; the record is passed only to the positive
                // button's ClickDispatcher, together with the host.
                AlertDialogHelper.showAlertDialog(
                    message = hostFragment.getLocalizedString(R.string.ML_Deleted_Record),
                    activity = hostFragment.requireActivity(),
                    title = hostFragment.getLocalizedString(R.string.ML_Confirmation),
                    positiveListener = ClickDispatcher(28, hostFragment, savedMapData),
                    positiveButtonText = hostFragment.getLocalizedString(R.string.ML_EFFICIENCY_Yes),
                    negativeButtonText = hostFragment.getLocalizedString(R.string.ML_Notification_Msg_NO),
                    negativeListener = ClickListener(hostFragment, 3)
                )
                // The popup closes right after the dialog is requested, not after the user
                // answers.
                popupMenu.dismissMenu()
            }
        }

    }
}
