/*
 * Runs after a remote config fetch and decides whether to block the app with an upgrade dialog. It
 * reads flags from activity.remoteConfig, stores the rating and pinning flags in preferences, and
 * then either shows a dialog built from the VersionWarningModel held by activity.eventListener or
 * calls onNoUpdate. Exactly one of those two paths runs on each call.
 */
package app.ui

import android.util.Log
import app.config3.PreferenceHelper
import app.ui.util.AlertDialogHelper
import app.ui.util.AlertDialogViews
import com.pelnelio.scm.application.remote_config.VersionWarningModel

class ForceUpgradeCheckLambda(
    private val activity: BaseActivity,
    private val onNoUpdate: () -> Unit
) : (Boolean) -> Unit {
    /**
     * isSuccess is not read, so the values come from whatever remoteConfig holds at this point.
     */
    override fun invoke(isSuccess: Boolean) {

            val isUpdate_required: Boolean = activity.remoteConfig.getBoolean("isUpdateRequired_Mgvcl_android")
        val versioncode = activity.remoteConfig.config.getLong("versioncode_Mgvcl_android")
            val rating_enabled: Boolean = activity.remoteConfig.getBoolean("rating_enabled_mgvcl")
            val ISPIN_enabled: Boolean = activity.remoteConfig.getBoolean("pinningenabled_mgvcl_android")


        // An upgrade is needed only when the flag is true and the remote versioncode is above 19.
        // For example, a flag of true with versioncode 19 shows no dialog, while 20 shows one.
        val upgrade =
                isUpdate_required && 19L < versioncode

            Log.e("App_Force_Upgrade"," Config version code"+versioncode)
            Log.e("App_Force_Upgrade"," config isUpdate_required"+isUpdate_required)
        Log.e("App_Force_Upgrade"," config button json "+(activity.eventListener.get() as VersionWarningModel))
        Log.e("App_Force_Upgrade"," config button rating_enabled_utility "+rating_enabled)
        Log.e("App_Force_Upgrade"," config ISPIN_enabled_utility "+ISPIN_enabled)
            // Both flags are saved before the branch, so they are stored on either path.
            PreferenceHelper.setPreference("ISRATING_ENABLED", rating_enabled)
            PreferenceHelper.setSecurePreference("ISPINNING_ENABLED", ISPIN_enabled)


            // The dialog path never calls onNoUpdate. Its button opens the store through
            // StoreUpdateClickListener kind 0.
            if (upgrade) {
                activity.refreshLocale()
                // eventListener.get() must hold a VersionWarningModel, or this cast throws, as
                // does the cast in the log line above.
                AlertDialogHelper.showAlertDialog((activity.eventListener.get() as VersionWarningModel).body,
                    activity,
                    title = (activity.eventListener.get() as VersionWarningModel).title,
                    positiveButtonText = (activity.eventListener.get() as VersionWarningModel).button,
                    positiveListener = StoreUpdateClickListener(
                        activity,
                        0
                    )
                )
            } else {
                this.onNoUpdate()
            }


    }
}
