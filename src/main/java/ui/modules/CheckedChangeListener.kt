package ui.modules

/**
 * Marks a callback that is also told about checked-state changes of its screen.
 */
interface CheckedChangeListener
