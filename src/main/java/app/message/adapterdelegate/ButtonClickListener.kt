package app.message.adapterdelegate

/**
 * Per-row state of a message row: how many times the row was bound in selection mode.
 */
class ButtonClickListener {
    var count = 0
}
