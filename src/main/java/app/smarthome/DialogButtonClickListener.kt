/*
 * Dismisses a DeviceSelectionFragment when clicked. Action 0, used by the toolbar back arrow,
 * hides the keyboard first; any other action, such as the cancel button's 1, only dismisses.
 */
package app.smarthome

import android.view.View

class DialogButtonClickListener : View.OnClickListener {
    val mHelper: DeviceSelectionFragment
    val action: Int

    constructor(helper: DeviceSelectionFragment, action: Int) {
        this.mHelper = helper

        this.action = action
    }

    override fun onClick(v: View?) {
        when (action) {
            0 -> {

                val mHelper2: DeviceSelectionFragment = mHelper
                mHelper2.hideKeyboard()
                mHelper2.dismiss()
            }
            else -> {
                mHelper.dismiss()
            }
        }
    }
}
