/*
 * Click listener that opens the fragment's device selection dialog; type 0 and every other type
 * run the same call.
 */
package app.smarthome

import android.view.View

class SmartHomeClickListener(private val fragment: SmartHomeFragment, private val type: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {

        when (type) {
            0 -> {

                fragment.showItemSelectionDialog()
            }
            else -> {

                
                fragment.showItemSelectionDialog()
            }
        }
    }
}
