package app.cache.sync

/**
 * Told once the labels of a newly chosen language are in place.
 */
interface LanguageChangeListener {
    fun onComplete()
}
