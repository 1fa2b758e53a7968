package app.ui

/**
 * A screen that sets up its view models when created, then starts observing them. Screens
 * without a view model leave either step empty.
 */
interface BaseView {
    fun initViewModel() {}

    fun observeViewModel() {}

    /**
     * Loads the screen's data again, as asked by the user.
     */
    fun onRefreshData() {}

    /**
     * Loads again after a failed load.
     */
    fun onRetryLoad() {}
}
