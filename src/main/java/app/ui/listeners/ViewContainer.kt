package app.ui.listeners

/**
 * Holds the view that a stepper step change refers to; ViewWrapper is the one implementation.
 */
interface ViewContainer
