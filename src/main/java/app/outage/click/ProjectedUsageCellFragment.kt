/*
 * Inflates the projected usage cell, which has no toolbar and empty view-model hooks, and keeps
 * its header's right icon. In onViewCreated that icon gets an accessibility label and a
 * ClickHandler listener. infoIcon is set in onCreateView and cleared in onDestroyView.
 */
package app.outage.click

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView

/**
 * The projected usage home cell, with no toolbar. Its info icon opens ClickHandler action 1.
 */
class ProjectedUsageCellFragment : BaseFragment() {
    var infoIcon: IconTextView? = null

    override fun getToolbarConfig(): ToolbarConfig? =
        null

    override fun initViewModel() {
    }

    override fun observeViewModel() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.home_projected_usage_cell_fragment, container, false)
        // A layout without tvHeaderRightIcon fails here with the id's resource name, so the !!
        // uses in onViewCreated hold after a normal inflate.
        infoIcon = ViewFinder.findView(view, R.id.tvHeaderRightIcon) as IconTextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tvHeaderRightIcon)))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it keeps the fragment from holding the old view.
        infoIcon = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        infoIcon!!.contentDescription = AppUtils.getLabel(R.string.show_info_window)
        infoIcon!!.setOnClickListener(ClickHandler(this, 1))
    }
}
