/*
 * Acts as a parameterless factory whose result depends on caseIndex: 0 yields the shared
 * TrackerUtils instance, 1 yields d1_2(globalAccess, 3), and any other index builds a pinned
 * provider from the app context and CertificatePins.pins.
 */
package app.init

import app.api.CertificatePins
import app.tracking.TrackerUtils
import com.google.android.gms.internal.measurement.d1_2
import com.pelnelio.scm.application.GlobalAccess
import pinning.PinnedProviderBuilder

class ServiceFactory(
    private val globalAccess: GlobalAccess,
    private val caseIndex: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                // Creates the shared instance once, guarded by double-checked locking
                val holder = TrackerUtils.instanceHolder
                var instance = holder.instance
                if (instance == null) {
                    synchronized(holder) {
                        // The instance is read again under the lock, so a thread that waited while
                        // another created it returns that instance instead of calling the creator
                        // again.
                        instance = holder.instance
                        if (instance == null) {
                            val creator = holder.creator!!
                            instance = creator(globalAccess)
                            holder.instance = instance
                            // The creator is dropped after its one use; creator!! fails only if it
                            // is gone while the instance is still null.
                            holder.creator = null
                        }
                    }
                }
                instance as TrackerUtils
            }
            1 -> d1_2(globalAccess, 3)
            else -> {
                val context = GlobalAccess.appContext
                val builder = PinnedProviderBuilder(context)
                val pins = CertificatePins.pins
                builder.pinningEnabled = true
                builder.pinPattern = "backend.example"
                builder.pins = pins
                builder.build()
            }
        }
    }
}
