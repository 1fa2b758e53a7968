/*
 * Inflates the peak-usage home cell and checks that its four required child views exist. It then
 * wraps the root and those views in a ViewBindingHolder held in binding. onCreateView must succeed
 * before onViewCreated, which reads binding to label the header icon and attach ClickHandler with
 * action 0. onDestroyView clears binding, so the views are not held after the view is destroyed.
 */
package app.outage.click

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import http.ViewBindingHolder

class PeakUsageCellFragment : BaseFragment() {
    /**
     * This is non-null only between a successful onCreateView and onDestroyView.
     */
    var binding: ViewBindingHolder? = null
    override fun getToolbarConfig(): ToolbarConfig? =
         null

    override fun initViewModel() {
    }

    override fun observeViewModel() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.home_peak_usage_cell_fragment, container, false)
        // id is reassigned before each lookup, so when a lookup fails it still holds the id of the
        // missing view.
        var id = R.id.rlTopContentLayout
        val topContentLayout = ViewFinder.findView(view, id) as RelativeLayout?
        if (topContentLayout != null) {
            id = R.id.tvHeaderRightIcon
            val headerRightIcon = ViewFinder.findView(view, id) as IconTextView?
            if (headerRightIcon != null) {
                id = R.id.txtTimeOfUse
                val timeOfUse = ViewFinder.findView(view, id) as SCMTextView?
                if (timeOfUse != null) {
                    id = R.id.txtTimeOfUseSituation
                    val timeOfUseSituation = ViewFinder.findView(view, id) as SCMTextView?
                    if (timeOfUseSituation != null) {
                        val binding = ViewBindingHolder(
                            view as LinearLayout, topContentLayout, headerRightIcon, timeOfUse, timeOfUseSituation, 18,
                        )
                        this.binding = binding
                        return binding.getLayout()
                    }
                }
            }
        }
        // For example, if txtTimeOfUse is missing, id still holds R.id.txtTimeOfUse, and the
        // exception message names that resource.
        val missingId = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing binding releases the view references while the fragment itself may live on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding!!.correlationId as IconTextView).contentDescription = AppUtils.getLabel(R.string.show_info_window)
        (binding!!.correlationId as IconTextView).setOnClickListener(ClickHandler(this, 0))
    }
}
