/*
 * Lays out four text views in one vertically centred row: back "<", a title taking all spare
 * width, camera "+" and the done text. Callers attach click listeners to the exposed views;
 * setTitle changes only the title.
 */
package com.pelnelio.mediapicker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Title bar of the media picker: back, title, camera and done.
 */
class MediaPickerToolbar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val backImage = TextView(context)
    val titleText = TextView(context)
    val cameraImage = TextView(context)
    val doneText = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        backImage.text = "<"
        cameraImage.text = "+"
        addView(backImage)
        addView(titleText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(cameraImage)
        addView(doneText)
    }

    fun setTitle(title: String?) {
        titleText.text = title
    }
}
