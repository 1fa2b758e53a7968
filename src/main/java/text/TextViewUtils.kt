package text

import android.widget.TextView

object TextViewUtils {
    /**
     * Shows label, separator and value as one text, e.g. "Current address: 12 Main St". A null
     * value shows as empty.
     */
    fun setJoinedText(label: String, separator: String, value: String?, view: TextView) {
        view.text = label + separator + (value ?: "")
    }
}
