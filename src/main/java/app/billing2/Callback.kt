package app.billing2

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.google.android.material.slider.Slider

/**
 * Touch listener of the budget slider: a drag that starts closes the keyboard that the manual
 * budget field may have left open.
 */
class Callback : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: Slider) {
        val imm = slider.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(slider.windowToken, 0)
    }

    override fun onStopTrackingTouch(slider: Slider) {}
}
