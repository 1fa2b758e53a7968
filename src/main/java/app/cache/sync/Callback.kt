package app.cache.sync

/**
 * Told once the label sync has finished, to lay out the screen that waited for it.
 */
interface Callback {
    fun bindLayout()
}
