/*
 * Shows a list of InputFieldData rows for the profile screen. getItemViewType returns the same
 * cell type for every position, so onCreateViewHolder always inflates profile_list_cell_item into
 * a ProfileItemViewHolder. onBindViewHolder fills the title, subtitle and secondary title, and
 * item.required sets the colours and which icons show. Clicks on the row and its action button go
 * through ProfileItemClickListener to the ProfileFieldEditor given here.
 */
package profile

import android.content.Context
import android.graphics.Color
import android.text.method.HideReturnsTransformationMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.profile.InputFieldData
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.isValidText
import app.ui.util.setForegroundHighlight
import app.ui2.MaskingTransformation
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView

class ProfileListAdapter(
    activity: Context, val items: kotlin.collections.ArrayList<InputFieldData>,
    private val listener: ProfileFieldEditor
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context: Context
    private val inflater: LayoutInflater

    init {
        context = activity
        inflater = LayoutInflater.from(activity)
    }

    /** The context the adapter was built with. */
    val provider: Context
        get() = context

    override fun getItemCount(): Int = items.size

    companion object {
        const val TYPE_CELL_WITH_ICON = 1
        const val TYPE_SIGN_OUT = 2
    }

    override fun getItemViewType(position: Int): Int {
        // This indexes the list only to check the position, so an out-of-range position throws
        // before a type is returned.
        items[position]
        return TYPE_CELL_WITH_ICON
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder must come from onCreateViewHolder, because both casts below assume a
        // ProfileItemViewHolder.
        val baseViewHolder = holder as ProfileBaseViewHolder
        when (getItemViewType(position)) {
            TYPE_CELL_WITH_ICON -> {
                val vhItem = baseViewHolder as ProfileItemViewHolder
                val item = items[position]
                val binding = vhItem.binding

                (binding.firstItem as SCMTextView).text = item.title
                (binding.iconView as IconTextView).apply {
                    this.textSize =
                        AppUtils.getIntegerResource(R.integer.int_12).toFloat()
                }

                (binding.detailHolder as SCMTextView).apply {

                    text = when (item.inputType) {
                        2, 3 -> {
                            if (isValidText(item.subTitle)) {
                                // For input types 2 and 3, a valid subtitle is shown through the
                                // mask pattern; otherwise the raw subtitle is shown.
                                UiHelper.applyMaskedSpannable(item.subTitle, "##########")

                            } else
                                item.subTitle
                        }
                        else -> item.subTitle
                    }

                    // Rows are recycled, so the transformation is set for every item; otherwise a
                    // row reused from a type-7 item would keep masking plain text.
                    transformationMethod = if (item.inputType == 7) {

                        MaskingTransformation()
                    } else
                        HideReturnsTransformationMethod()

                }

                // For required rows both branches show the icon, hide the action button and
                // highlight the row; they differ only in clearing an invalid subtitle.
                if (item.required) {

                    binding.actionButton.apply {

                        if (isValidText(item.subTitle)) {

                            binding.iconView.show()

                            hide()
                            vhItem.itemView.setForegroundHighlight()
                        } else {
                            // This replaces the subtitle text set above with an empty string.
                            binding.detailHolder.text = ""
                            binding.iconView.show()
                            hide()
                            vhItem.itemView.setForegroundHighlight()
                        }
                    }

                    binding.detailHolder.setTextColor(Color.parseColor(UiHelper.getThemeColor()))

                } else {
                    // Non-required rows use the secondary text colour and hide both the icon and
                    // the action button.
                    binding.detailHolder.setTextColor(
                        AppUtils2.getTextColorSecondary(vhItem.itemView.context)
                    )
                    binding.iconView.hide()
                    binding.actionButton.hide()
                }

                // The secondary title is shown or hidden for every item, so a recycled row never
                // keeps a stale value.
                if (isValidText(item.secondaryTitle)) {

                    (binding.lastItem as SCMTextView).apply {
                        text = item.secondaryTitle
                        show()
                    }
                } else
                    binding.lastItem.hide()

                // The row listener uses type 0, which edits only required items, while the button
                // listener below uses type 1, which always edits.
                vhItem.itemView.setOnClickListener(ProfileItemClickListener(item, vhItem))

                binding.actionButton.setOnClickListener(ProfileItemClickListener(vhItem, item))

            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {

            TYPE_SIGN_OUT -> {
                val view = inflater.inflate(
                    R.layout.profile_list_sign_out_cell_item,
                    parent,
                    false
                )


                ProfileSignOutViewHolder(
                    this, view
                )
            }

            else -> {
                // attachToRoot is false because RecyclerView adds the item view to the parent
                // itself.
                val view = inflater.inflate(
                    R.layout.profile_list_cell_item,
                    parent,
                    false
                )




                ProfileItemViewHolder(
                    view, listener, context
                )
            }
        }
    }
}
