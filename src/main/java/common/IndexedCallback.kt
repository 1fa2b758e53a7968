package common

/**
 * A callback that a screen keeps under a fixed index (GoalVsSavingFragment's cache is index 6).
 */
class IndexedCallback(@JvmField val index: Int)
