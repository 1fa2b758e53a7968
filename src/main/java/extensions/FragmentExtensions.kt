package extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Adds [fragment] to [containerId] under [tag], on the back stack when asked, and commits, allowing
 * state loss when asked.
 */
fun FragmentManager.addFragment(
    containerId: Int,
    fragment: Fragment,
    tag: String,
    addToBackStack: Boolean,
    allowStateLoss: Boolean
) {
    val transaction = beginTransaction().add(containerId, fragment, tag)
    if (addToBackStack) {
        transaction.addToBackStack(tag)
    }
    if (allowStateLoss) {
        transaction.commitAllowingStateLoss()
    } else {
        transaction.commit()
    }
}
