package com.pelnelio.scm.application.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ProgressBar

import app.events.CallbackObserver
import app.ui.listeners.ProgressListener

import styles.ViewStyleables

import app.ui.util.ProgressTextBinder
import app.ui.util.getUiBackgroundColor

/**
 * Progress bar tinted from its attributes that reports progress changes to a listener.
 */
class SCMProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : ProgressBar(context, attrs) {

    private var progressChangeListener: ProgressListener? = null

    init {
        if (!isInEditMode) {
            // Used when attribute 0 gives no color.
            val defaultProgressColor = getUiBackgroundColor(context)
            val array = context.obtainStyledAttributes(attrs, ViewStyleables.SCMProgressBar)
            val progressColor =
                array.getColor(0, defaultProgressColor)
            array.recycle()
            setProgressColor(progressColor)
        }
    }

    private fun setProgressColor(color: Int) {
        // Only the indeterminate drawable is tinted; MULTIPLY scales its colors by the given
        // color.
        indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    fun setOnProgressBarChangeListener(onProgressBarChangeListener: ProgressListener) {
        progressChangeListener = onProgressBarChangeListener
    }

    /**
     * Set the progress to the specified value
     * @param progress value
     */
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // The listener is cast to ProgressTextBinder, so any other CallbackObserver throws
        // ClassCastException here.
        progressChangeListener?.let {
            (it as ProgressTextBinder).updateProgress(this)
        }
    }

    /**
     * Set the progress to the specified value
     * @param progress value
     * @param animate is animated
     */
    override fun setProgress(progress: Int, animate: Boolean) {
        super.setProgress(progress, animate)
        // The same cast as in the other overload applies.
        progressChangeListener?.let {
            (it as ProgressTextBinder).updateProgress(this)
        }
    }
}
