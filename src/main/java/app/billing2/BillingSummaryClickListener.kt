/*
 * Handles a tap on the billing summary screen by showing a progress indicator and, when the global
 * API client exists, sending an id request through t_2.r with ViewFullBillCallback as the result
 * handler. Both branches send the same request. They differ only in the mode they pass to the
 * callback, which the callback uses to pick its own branch.
 */
package app.billing2

import android.view.View
import api.address.ResponseParser2
import app.collections.NoValue
import app.ui.util.AppUtils2
import com.google.crypto.tink.internal.t_2
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.billing.view.BillingSummaryActivity

/**
 * mode 0 takes the first branch and any other value takes the second, so mode 5 behaves like mode
 * 1 and passes 1 to the callback.
 */
class BillingSummaryClickListener(
    private val activity: BillingSummaryActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val noParams = NoValue
        when (mode) {
            0 -> {
                // ViewFullBill
                AppUtils2.showProgress(activity)
                val apiClient = GlobalAccess.instance?.apiClient
                // With a null client no request is sent, and the progress shown above stays up
                // because only ViewFullBillCallback dismisses it.
                if (apiClient != null) {
                    t_2.r(
                        apiClient,
                        "https://portal.example/API/UserLogin/GetId", noParams,
                        ViewFullBillCallback(activity, 0),
                        "USERLOGIN_GETID", ResponseParser2(), 1, null, false, 780
                    )
                }
            }

            else -> {
                // ViewFullBill
                AppUtils2.showProgress(activity)
                val apiClient = GlobalAccess.instance?.apiClient
                if (apiClient != null) {
                    t_2.r(
                        apiClient,
                        "https://portal.example/API/UserLogin/GetId", noParams,
                        ViewFullBillCallback(activity, 1),
                        "USERLOGIN_GETID", ResponseParser2(), 1, null, false, 780
                    )
                }
            }
        }
    }
}
