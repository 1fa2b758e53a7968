package app.autocomplete

import android.widget.EditText

/**
 * A builder of the suggestion popup of [source], with the popup's usual 6dp elevation.
 */
fun AutoCompletePopup.Companion.builder(source: EditText): AutocompleteBuilder {
    val builder = AutocompleteBuilder()
    builder.elevation = 6.0f
    builder.source = source
    return builder
}
