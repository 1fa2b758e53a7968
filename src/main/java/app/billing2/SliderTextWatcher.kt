package app.billing2

import android.text.Editable
import android.text.TextWatcher

class SliderTextWatcher(val sliderFragment: BudgetMyBillFragment) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        // The slider moves only for whole numbers from 1 to maxLimit. Empty text is skipped, and
        // non-numeric text is skipped as well.
        if (editable.toString() != "") {
            val maxLimit=sliderFragment.maxLimit
            if ((editable.toString().toIntOrNull() ?: 0) in 1..maxLimit) {
                sliderFragment.budgetSlider?.value = editable.toString().toFloat()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
