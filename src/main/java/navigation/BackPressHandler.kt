package navigation

/**
 * A fragment that handles the back press itself. True means the press is consumed.
 */
interface BackPressHandler {
    fun onBackPressed(): Boolean
}
