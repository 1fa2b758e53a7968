package app.cache.sync

/** Right names granted whatever the role. */
object SectionStore {
    @JvmField
    val sections = ArrayList<String>()
}
