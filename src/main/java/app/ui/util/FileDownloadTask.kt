package app.ui.util

import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The block that [AppUtils.downloadFile] launches: downloads the document and opens it under
 * [title].
 */
class FileDownloadTask(
    private val context: Context,
    private val title: String,
    private val scope: CoroutineScope,
    private val url: String,
    private val encKey: String,
    private val completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(launched: CoroutineScope) {
        DownloadDocumentCoroutine(context, title, scope, url, encKey)
    }
}
