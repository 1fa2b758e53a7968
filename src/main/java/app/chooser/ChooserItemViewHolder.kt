package app.chooser

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chooser.ui.StyleSupplier
import com.pelnelio.intellismart.mgvcl.R

/**
 * A choosable row of option_item_view. The check box is shown for multiple choice, the radio
 * button for single choice; toggle is null in this layout. The row background is built on first
 * use.
 */
class ChooserItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val checkBox: CompoundButton? = view.findViewById(R.id.chkOption)
    val radioButton: CompoundButton? = view.findViewById(R.id.rbOption)
    val toggle: CompoundButton? = null
    val titleView: TextView? = view.findViewById(R.id.tvOptionTitle)
    val subtitleView: TextView? = view.findViewById(R.id.tvOptionSubtitle)
    val backgroundProvider = lazy(LazyThreadSafetyMode.NONE, StyleSupplier(0, this, view))
}

/**
 * A section header row of option_item_section_view.
 */
class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView? = view.findViewById(R.id.tvOptionTitle)
}
