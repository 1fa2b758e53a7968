package app.outage.address

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.intellismart.mgvcl.R

/**
 * Common views of a report-outage address row: the row container, its selection radio, title and
 * address text.
 */
open class BaseAddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val container: View? = view.findViewById(R.id.container)
    val selectionButton: RadioButton? = view.findViewById(R.id.rbSelectAddress)
    val titleView: TextView? = view.findViewById(R.id.tvTitle)
    val addressView: TextView? = view.findViewById(R.id.tvAddress)
}
