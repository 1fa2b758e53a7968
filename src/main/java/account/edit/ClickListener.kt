package account.edit

/**
 * Told when the message shown under a field is tapped.
 */
interface ClickListener {
    fun onClick()
}
