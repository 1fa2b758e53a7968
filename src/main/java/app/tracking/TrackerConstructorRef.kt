/*
 * A function object that takes a Context and returns a new TrackerUtils; it carries reflection
 * metadata naming that constructor, and instance is a shared one.
 */
package app.tracking

import android.content.Context
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Constructor reference to TrackerUtils(Context).
 */
class TrackerConstructorRef : FunctionReferenceImpl(
    1,
    TrackerUtils::class.java,
    "<init>", "<init>(Landroid/content/Context;)V", 0
), Function1<Context, Any?> {

    override fun invoke(p0: Context): TrackerUtils {
        return TrackerUtils(p0)
    }

    companion object {
        @JvmField
        val instance = TrackerConstructorRef()
    }
}
