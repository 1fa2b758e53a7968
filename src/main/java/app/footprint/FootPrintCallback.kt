package app.footprint

/**
 * A screen that receives the single choice of an option chooser (the footprint type sheet and
 * the other option dialogs).
 */
interface FootPrintCallback
