/*
 * Every click first dismisses the owner's controller, if it has one. The click then goes to the
 * builder's positive listener when the mode is 0 and to its negative listener for any other mode.
 */
package app.ui.util

import android.view.View

class SnackBarClickListener(
    private val owner: ConfigHolder,
    private val snackBarBuilder: ButtonConfig,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            MODE_POSITIVE -> {
                owner.controller?.dismiss()
                val positive = snackBarBuilder.positiveClick
                // With no listener set, the click only dismisses.
                if (positive != null) positive.onClick(view)
            }

            else -> {
                owner.controller?.dismiss()
                val negative = snackBarBuilder.negativeClick
                if (negative != null) negative.onClick(view)

            }
        }
    }

    companion object {
        private const val MODE_POSITIVE = 0
    }
}
