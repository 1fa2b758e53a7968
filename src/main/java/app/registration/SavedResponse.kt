package app.registration

/**
 * Pairs an id with its entered text. RegistrationField.saveResponse keeps only one of these at a
 * time.
 */
class SavedResponse(id: String, value: String) {
    var key: String = id
    var text: String = value

    /** The entered text, as form cells and validators read it. */
    var value: String
        get() = text
        set(value) {
            text = value
        }
}
