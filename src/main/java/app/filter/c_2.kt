package app.filter

/**
 * A cursor adapter that a MultiModeFilter in mode 0 filters.
 */
interface c_2
