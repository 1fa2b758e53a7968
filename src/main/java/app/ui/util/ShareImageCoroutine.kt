/*
 * Finishes a share: hides the progress indicator, offers the image with its subject and text
 * through a chooser on the view model's activity if it still exists, then clears activityRef and
 * cancels scope.
 */
package app.ui.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.coroutines.CoroutineScopes
import kotlinx.coroutines.CoroutineScope
import app.ui.util.DataHolder
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

suspend fun shareImage(
    viewModel: DataHolder,
    fileUri: Ref.ObjectRef<Uri?>,
    title: String,
    description: String,
    scope: CoroutineScope
) {
    AppUtils.dismissProgress()
    val uri = fileUri.element
    try {
        val intent = Intent("android.intent.action.SEND")
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setType("image/*")
        intent.putExtra("android.intent.extra.SUBJECT", title)
        intent.putExtra("android.intent.extra.TEXT", description)
        // Without a downloaded uri the share still goes out, with text but no stream.
        if (uri != null) {
            intent.putExtra("android.intent.extra.STREAM", uri)
            intent.addFlags(1)
        }
        val weakRef = viewModel.activityRef as WeakReference<*>?
        val activity = weakRef?.get() as Activity?
        if (activity != null) {
            activity.startActivity(Intent.createChooser(intent, ""))
        }
        // Cleared whether or not the activity was still there.
        viewModel.activityRef = null
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // This also runs after the catch, so scope is cancelled even when the share fails.
    CoroutineScopes.cancel(scope)
}
