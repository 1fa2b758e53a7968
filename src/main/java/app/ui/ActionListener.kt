package app.ui

/**
 * A screen that carries a multi-step action through to its end (the bill payment flow).
 */
interface ActionListener
