package app.efficiency.report

/**
 * Fixed description of a screen class: its type code (3 for the efficiency survey screens) and
 * its kind.
 */
class ScreenCompanion(val type: Int, val kind: Int)
