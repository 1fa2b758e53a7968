/*
 * Fills in the thumbnails of a DataHolder's items before handing them to its repository. Each
 * item's author text is used as an image URL. The image is looked up in the shared
 * DataHolder.CACHE, or else downloaded, decoded and scaled to 40 by 40 pixels. Items whose image
 * cannot be obtained keep their existing thumbnail. Once all items are processed, the items go to
 * the repository on the main thread and the given scope is cancelled.
 */
package app.ui.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import app.model2.ArticleItem
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StartLoadingCoroutine(
    private val owner: DataHolder,
    private val scope: CoroutineScope
) {

    // Loads the item images on the IO dispatcher, then hands the items over on the main thread
    // and cancels the owning scope
    suspend fun execute() {
        withContext(Dispatchers.IO) {
            // Each item must be an ArticleItem; any other type throws at the cast.
            owner.items.forEach { item ->
                val articleItem = item as ArticleItem
                val profileImage =
                    if (articleItem.author.isValidText()) {
                        // A cache hit skips the network entirely. The same bitmap is then written
                        // back to the cache below, which is harmless.
                        DataHolder.CACHE[articleItem.author] ?: loadAndCache(articleItem)
                    } else {
                        null
                    }

                // The image is null when the author is not valid text, or when downloading,
                // decoding or scaling failed.
                if (profileImage != null) {
                    DataHolder.CACHE[articleItem.author!!] = profileImage
                    articleItem.thumbnail = profileImage
                }
            }

            // This launch is a child of the withContext block, so execute returns only after this
            // main-thread block has run.
            launch(Dispatchers.Main) {
                val repository = owner.repository
                if (repository != null) {
                    repository.onLoaded(owner.items)
                }
                // Cancelling here stops every coroutine in the scope that was passed in, not just
                // this task.
                scope.cancel()
            }
        }
    }

    private fun loadAndCache(articleItem: ArticleItem): Bitmap? {
        val myBitmap =
            try {
                // A malformed URL throws MalformedURLException, which is an IOException, so it is
                // caught below and yields null.
                val connection = URL(articleItem.author).openConnection() as HttpURLConnection
                try {
                    connection.doInput = true
                    connection.connect()
                    // Using use closes the stream even if decoding throws.
                    connection.inputStream.use { BitmapFactory.decodeStream(it) }
                } finally {
                    // The connection is disconnected on both normal and exceptional exit.
                    connection.disconnect()
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
                return null
            }
        // decodeStream gives null when the content is not an image
        return resizeBitmap(myBitmap ?: return null, 40f)
    }

    // Scales the bitmap to size x size pixels; null when scaling fails
    private fun resizeBitmap(bitmap: Bitmap, size: Float): Bitmap? {
        return try {
            val width = bitmap.width
            val height = bitmap.height
            val matrix = Matrix()
            // Width and height are scaled separately, so the aspect ratio is not kept. For
            // example, a 200 by 100 bitmap gets factors 0.2 and 0.4 and comes out 40 by 40.
            matrix.postScale(size / width, size / height)
            Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }
    }
}
