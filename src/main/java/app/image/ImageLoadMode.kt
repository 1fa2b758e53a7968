package app.image

import android.net.Uri
import android.widget.ImageView

/**
 * Where an image is loaded from: URI reads a local content or file uri.
 */
enum class ImageLoadMode {
    URI
}

/**
 * Shows the image at uri in this view, read in the given mode.
 */
fun ImageView.loadImage(uri: Uri, mode: ImageLoadMode) {
    when (mode) {
        ImageLoadMode.URI -> setImageURI(uri)
    }
}
