/*
 * Handles clicks on an application detail screen. Action 0 logs an analytics event and goes back,
 * and any other action opens a dialog built from the my_application_status_bottom_sheet layout
 * that lists the application steps. The dialog's list is shown by a StatusListAdapter, which gets
 * its context and items before it is attached to the RecyclerView.
 */
package app.demandresponse

import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.animation.AppDialog
import app.cache.sync.LabelHelper
import app.efficiency.report.StatusResult
import app.ui.DialogDismissClickListener
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView

class ApplicationStatusClickListener(val fragment: WaysToSaveDetailFragment, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // If the fragment is detached, activity is null and the back step is skipped, although
            // the event is still logged.
            0 -> {
                fragment.trackUserBehaviour("Ways to Save", "My Applications", "Click_BackToMyApplications_OpenApplicationStatus", "WAY_01_01_28")
                fragment.activity?.onBackPressed()
            }

            else -> {
                val view = fragment.layoutInflater.inflate(R.layout.my_application_status_bottom_sheet, null)
                // requireActivity and requireContext throw when the fragment has no host, so this
                // branch expects an attached fragment.
                val dialog = AppDialog(fragment.requireActivity(), R.style.NewDialog)
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                dialog.setContentView(view)
                var statusItems = ArrayList<StatusResult>()
                // Five fixed steps. The second argument groups them: Applied and Pre-inspection
                // get 1, Authorized gets 2, and Post-inspection and payment approval get 3.
                statusItems.add(StatusResult(LabelHelper.getResourceLabel(R.string.ML_Applied), 1))
                statusItems.add(StatusResult(LabelHelper.getResourceLabel(R.string.ML_PRE_INSPECTION), 1))
                statusItems.add(StatusResult(LabelHelper.getResourceLabel(R.string.ML_Authorized), 2))
                statusItems.add(StatusResult(LabelHelper.getResourceLabel(R.string.ML_POST_INSPECTION), 3))
                statusItems.add(StatusResult(LabelHelper.getResourceLabel(R.string.ML_Approvepayment), 3))

                // The views are looked up on the dialog after setContentView. The safe calls skip
                // setup when an id is not found.
                val rcvApplicationStatus = dialog.findViewById<RecyclerView>(R.id.rcvApplicationStatus)
                val crossIcon = dialog.findViewById<IconTextView>(R.id.crossIcon)
                crossIcon?.setOnClickListener(DialogDismissClickListener(dialog, 2))

                rcvApplicationStatus?.setHasFixedSize(true)
                rcvApplicationStatus?.layoutManager = LinearLayoutManager(fragment.context)
                rcvApplicationStatus?.itemAnimator = DefaultItemAnimator()
                val statusAdapter = StatusListAdapter().also { it.context = fragment.requireContext(); it.statusItems = statusItems }
                rcvApplicationStatus?.adapter = statusAdapter
                dialog.show()
            }
        }
    }
}
