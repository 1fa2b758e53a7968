/*
 * Handles a click on a budget row. Type 0 asks for confirmation before the entry is removed, and
 * any other type logs a tracking event and opens the detail screen for that entry. Both paths work
 * through the fragment held by the ViewRefHolder.
 */
package app.adapter

import android.content.Intent
import android.view.View
import app.ui.util.AlertDialogHelper
import app.ui.util.AppUtils
import app.demandresponse.ViewRefHolder
import app.faq2.ClickDispatcher
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.efficiency.view.EnlistDetailViewActivity
import java.util.Locale

class ItemClickListener(val clickLis: ViewRefHolder, val data: BudgetListData, val type: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {

        when (type) {
            0 -> {

                val list = data.budgetmybillList
                val fragment = clickLis.holder
                val deleteText = fragment.getLocalizedString(R.string.ML_YearlyBudget_Span_Msg_ConfirmDel)
                val title: String = fragment.getLocalizedString(R.string.ML_Confirm_remove)
                // Uppercasing with Locale.ROOT keeps the button text the same whatever the device
                // locale is.
                val confirm: String =fragment. getLocalizedString(R.string.ML_EFFICIENCY_Yes).uppercase(Locale.ROOT)
                val cancel: String = fragment.getLocalizedString(R.string.ML_Common_Navigation_cancel)
                // The positive button hands the entry and fragment to ClickDispatcher, while the
                // cancel button is given no listener.
                AlertDialogHelper.showAlertDialog(
                    message = deleteText, activity = fragment.requireActivity(),
                    title = title,
                    positiveButtonText = confirm, positiveListener = ClickDispatcher(11, fragment, list),
                    negativeButtonText = cancel)
                return
            }
            else -> {

                val list = data.budgetmybillList
                val fragment = clickLis.holder
                clickLis.holder.trackUserBehaviour(
                    "Ways to Save", "Annual Goals",
                    "Click_Showbutton_OpenSavingTipDetails", "WAY_01_01_32"
                )

                val intent = Intent(fragment.activity, EnlistDetailViewActivity::class.java)
                intent.putExtra("data", list)
                // Launching through goalResultLauncher delivers the activity's result back to the
                // callback the fragment registered.
                fragment.goalResultLauncher.launch(intent)
            }
        }
    }
}
