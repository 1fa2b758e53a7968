/*
 * Handles AppUpdateInfo results from the manager's task, with mode picking the branch. Mode 0
 * starts an immediate update when field a is 2 and a(o_2.a(1)) is non-null. Mode 1 runs the same
 * kind of check with o_2.a(0); it then registers the install listener and launches the flow with
 * f_2.b. Any other mode completes the update when b is 11, and it starts an immediate update when
 * a is 3.
 */
package app.inappupdate

import android.content.IntentSender
import com.braintreepayments.api.k_2
import com.google.android.play.core.appupdate.AppUpdateInfo
import app.resources.f_2
import app.resources.o_2

internal class UpdateInfoHandler(
    private val controller: InAppUpdateController,
    private val mode: Int,
) : Function1<Any?, Unit> {

    override fun invoke(result: Any?) {
        // The cast is unchecked, so a null or non-AppUpdateInfo result throws here before any
        // branch runs.
        val appUpdateInfo = result as AppUpdateInfo
        when (mode) {
            0 -> {
                if (appUpdateInfo.a == 2) {
                    k_2.i("InAppUpdate", "Update Available")
                    if (appUpdateInfo.a(o_2.a(1)) != null) {
                        k_2.i("InAppUpdate", "Update Available for Immidiate")
                        InAppUpdateController.startImmediateUpdate(controller, appUpdateInfo)
                        return
                    }
                }
            }
            1 -> {
                if (appUpdateInfo.a == 2) {
                    k_2.i("InAppUpdate", "Update Available ")
                    if (appUpdateInfo.a(o_2.a(0)) != null) {
                        k_2.i("InAppUpdate", "Update Available Flexiable")

                        // Registers the install state listener with the manager's listener registry.
                        val manager = controller.appUpdateManager
                        // Registration happens before f_2.b is called, so the catch below can undo
                        // it if the launch fails.
                        if (manager != null) {
                            val listener = controller.installStateUpdatedListener
                            synchronized(manager) {
                                val registry = manager.b
                                synchronized(registry) {
                                    registry.a.g("registerListener")
                                    registry.d.add(listener)
                                    registry.a()
                                }
                            }
                        }
                        try {
                            if (controller.appUpdateManager != null)
                                f_2.b(appUpdateInfo, 0, controller.activity)
                        } catch (e: IntentSender.SendIntentException) {
                            // On a SendIntentException the stack trace is printed and the listener
                            // just registered is removed again.
                            e.printStackTrace()
                            controller.unregisterInstallListener()
                        }
                        return
                    }
                }
            }
            else -> {
                // The two checks are independent: a result with b 11 and a 3 runs completeUpdate2
                // and then startImmediateUpdate.
                if (appUpdateInfo.b == 11) {
                    k_2.i("InAppUpdate", "Flixable update downloaded")
                    controller.completeUpdate2()
                }
                if (appUpdateInfo.a == 3) {
                    k_2.i("InAppUpdate", "Update Available for Immidiate tiggered")
                    InAppUpdateController.startImmediateUpdate(controller, appUpdateInfo)
                    return
                }
            }
        }
    }

}
