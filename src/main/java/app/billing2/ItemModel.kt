package app.billing2

import com.google.android.material.slider.Slider

/**
 * Budget slider listener of BudgetMyBillFragment: a value the user drags to is written into the
 * manual budget field as a whole number.
 */
class ItemModel(val sliderFragment: BudgetMyBillFragment) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        if (fromUser) {
            sliderFragment.manualSetEditor?.applyText(value.toInt().toString())
        }
    }
}
