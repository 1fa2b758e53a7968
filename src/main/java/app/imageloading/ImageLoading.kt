package app.imageloading

import android.net.Uri
import android.view.View
import com.pelnelio.scmimageloadinglib.view.SCMImageView

/**
 * Loads this image address into [imageView] (an SCMImageView) with the request [header]s.
 */
fun Uri?.loadImage(
    header: Map<String, *>?,
    imageView: View,
    phImgRes: Int = 0,
    errImgRes: Int = 0,
    progressBar: View? = null,
    shape: Int = 0,
    size: Int = 0
) {
    (imageView as? SCMImageView)?.loadImage(this, header, phImgRes, errImgRes, progressBar, size)
}
