/*
 * Lets a lambda observe untyped values, casting each value itself.
 */
package app.billing.dashboard

import androidx.lifecycle.Observer

fun interface ChartObserver : Observer<Any?> {
    override fun onChanged(value: Any?)
}
