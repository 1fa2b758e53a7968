package adapterdelegates

import android.view.View
import app.chooser.ActionInterface
import app.chooser.OptionItem
import app.layout.ViewSwitcherBinding

/**
 * Row clicks of the option list. Kind 0 picks the row's option and hands it to the listener.
 */
class OptionItemClickListener(
    private val holder: OptionViewHolder,
    private val binding: ViewSwitcherBinding,
    private val listener: ActionInterface?,
    private val item: OptionItem,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                holder.itemView.isSelected = true
                listener?.onItemSelected(item)
            }
        }
    }
}
