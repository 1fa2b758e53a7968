// Stand-in for the image view of the scm image-loading library (not served here): it shows the
// placeholder for remote images and the drawable or local file it is given; it loads nothing
// over the network.
package com.pelnelio.scmimageloadinglib.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import java.io.File

open class SCMImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var requestUrl: Uri? = null
        private set

    fun loadImage(
        reqUrl: Uri?,
        httpHeaderParams: Map<String, *>? = null,
        phImgRes: Int = 0,
        errImgRes: Int = 0,
        progressBar: View? = null,
        size: Int = 0
    ) {
        requestUrl = reqUrl
        if (phImgRes != 0) setImageResource(phImgRes)
        if (reqUrl?.scheme == "content" || reqUrl?.scheme == "file") setImageURI(reqUrl)
        progressBar?.visibility = View.GONE
    }

    fun f(reqUrl: Uri?, httpHeaderParams: Map<String, *>?) = loadImage(reqUrl, httpHeaderParams)

    companion object {
        @JvmStatic
        fun loadImage(
            view: SCMImageView,
            reqUrl: Uri?,
            httpHeaderParams: Map<String, *>?,
            phImgRes: Int,
            errImgRes: Int,
            progressBar: View?,
            size: Int
        ) = view.loadImage(reqUrl, httpHeaderParams, phImgRes, errImgRes, progressBar, size)

        @JvmStatic
        fun loadDrawable(view: ImageView, drawable: Drawable) = view.setImageDrawable(drawable)

        @JvmStatic
        fun setImage(view: ImageView, drawable: Drawable) = view.setImageDrawable(drawable)

        @JvmStatic
        fun setImageFile(view: ImageView, file: File) =
            view.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
    }
}
