package app.footprint.options

/**
 * A screen that receives the multiple choices of an option chooser (the footprint category
 * filter).
 */
interface FootPrintOptionsCallback
