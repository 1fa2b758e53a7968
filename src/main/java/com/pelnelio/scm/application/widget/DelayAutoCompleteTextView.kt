package com.pelnelio.scm.application.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import app.dispatch.DispatchHandler

/**
 * Search field that filters its suggestions only once typing has paused for [autoCompleteDelay]
 * milliseconds; the pending filter request waits in a DispatchHandler.
 */
class DelayAutoCompleteTextView(context: Context, attrs: AttributeSet?) :
    AppCompatAutoCompleteTextView(context, attrs) {

    var autoCompleteDelay: Long = DEFAULT_AUTOCOMPLETE_DELAY

    private val filterHandler = DispatchHandler(this)

    override fun performFiltering(text: CharSequence?, keyCode: Int) {
        filterHandler.removeMessages(MESSAGE_TEXT_CHANGED)
        filterHandler.sendMessageDelayed(
            filterHandler.obtainMessage(MESSAGE_TEXT_CHANGED, keyCode, 0, text ?: ""),
            autoCompleteDelay
        )
    }

    companion object {
        const val MESSAGE_TEXT_CHANGED = 100
        const val DEFAULT_AUTOCOMPLETE_DELAY = 750L

        /**
         * Runs the filter that [performFiltering] held back.
         */
        @JvmStatic
        fun applyFilterText(view: DelayAutoCompleteTextView, text: CharSequence, keyCode: Int) {
            view.filterNow(text, keyCode)
        }
    }

    private fun filterNow(text: CharSequence, keyCode: Int) {
        super.performFiltering(text, keyCode)
    }
}
