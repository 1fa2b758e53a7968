/*
 * Closes the given UsageCompareBottomSheet on click; every id, 0 included, leads to dismiss.
 */
package app.calendar

import android.view.View

/**
 * Click listener that dismisses UsageCompareBottomSheet.
 */
class UsageCompareClickListener(private val host: UsageCompareBottomSheet, private val id: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            0 -> host.dismiss()
            else -> {
                host.dismiss()
            }
        }
    }
}
