/*
 * Opens or closes a toolbar search field. Mode 0 empties the field, focuses it, shows the keyboard
 * and swaps the toolbar to its search component. Any other mode empties it, drops focus, hides the
 * keyboard and swaps back.
 */
package app.ui

import android.app.Activity
import android.view.View
import android.widget.AutoCompleteTextView
import app.billing5.AppHelper2
import app.ui.util.hideKeyboard
import app.ui.util.showKeyboard

class SearchBarClickListener(
    val autoCompleteText: AutoCompleteTextView,
    val activity: Activity,
    val toolbarComponent: View,
    val toolbarSearchComponent: View,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Passing false as the filter flag clears the text without running the
                // autocomplete filter, so no suggestions pop up on opening.
                autoCompleteText.setText("", false)
                autoCompleteText.requestFocus()
                autoCompleteText.showKeyboard(activity)
                AppHelper2.swapVisibility(
                    toolbarComponent,
                    toolbarSearchComponent, true
                )
            }
            else -> {
                // Passes true, so clearing the text also runs the filter.
                autoCompleteText.setText("", true)
                autoCompleteText.clearFocus()
                autoCompleteText.hideKeyboard()
                AppHelper2.swapVisibility(
                    toolbarComponent,
                    toolbarSearchComponent, false
                )
            }
        }
    }
}
