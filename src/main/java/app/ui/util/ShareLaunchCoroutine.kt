/*
 * Downloads the image to a uri, leaving null in the ref if that fails, then launches shareImage on
 * the IO dispatcher inside scope and hands it parentScope to cancel.
 */
package app.ui.util

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import app.dispatch.IoDispatcher
import app.ui.util.DataHolder
import app.ui.util.AppUtils
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

suspend fun shareLaunch(
    scope: CoroutineScope,
    viewModel: DataHolder,
    imageUrl: String,
    title: String,
    description: String,
    parentScope: CoroutineScope
) {
    val medium = Ref.ObjectRef<Uri?>()
    try {
        val uri = AppUtils.downloadImageToUri(imageUrl, title)
        medium.element = uri
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // The ref carries the uri, or null, into shareImage.
    scope.launch(IoDispatcher.dispatcher, block = { shareImage(viewModel, medium, title, description, parentScope) })
}
