package imageloading

import android.net.Uri
import android.view.View
import app.imageloading.loadImage

/**
 * Loads secured images into list rows. [defaults] marks the arguments left at their defaults:
 * bits 3-6 the placeholder, error image, progress bar and shape, bit 7 the [size].
 */
object ImageLoader {

    @JvmStatic
    fun loadImage(
        uri: Uri?,
        headers: Map<String, *>?,
        imageView: View,
        phImgRes: Int,
        errImgRes: Int,
        progressBar: View?,
        size: Int,
        defaults: Int
    ) {
        uri.loadImage(
            headers,
            imageView,
            if (defaults and 8 != 0) 0 else phImgRes,
            if (defaults and 16 != 0) 0 else errImgRes,
            if (defaults and 32 != 0) null else progressBar,
            0,
            if (defaults and 128 != 0) 0 else size
        )
    }
}
