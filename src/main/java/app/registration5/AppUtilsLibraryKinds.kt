/*
 * Turns a view's visibility and alpha into state codes, keeps one special-effects controller per
 * container, and looks up a shared class loader. The loader lookup finds or starts a named thread
 * inside a named thread group under the main thread's group. It caches that thread and its context
 * class loader in the two shared fields.
 */
package app.registration5

import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.SpecialEffectsController
import androidx.fragment.app.SpecialEffectsControllerFactory
import com.pelnelio.intellismart.mgvcl.R
import o.t_2

/**
 * Members of AppUtils copied from library internals (fragment special effects, the dynamite
 * class loader); nothing in the app calls them.
 */
object AppUtilsLibraryKinds {

    /**
     * Stays null until a non-null loader is read, so while it is null every call repeats the
     * lookup.
     */
    @JvmField
    var remoteClassLoader: ClassLoader? = null
    @JvmField
    var loaderThread: Thread? = null

    fun getEffectiveVisibility(view: View): Int =
        if (view.alpha == 0.0f && view.visibility == View.VISIBLE) {
            4
        } else {
            toVisibilityState(view.visibility)
        }

    // Maps a view visibility to a state code: 2 visible, 3 gone, 4 invisible
    fun toVisibilityState(visibility: Int): Int = when (visibility) {
        View.VISIBLE -> 2
        View.INVISIBLE -> 4
        View.GONE -> 3
        else -> throw IllegalArgumentException("Unknown visibility $visibility")
    }

    fun getSpecialEffectsController(
        container: ViewGroup,
        factory: SpecialEffectsControllerFactory
    ): SpecialEffectsController {
        val tag =
            container.getTag(R.id.special_effects_controller_view_tag)
        // Reuses the controller stored on the container's tag. Any other tag value is replaced by
        // a new controller, so each container keeps one.
        return if (tag is SpecialEffectsController) {
            tag
        } else {
            factory.createController(container).also {
                container.setTag(R.id.special_effects_controller_view_tag, it)
            }
        }
    }

    fun onStateChanged(result: t_2) {


    }

    @Synchronized
    fun getDynamiteClassLoader(): ClassLoader? {
        if (remoteClassLoader == null) {
            var thread = loaderThread
            if (thread == null) {
                val mainGroup = Looper.getMainLooper().thread.threadGroup
                thread = if (mainGroup == null) null else findOrStartLoaderThread(mainGroup)
                loaderThread = thread
            }
            remoteClassLoader = thread?.let {
                // Reads the context loader under the thread's own lock. A SecurityException yields
                // null, which leaves the cache empty for the next call.
                synchronized(it) {
                    try {
                        it.contextClassLoader
                    } catch (se: SecurityException) {
                        Log.w(
                            "DynamiteLoaderV2CL",
                            "Failed to get thread context classloader " + se.message
                        )
                        null
                    }
                }
            }
        }

        return remoteClassLoader
    }

    private fun findOrStartLoaderThread(mainGroup: ThreadGroup): Thread? =
        synchronized(Void::class.java) {
            var thread: Thread? = null
            try {
                // The arrays are sized by active counts, which are estimates, so a group or thread
                // left out of the snapshot leads to a new one being made.
                val activeGroups = arrayOfNulls<ThreadGroup>(mainGroup.activeGroupCount())
                mainGroup.enumerate(activeGroups)
                val loaderGroup = activeGroups.firstOrNull { it?.name == "dynamiteLoader" }
                    ?: ThreadGroup(mainGroup, "dynamiteLoader")
                val threads = arrayOfNulls<Thread>(loaderGroup.activeCount())
                loaderGroup.enumerate(threads)
                thread = threads.firstOrNull { it != null && it.name == "GmsDynamite" }
                if (thread == null) {
                    // The created thread is kept even if starting it fails
                    thread = ButtonClickListener(loaderGroup)
                    thread.contextClassLoader = null
                    thread.start()
                }
            } catch (se: SecurityException) {
                Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + se.message)
            }
            thread
        }

}
