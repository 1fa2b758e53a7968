package app.stepper

import app.ui2.Level2

/**
 * The step number as a Level2 value; numbers outside 1 to 5 give ONE.
 */
fun Int.toStatusEnum(): Level2 = Level2.values().firstOrNull { it.value == this } ?: Level2.ONE
