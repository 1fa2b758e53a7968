package net.valroza

/**
 * Why a timed-out call is given up; [app.resources.ResourceUtils.dispatch] receives it.
 */
enum class CancelListener {
    TIMEOUT
}
