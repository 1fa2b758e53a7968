/*
 * Renders status entries as a list of steps. Each row shows the entry's message, and
 * ModeHelper.getStatusType maps its status to 0, 1 or 2, which picks the text color, the connector
 * line color and the round icon's glyph and fill. The connector is hidden on the last row and
 * shown on all others. context and statusItems must be assigned before the RecyclerView asks for
 * items.
 */
package app.demandresponse

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.efficiency.report.StatusResult
import app.mode.ModeHelper
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.show
import com.pelnelio.intellismart.mgvcl.R

class StatusListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used only to resolve theme attributes while binding.
     */
    lateinit var context: Context
    /**
     * Read directly by getItemCount, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var statusItems: ArrayList<StatusResult>

    override fun getItemCount(): Int = statusItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        // The cast holds because onCreateViewHolder only ever creates StatusViewHolder.
        val statusViewHolder = holder as StatusViewHolder
        val statusItem = statusItems[position]

        val listSize = statusItems.size
        val adapterContext = context
        statusViewHolder.statusLabel?.text = statusItem.message
        // A type outside 0 to 2 matches no branch below, so the recycled holder keeps the colors
        // and icon from its previous binding.
        val statusType = ModeHelper.getStatusType(statusItem.status)

        val statusTextView = statusViewHolder.statusLabel
        val verticalLine = statusViewHolder.verticalLine
        val statusIcon = statusViewHolder.statusIcon

        when (statusType)
        {
            // Type 1 uses secondary text, a stepper-colored line and the processed glyph on a
            // circle filled with the button color.
            1 ->
            {
                statusTextView?.setTextColor(AppUtils.resolveThemeColor(adapterContext, R.attr.scmTextColorSecondary))
                verticalLine?.setBackgroundColor(AppUtils.resolveThemeColor(adapterContext, R.attr.scmStepperBackgroundColor))

                // update icon
                statusIcon?.apply {
                    text = LabelHelper.getResourceLabel(R.string.scm_status_processed)

                }
                statusIcon?.apply {
                    // parseColor throws IllegalArgumentException if the configured button color
                    // string is not a valid color.
                    val color = Color.parseColor(UiHelper.getButtonColor())
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setColor(ColorStateList.valueOf(color)) // Applying the actual color directly
                    }
                }
            }
            // Type 0 uses the button color for the text, the line and the check-mark circle.
            0 -> {

                statusTextView?.setTextColor(Color.parseColor(UiHelper.getButtonColor()))
                verticalLine?.setBackgroundColor(Color.parseColor(UiHelper.getButtonColor()))

                statusIcon?.apply {
                    text = LabelHelper.getResourceLabel(R.string.scm_check)
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setColor(ColorStateList.valueOf(Color.parseColor(UiHelper.getButtonColor())))
                    }
                }
            }
            // Type 2 uses tertiary text and the processed glyph, with the circle and the line both
            // in the stepper background color.
            2 -> {
                statusTextView?.setTextColor(AppUtils.resolveThemeColor(adapterContext, R.attr.scmTextColorTertiary))
                verticalLine?.setBackgroundColor(AppUtils.resolveThemeColor(adapterContext, R.attr.scmStepperBackgroundColor))
                statusIcon?.apply {
                    text = LabelHelper.getResourceLabel(R.string.scm_status_processed)

                }
                statusIcon?.apply {
                    // Resolving the actual color from the theme attribute
                    val color = AppUtils.resolveThemeColor(adapterContext, R.attr.scmStepperBackgroundColor)
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setColor(ColorStateList.valueOf(color))
                    }
                }
            }
        }
        // if the item is last we will hide the vertical flow
        if(position == listSize-1)
        {
            // Rows are recycled, so the line must be shown again explicitly on rows that are not
            // last. For example, with 3 items position 2 hides it, while positions 0 and 1 show
            // it.
            verticalLine?.hide()
        }
        else{
            verticalLine?.show()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated against the parent without attaching, so RecyclerView layout params apply and
        // RecyclerView adds the view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.application_status_item_view, parent, false)
        return StatusViewHolder(view)
    }
}
