package app.payment2

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Tells the screen below that the saved payment methods changed; [action] says what to do
 * ("reload").
 */
class ReloadPaymentProfile(val action: String)

/**
 * Hands [result] to the fragment below this one, as the fragment result "ReloadPaymentProfile"
 * with the action under "action".
 */
fun Fragment.setNavigationResult(result: ReloadPaymentProfile) {
    val bundle = Bundle()
    bundle.putString("action", result.action)
    parentFragmentManager.setFragmentResult("ReloadPaymentProfile", bundle)
}
