/*
 * Underlined clickable text that opens the page given by ModuleHelper for PAY_BILL_PRELOGIN in a
 * browser, from the fragment's activity.
 */
package app.billing2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.billing5.AppHelper
import app.ui.util.ModuleHelper

class PayBillLinkSpan(private val fragment: PaymentPlanFragment2) : ClickableSpan() {

    override fun onClick(widget: View) {
        val url: String =
            ModuleHelper.getModuleTitle("PAY_BILL_PRELOGIN")
        AppHelper.openBrowser(
            fragment.requireActivity(), url,
            ""
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Set after super so the underline stays whatever the base style chose.
        ds.isUnderlineText = true
    }
}
