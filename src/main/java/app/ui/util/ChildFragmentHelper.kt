package app.ui.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Puts a step's fragment into its host's container, and gives the account type the steps open
 * payment screens with.
 */
object ChildFragmentHelper {
    /**
     * Adds [fragment] over the container under [tag]. With [addToBackStack] Back removes it again;
     * [allowPop] is passed by the steps alongside it and changes nothing here.
     */
    fun add(
        fragmentManager: FragmentManager,
        containerViewId: Int,
        fragment: Fragment,
        tag: String,
        addToBackStack: Boolean,
        allowPop: Boolean
    ) {
        AppUtils2.addFragment(fragmentManager, containerViewId, fragment, tag, addToBackStack, false)
    }

    fun getSelectedAccount(): Int = AppUtils.getAccountTypeCode()
}
