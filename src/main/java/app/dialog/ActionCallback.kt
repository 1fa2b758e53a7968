package app.dialog

/**
 * Follow-up run once the connection is back (the no-connection dialog's retry), or a screen's
 * repeat of a failed request.
 */
fun interface ActionCallback {
    fun run()
}
