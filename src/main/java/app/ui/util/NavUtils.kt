package app.ui.util

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

object NavUtils {
    /**
     * Pops every back stack entry of the activity, so only the fragment that was put there
     * without a back stack entry stays. A null activity does nothing.
     */
    fun popAllExcept(activity: FragmentActivity?) {
        activity?.supportFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
