package app.billing2

/**
 * A screen that the level pay dialogs report back to.
 */
interface DialogCallback
