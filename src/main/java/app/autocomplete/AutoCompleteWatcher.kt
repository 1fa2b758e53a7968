/*
 * Watches an EditText's text and selection and opens a suggestion popup when the ItemFilter says a
 * query should start. Either trigger runs updatePopup, which can build the presenter's
 * RecyclerView, put it in the popup and show it with a height of 110 per item. It tells the
 * listener that the popup is shown, then passes the text to the presenter's onQuery. isUpdating
 * blocks re-entry while a callback is working and is then restored, and isSuppressed turns every
 * callback off. wasShowing links beforeTextChanged to onTextChanged. popup, listHolder,
 * queryProvider and editText must be set before any callback fires, or the access throws.
 */
package app.autocomplete

import android.text.Editable
import android.text.Selection
import android.text.SpanWatcher
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.u1_2
import com.braintreepayments.api.k_2
import parser.DemandResponseParser
import app.autocomplete.ItemFilter
import app.autocomplete.AdapterObserver

class AutoCompleteWatcher : TextWatcher, SpanWatcher {
    @JvmField
    var isUpdating = false
    @JvmField
    var popup: AutoCompletePopup? = null
    var popupWindow: AutoCompletePopup
        get() = popup!!
        set(value) { popup = value }
    /**
     * When true, every watcher callback returns without doing anything.
     */
    var isSuppressed = false
    /**
     * Set in beforeTextChanged; if the popup was open then but is closed by onTextChanged, that
     * edit is ignored.
     */
    var wasShowing = false
    lateinit var listHolder: AutocompletePresenter
    @JvmField
    var lastText: String? = null
    @JvmField
    var listener: AutocompleteListener? = null
    lateinit var queryProvider: ItemFilter
    lateinit var editText: EditText

    fun isPopupShowing(): Boolean {
        return popupWindow.window.isShowing
    }

    companion object {
        @JvmStatic
        fun createPopupHelper(inputField: EditText): AutocompleteBuilder {
            val builder = AutocompleteBuilder()
            builder.elevation = 6.0f
            builder.inputField = inputField
            return builder
        }
    }

    override fun afterTextChanged(editable: Editable) {}

    override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {
        if (!this.isUpdating && !this.isSuppressed) {
            this.wasShowing = isPopupShowing()
        }
    }

    override fun onSpanAdded(spannable: Spannable, what: Any, start: Int, end: Int) {}

    override fun onSpanChanged(
        spannable: Spannable,
        what: Any,
        oldStart: Int,
        oldEnd: Int,
        newStart: Int,
        newEnd: Int
    ) {
        if (!this.isSuppressed) {
            val t: Boolean = this.isUpdating
            // Only moves of the selection end count, and only while the popup is closed;
            // isUpdating is set so nested callbacks do nothing, then restored to its earlier
            // value.
            if (!t && what === Selection.SELECTION_END) {
                this.isUpdating = true
                if (!isPopupShowing()) {
                    val policy = this.queryProvider
                    if (policy.shouldShowPopup(spannable)) {
                        when ((policy as? DemandResponseParser)?.mode) {
                            0 -> Log.d("IMRKJ", "getQuery")
                        }
                        updatePopup(spannable)
                    }
                }
                this.isUpdating = t
            }
        }
    }

    fun updatePopup(spannable: Spannable) {
        // Skips a repeated query for unchanged text while the list is visible; otherwise the text
        // is stored and the query reaches the presenter at the end.
        if (isPopupShowing() && this.lastText == spannable.toString()) {
            return
        }
        this.lastText = spannable.toString()
        spannable.toString()
        val popupShowing = isPopupShowing()
        val q: AutocompletePresenter = this.listHolder
        if (!popupShowing) {
            // The observer wrapping this watcher is registered on the adapter only on the call
            // that builds the RecyclerView, and the presenter's field is cleared right after.
            val callback = AdapterObserver(this)
            q.observer = u1_2(callback)
            // The list view is created once and reused for later queries.
            if (q.recyclerView == null) {
                q.recyclerView = RecyclerView(q.context, null)
                val adapter = q.instantiateAdapter()
                q.recyclerView!!.adapter = adapter
                q.recyclerView!!.layoutManager = LinearLayoutManager(q.context, RecyclerView.VERTICAL, false)
                val observer = q.observer
                if (observer != null) {
                    adapter.registerAdapterDataObserver(observer)
                    q.observer = null
                }
            }
            val recyclerView = q.recyclerView
            val popup = this.popupWindow
            popup.contentView = recyclerView
            recyclerView!!.isFocusable = true
            popup.contentView!!.isFocusableInTouchMode = true
            popup.window.contentView = popup.contentView
            val layoutParams = popup.contentView!!.layoutParams
            // Positive layout sizes on the list override the popup's width and height; -1 and -2
            // leave the popup's modes as they were.
            if (layoutParams != null) {
                val height = layoutParams.height
                if (height > 0) {
                    popup.height = height
                }
                val width = layoutParams.width
                if (width > 0) {
                    popup.width = width
                }
            }
            val adapter = q.recyclerView!!.adapter
            val itemCount: Int
            val itemsHeight: Int
            if (adapter != null) {
                itemCount = adapter.itemCount
                // Each item counts as 110, so 4 items ask for 440 before show caps it by
                // maxHeight.
                itemsHeight = itemCount * 110
            } else {
                itemCount = 0
                itemsHeight = 0
            }
            k_2.h("AutoComplete", "Child Count:$itemCount, MHeight:$itemsHeight")
            popup.show(itemCount, itemsHeight)
            this.listener?.onPopupShown()
        }
        isPopupShowing()
        // Runs whether or not the popup was just opened, so each new text reaches the presenter.
        q.onQuery(spannable)
    }

    override fun onSpanRemoved(spannable: Spannable, what: Any, start: Int, end: Int) {}

    override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
        if (!this.isUpdating && !this.isSuppressed) {
            if (this.wasShowing && !isPopupShowing()) {
                return
            }
            val textView: TextView = this.editText
            // Plain text is replaced by a spannable copy, and no query runs for this change.
            if (sequence !is Spannable) {
                textView.setText(SpannableString(sequence))
                return
            }
            val spannable: Spannable = sequence
            // With no selection there is no query position, so an open popup is closed and nothing
            // else happens.
            if (textView.selectionEnd == -1) {
                if (isPopupShowing()) {
                    val popup: AutoCompletePopup = this.popupWindow
                    val window = popup.window
                    window.dismiss()
                    window.contentView = null
                    popup.contentView = null
                }
                return
            }
            textView.selectionStart
            val t: Boolean = this.isUpdating
            this.isUpdating = true
            // Typing while the list is open closes it; a query can start only when the popup is
            // closed.
            if (isPopupShowing()) {
                if (isPopupShowing()) {
                    val popup: AutoCompletePopup = this.popupWindow
                    val window = popup.window
                    window.dismiss()
                    window.contentView = null
                    popup.contentView = null
                }
            } else {
                val popupShowing: Boolean = isPopupShowing()
                val policy: ItemFilter = this.queryProvider
                if (popupShowing || policy.shouldShowPopup(spannable)) {
                    when ((policy as? DemandResponseParser)?.mode) {
                        0 -> Log.d("IMRKJ", "getQuery")
                    }
                    updatePopup(spannable)
                }
            }
            this.isUpdating = t
        }
    }
}
