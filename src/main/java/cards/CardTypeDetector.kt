package cards

import app.cache.sync.LabelHelper
import app.model3.MessageCategory
import com.pelnelio.intellismart.mgvcl.R

/**
 * The message categories of the inbox filter. Ids 7 to 10 are the inbox folders (7 = all
 * messages), so no category takes them; billing is 4, as the inbox's BILLING folder asks for.
 */
object CardTypeDetector {

    /**
     * A new list on each call, none selected, so a screen can mark its own selection.
     */
    fun getCategories(): ArrayList<MessageCategory> = arrayListOf(
        MessageCategory(false, LabelHelper.getResourceLabel(R.string.ML_OutageNotifications), 1),
        MessageCategory(false, LabelHelper.getResourceLabel(R.string.ML_Notification_Cell_Label_Service), 2),
        MessageCategory(false, LabelHelper.getResourceLabel(R.string.ML_DASHBOARD_Lbl_ConnectMe), 3),
        MessageCategory(false, LabelHelper.getResourceLabel(R.string.ML_DASHBOARD_Lbl_Billing), 4),
        MessageCategory(false, LabelHelper.getResourceLabel(R.string.ML_HighUsageNotifications), 5),
        MessageCategory(false, LabelHelper.getResourceLabel(R.string.ML_DASHBOARD_Lbl_LeakAlert), 6),
        MessageCategory(false, LabelHelper.getResourceLabel(R.string.ML_BudgetNotifications), 11),
        MessageCategory(false, LabelHelper.getResourceLabel(R.string.ML_DRNotifications), 12)
    )

    /**
     * The unfiltered inbox: "all" (7) first, then every category, all selected.
     */
    fun getAll(): ArrayList<MessageCategory> {
        val all = arrayListOf(MessageCategory(true, LabelHelper.getResourceLabel(R.string.ML_Notification_Services_All), 7))
        for (category in getCategories()) {
            category.selected = true
            all.add(category)
        }
        return all
    }
}
