package app.ui2

/**
 * The listener that a screen hands to SCMArcView.setOnProgressChangeListener; the arc reads the
 * screen's state through it while the user drags.
 */
interface ProgressChangeListener
