package app.ui

/**
 * Called when a remote config fetch has finished: the refresh mark is cleared and the upgrade check
 * runs; onComplete runs when no upgrade is needed.
 */
class FetchCompleteCallback(
    private val activity: BaseActivity,
    private val onComplete: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        activity.isRefreshing = false
        ForceUpgradeCheckLambda(activity, onComplete).invoke(isSuccess)
    }
}
