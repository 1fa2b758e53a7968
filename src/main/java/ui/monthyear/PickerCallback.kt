package ui.monthyear

/**
 * The dialog that the picker model reports its selection to while it is shown.
 */
internal interface PickerCallback
