/*
 * Handles a tap on the upgrade prompt. Kind 0 opens this app's page in the Play Store app, and any
 * other kind acts as Back.
 */
package app.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import app.ui.util.AlertDialogViews
import com.pelnelio.intellismart.mgvcl.R

class StoreUpdateClickListener(
    private val activity: BaseActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The store link is built from a string resource filled in with this app's package
                // name.
                val link = activity.getString(R.string.play_store_url, activity.packageName)
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(link)
                    setPackage("com.android.vending")
                }
                // resolveActivity returns null when no installed app can handle the intent for
                // that package. In that case an alert is shown instead of starting an activity
                // that cannot be found.
                if (activity.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    activity.startActivity(intent)
                } else {
                    AlertDialogViews.showAlertDialog("Please go to play store and update the app.", activity)
                }
            }
            else -> activity.onBackPressed()
        }
    }
}
