package ui.modules

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView

/**
 * One row of the autocomplete list (simple_list_item): the row and its label.
 */
class CancelListener(val view: View) : RecyclerView.ViewHolder(view) {
    val textView: SCMTextView? = view.findViewById(R.id.tvLabel)
}
