package app.form

/**
 * The file picked for a single attachment field of a smart form.
 */
class FieldAttachment {
    var filePath: String = ""
}
