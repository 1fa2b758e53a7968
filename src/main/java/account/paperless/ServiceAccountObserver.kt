/*
 * Receives view model results for ServiceAccountFragment and chooses what to do from the
 * eventAction code it was built with. Each branch first dismisses the progress indicator. Code 0
 * stores the account bundle and attaches a new adapter. Code 1 shows the returned message in an
 * alert whose listener re-marks the default account. Any other code either returns the session's
 * service address to the caller in selection mode or goes back.
 */
package account.paperless

import android.content.Intent
import accountinfo.AccountInformationBundle
import app.ui.util.AppUtils
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.ui.util.SessionManager

class ServiceAccountObserver(private val fragment: ServiceAccountFragment, private val eventAction: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when(eventAction){
            0 ->{
                val data = result as AccountInformationBundle?
                AppUtils2.dismissProgress()
                fragment.accountData = data
                val activity = fragment.activity
                if (activity != null) {
                    val list = fragment.accountData?.accountInfoList
                    // A missing mailing map becomes an empty one, so rows simply find no mailing
                    // details.
                    val map = fragment.accountData?.mailingInfoMap ?: HashMap()
                    // With an empty or missing list no adapter is attached, so any adapter already
                    // set stays on screen.
                    if (list != null && !list.isEmpty()) {
                        val serviceAccountAdapter = ServiceAccountAdapter(activity, list, map)
                        // The listener and host are set before attaching, so they are already
                        // present when the first holders are created and bound.
                        serviceAccountAdapter.listener = fragment.accountListener
                        serviceAccountAdapter.host = fragment
                        fragment.binding!!.callback.adapter = serviceAccountAdapter
                    }
                }
            }
            1 -> {
                val message = result as String
                AppUtils2.dismissProgress()
                val activity = fragment.activity
                if (activity != null) {
                    AppUtils.showAlertDialog(
                        AlertDialogViews.DEFAULT_CONFIG, message, activity, null, false, null,
                        ServiceAccountClickListener(fragment, 1), null, null, null,
                        null, 0, 0, 0, 0, 0, 524252
                    )

                }
            }
            else -> {
                val list = result as ArrayList<*>?
                AppUtils2.dismissProgress()
                // In selection modes 1 and 2 the caller receives the current session service
                // address under the "data" extra. Otherwise the screen simply backs out.
                if (fragment.startFragment == 1 || fragment.startFragment == 2) {
                    val intent = Intent()
                    intent.putExtra("data", SessionManager.getServiceAddress())
                    fragment.finishWithResult(intent)
                } else {
                    val activity = fragment.activity
                    if (activity != null) {
                        activity.onBackPressed()
                    }
                }
            }
        }

    }

}
