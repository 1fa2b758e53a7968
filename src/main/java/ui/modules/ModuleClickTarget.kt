package ui.modules

/**
 * Target of a list row click that the click dispatcher hands the clicked item to.
 */
interface ModuleClickTarget
