package app.tasks

import android.util.Log
import app.remoteconfig.RemoteConfigManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.flexbox_radiogroup.FlexBoxRadioGroup
import electricvehicle.ChargingFilterDialog
import radiogroup.CheckedChangeListener

/**
 * Told when a task started for [target] completes; [kind] picks what follows. Kind 25 is the
 * remote config fetch of RemoteConfigManager: fetched values are activated, a failure is logged.
 * Kind 29 listens to the charger type group of ChargingFilterDialog (target: its binding).
 */
class ProxyTask(private val target: Any, private val kind: Int) : OnCompleteListener<Void>, CheckedChangeListener {
    override fun onComplete(task: Task<Void>) {
        when (kind) {
            25 -> {
                val manager = target as RemoteConfigManager
                if (task.isSuccessful) {
                    manager.config.activate()
                } else {
                    Log.e("FirebaseRemoteConfig", "Error fetching settings.", task.exception)
                }
            }
        }
    }

    /**
     * Kind 29: the checked level becomes the dialog's filter, named as the apply button names it.
     */
    override fun onCheckedChanged(group: FlexBoxRadioGroup, checkedId: Int) {
        when (kind) {
            29 -> ChargingFilterDialog.instance.chargerFilter = when (checkedId) {
                R.id.rbLevel1 -> "Level1"
                R.id.rbLevel2 -> "Level2"
                R.id.rbDCFast -> "DC"
                else -> "All"
            }
        }
    }
}
