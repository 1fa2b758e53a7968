/*
 * Ties an in-app update check to an activity's lifecycle. ON_CREATE builds or reuses the shared
 * y3_2 component, takes the f_2 manager from it and creates the install listener, then requests
 * update info handled by UpdateInfoHandler in mode 0. ON_RESUME requests it again with mode 2, and
 * ON_DESTROY unregisters the listener. The other methods rely on the manager and listener that
 * ON_CREATE sets.
 */
package app.inappupdate

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.braintreepayments.api.k_2
import com.braintreepayments.api.q0_2
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.InstallException
import app.media.task.l_2
import app.listener.y3_2
import app.resources.f_2
import app.resources.h_2

internal class InAppUpdateController(val activity: Activity) : LifecycleEventObserver {

    /**
     * Null until ON_CREATE runs; completeUpdate2 and startImmediateUpdate dereference it with !!
     * and throw if it is still null.
     */
    var appUpdateManager: f_2? = null
    lateinit var installStateUpdatedListener: ResultWrapper

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {

            Lifecycle.Event.ON_CREATE -> {
                k_2.i("InAppUpdate", "on-Create")
                val context: Context = activity
                // Creates the shared update component once, then takes the manager from it.
                val component: y3_2 = synchronized(n7.c_2::class.java) {
                    // The null check inside the class lock makes concurrent first calls build one
                    // y3_2; later calls reuse n7.c_2.a.
                    if (n7.c_2.a == null) {
                        val builder = n7.b_2()
                        val applicationContext = context.applicationContext
                        val contextModule = i.a_2(applicationContext ?: context, 7, 0)
                        builder.o = contextModule
                        n7.c_2.a = y3_2(contextModule)
                    }
                    n7.c_2.a
                }
                appUpdateManager = (component.h as o7.c_2).zza() as f_2?
                val task = appUpdateManager?.a()!!
                installStateUpdatedListener = ResultWrapper(this)
                val handler = UpdateInfoHandler(this, 0)
                val listener = ConsumerAdapter(handler, 0)
                task.d(l_2.a, listener)
            }

            Lifecycle.Event.ON_RESUME -> {
                k_2.i("InAppUpdate", "on-Resume ")
                appUpdateManager?.a()?.let {
                    // Mode 2 falls to the handler's else branch; the safe call skips the request
                    // if ON_CREATE left no manager.
                    val handler = UpdateInfoHandler(this, 2)
                    val listener = ConsumerAdapter(handler, 2)
                    it.d(l_2.a, listener)
                }
            }
            Lifecycle.Event.ON_DESTROY -> {
                unregisterInstallListener()
            }
            else ->
                Unit
        }
    }

    fun completeUpdate2(){
        val manager = appUpdateManager!!

        val packageName = manager.c.packageName

            val service = manager.a
            val client = service.a
            if (client == null) {
                val logger = n7.l_2.e
                if (Log.isLoggable("PlayCore", 6)) {
                    Log.e("PlayCore", q0_2.h(logger.a, "onError(%d)", *arrayOf<Any?>(-9)))
                }
                // With no client, an error is logged under the PlayCore tag and an
                // InstallException with code -9 goes to k8.b_2.g instead of a request being
                // posted.
                k8.b_2.g(InstallException(-9))
            } else {
                n7.l_2.e
                    .g("completeUpdate(%s)", *arrayOf<Any?>(packageName))
                // Both h_2 objects share completionSource; the outer one carries the client and
                // the inner request and is posted through client.a().
                val completionSource = e6.k_2()
                val request = h_2(service, completionSource, completionSource, packageName, 1)
                val dispatch = h_2(client, completionSource, completionSource, request, 2)
                client.a().post(dispatch)
            }

        // Runs after both branches, so the install listener is removed even when no request was
        // posted.
        unregisterInstallListener()
    }

    fun unregisterInstallListener() {
        // Removes the install state listener from the manager's listener registry.
        val manager = appUpdateManager
        if (manager != null) {
            val listener = installStateUpdatedListener
            // Locks the manager, then its registry, in the same order UpdateInfoHandler uses when
            // registering, so the two paths never take these locks in opposite order.
            synchronized(manager) {
                val registry = manager.b
                synchronized(registry) {
                    registry.a.g("unregisterListener")
                    registry.d.remove(listener)
                    registry.a()
                }
            }
        }
    }

    companion object {
        fun startImmediateUpdate(controller: InAppUpdateController, appUpdateInfo: AppUpdateInfo) {
            try {
                // Throws NullPointerException before f_2.b when no manager exists; a
                // SendIntentException from f_2.b is only printed.
                controller.appUpdateManager!!
                f_2.b(appUpdateInfo, 1, controller.activity)
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        }
    }
}
