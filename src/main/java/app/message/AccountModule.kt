package app.message

/**
 * Marks the screen that the message filter hands its chosen categories to; the inbox is the one
 * such screen.
 */
interface AccountModule
