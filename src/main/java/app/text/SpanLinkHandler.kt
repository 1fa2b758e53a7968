package app.text

import android.view.View
import app.demandresponse.DetailCallback
import app.efficiency.report.SelectableOption
import app.text.span.BottomSheetCollapsible

/**
 * Listener for linked text and detail lists whose taps lead nowhere: both callbacks do nothing.
 */
class SpanLinkHandler : DetailCallback, BottomSheetCollapsible {
    override fun onSpanClick(widget: View, span: String) {

    }

    override fun onDetailSelected(item: SelectableOption) {

    }
}
