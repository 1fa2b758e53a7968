package app.chooser

/**
 * Told when a chooser is closed without a choice (cancel or back).
 */
interface DismissCallback {
    fun onDismiss()
}
