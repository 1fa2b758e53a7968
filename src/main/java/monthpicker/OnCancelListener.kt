package monthpicker

/**
 * Told when the month picker is closed with its cancel button.
 */
interface OnCancelListener {
    fun onCancel()
}
