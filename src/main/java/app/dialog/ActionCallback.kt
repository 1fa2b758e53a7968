package app.dialog

/**
 * What the no-connection dialog runs when the user retries: the request that failed is sent again.
 */
interface ActionCallback {
    fun run()
}
