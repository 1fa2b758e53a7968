package app.mode

/**
 * Maps the screens' numbered modes (view mode, selected tab, distance unit), which count from 1,
 * to the zero-based branch index their callers switch on.
 */
object ModeHelper {

    @JvmStatic
    fun toIndex(mode: Int): Int = mode - 1

    @JvmStatic
    fun ordinalOf(mode: Int): Int = mode - 1

    /** An application status, numbered from 1, as the zero-based row style of the status list. */
    @JvmStatic
    fun getStatusType(status: Int): Int = status - 1

    /** The branch index of an enum-valued mode: its ordinal. */
    @JvmStatic
    fun ordinal(mode: Enum<*>): Int = mode.ordinal
}
