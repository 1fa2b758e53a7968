package com.pelnelio.mediapicker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.animation.ClickDispatcher
import com.pelnelio.intellismart.mgvcl.R

/**
 * A message bar at the bottom of the picker with one action, shown for missing permissions.
 */
class SnackBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val messageText = TextView(context)
    val actionText = TextView(context)

    init {
        orientation = HORIZONTAL
        addView(messageText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(actionText)
        visibility = View.GONE
    }

    fun show(textResId: Int, onClickListener: View.OnClickListener) {
        messageText.setText(textResId)
        actionText.setText(R.string.ML_Continue)
        actionText.setOnClickListener(ClickDispatcher(2, this, onClickListener))
        visibility = View.VISIBLE
    }

    /**
     * Hides the bar, then runs the action.
     */
    fun setOnActionClick(action: Runnable) {
        visibility = View.GONE
        action.run()
    }
}
