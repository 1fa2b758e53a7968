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
}
