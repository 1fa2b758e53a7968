/*
 * When run, it calls the fragment's hideKeyboard and returns its result.
 */
package app.altaza

class UsageRefreshLambda(val fragment: UsageOverviewFragment) {
    fun run() = fragment.hideKeyboard()
}
