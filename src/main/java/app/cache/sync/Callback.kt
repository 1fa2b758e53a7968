package app.cache.sync

/**
 * Told once the label sync has finished, to lay out the screen that waited for it. As a
 * [LanguageChangeListener] it lays out the screen when a language change is complete.
 */
interface Callback : LanguageChangeListener {
    fun bindLayout()

    override fun onComplete() = bindLayout()
}
