/*
 * Creates the lazily built adapter delegates: index 0 gives a ContactTypeAdapterDelegate and any
 * other index a SecurityQuestionAdapterDelegate, each with an empty list and the fragment's
 * childFragmentManager.
 */
package login.help

import registration.ContactTypeAdapterDelegate
import registration.SecurityQuestionAdapterDelegate

class FormAdapterProvider(private val fragment: ForgotUsernameFragment2, private val index: Int) :
    Function0<Any> {
    override fun invoke(): Any {
        val p0 = fragment
        return when (index) {
            0 -> {
                ContactTypeAdapterDelegate(ArrayList(), p0.childFragmentManager)
            }
            else -> {
                SecurityQuestionAdapterDelegate(ArrayList(), p0.childFragmentManager)
            }
        }
    }
}
