package app.ui

import android.widget.LinearLayout
import android.widget.PopupWindow

/**
 * The account chooser that drops down from the account toolbar: one row per service address is
 * added to contentLayout.
 */
class AccountPopupWindow : PopupWindow() {
    var activity: BaseActivity? = null
    var contentLayout: LinearLayout? = null
}
