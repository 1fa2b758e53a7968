package app.ui

/**
 * A screen's listener on remote config updates: the upgrade prompt is checked again with the new
 * values.
 */
class CallbackObserver(private val activity: BaseActivity) : () -> Unit {
    override fun invoke() {
        if (!activity.isFinishing) {
            ForceUpgradeCheckLambda(activity) {}.invoke(true)
        }
    }
}
