package layouts

import android.view.View
import android.widget.LinearLayout
import app.storage.ViewFinder
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMEditText

/**
 * Views of the search bar: the text field and the search/clear icon beside it.
 */
class SearchBarBinding(
    val root: LinearLayout,
    val edtSearch: SCMEditText,
    val iconSearch: IconTextView
) {
    companion object {
        @JvmStatic
        fun bind(view: View): SearchBarBinding {
            var id = R.id.edtSearch
            val edtSearch: SCMEditText? = ViewFinder.find(view, id)
            if (edtSearch != null) {
                id = R.id.iconSearch
                val iconSearch: IconTextView? = ViewFinder.find(view, id)
                if (iconSearch != null) {
                    return SearchBarBinding(view as LinearLayout, edtSearch, iconSearch)
                }
            }
            val name = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $name")
        }
    }
}
