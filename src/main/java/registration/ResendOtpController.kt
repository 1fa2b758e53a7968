/*
 * Drives the resend countdown. startTimer disables the binding's fourth view, shows its fifth view
 * and starts a ResendOtpTimer, which reverses both when it finishes.
 */
package registration

import android.os.CountDownTimer
import com.google.android.gms.internal.measurement.k3_2
import app.registration3.RegistrationFragment
import app.ui.util.show
import com.pelnelio.scm.application.widget.SCMTextView
import rowbinding.RowBinding

class ResendOtpController : k3_2() {
    /**
     * Must be assigned before startTimer or the timer callbacks run.
     */
    lateinit var binding: RowBinding
    var timer: CountDownTimer? = null
    fun startTimer() {
        (binding.fourth as SCMTextView).isEnabled = false
        (binding.fifth as SCMTextView).show()
        // Cancelling first keeps a single countdown writing to the views.
        timer?.cancel()
        timer = ResendOtpTimer(this, RegistrationFragment.timeoutMillis).start()
    }
    val firstHandler = StateHolder(this)
    val secondHandler = StateHolder(this)

}
