package app.chooser2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.intellismart.mgvcl.R

/**
 * A section title row of the option list (option_item_section_view).
 */
class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val binding = Binding(itemView.findViewById(R.id.tvOptionTitle))

    class Binding(val sectionTitle: TextView)
}
