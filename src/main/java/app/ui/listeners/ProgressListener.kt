package app.ui.listeners

import com.pelnelio.scm.application.widget.SCMProgressBar

/**
 * Told when a progress bar's value changes.
 */
interface ProgressListener {
    fun updateProgress(progress: SCMProgressBar?)
}
