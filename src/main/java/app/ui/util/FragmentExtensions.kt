@file:JvmName("FragmentExtensionsKt")

package app.ui.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout

/**
 * The app string with [resId].
 */
fun getResString(resId: Int): String = AppUtils.getStringResource(resId)

/**
 * The app integer with [resId].
 */
fun getResInteger(resId: Int): Int = AppUtils.getIntegerResource(resId)

/**
 * Puts [fragment] in place of whatever [containerId] holds, under [tag]. With [allowStateLoss]
 * the change is committed even after the manager saved its state; with [addToBackStack] Back
 * undoes it.
 */
fun FragmentManager.replaceFragment(
    containerId: Int,
    fragment: Fragment,
    tag: String,
    allowStateLoss: Boolean,
    addToBackStack: Boolean
) {
    val transaction = beginTransaction().replace(containerId, fragment, tag)
    if (addToBackStack) {
        transaction.addToBackStack(tag)
    }
    if (allowStateLoss) {
        transaction.commitAllowingStateLoss()
    } else {
        transaction.commit()
    }
}

/**
 * Applies the app's tab colours, indicator and fonts to this tab bar (see setupTabLayout).
 */
fun TabLayout.setupTabLayout() {
    setupTabLayout(this)
}
