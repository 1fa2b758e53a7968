package app.ui

/**
 * Names of the app modules that screens open by name.
 */
object ModuleNames {
    /** The terms and conditions page. */
    const val URL_TERM_AND_CONDITION = "URL_TERM_AND_CONDITION"
}
