/*
 * When a span in the text view is clicked, opens the stored url in a browser under the given
 * title.
 */
package app.adapters

import android.view.View
import com.pelnelio.scm.application.widget.SCMTextView
import app.billing5.AppHelper
import app.text.span.BottomSheetCollapsible
import app.ui.util.isValidText

class LinkSpanClickListener(@JvmField val url: String, @JvmField val textView: SCMTextView, @JvmField val title:String) :
    BottomSheetCollapsible {
    override fun onSpanClick(widget: View, span: String) {
        // The clicked span's text is ignored; only the url fixed at construction opens, and only
        // if it is valid text.
        if (url.isValidText()) {
            AppHelper.openBrowser(
                textView.context,
                url,
                title
            )
        }
    }
}
