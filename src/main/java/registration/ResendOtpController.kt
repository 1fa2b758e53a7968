package registration

import android.os.CountDownTimer
import com.google.android.gms.internal.measurement.k3_2
import app.registration3.RegistrationFragment
import app.ui.util.show
import viewbinding.FragmentBinding

class ResendOtpController : k3_2() {
    lateinit var binding: FragmentBinding
    var timer: CountDownTimer? = null
    /**
     * binding must be set first. Cancelling any running timer keeps two countdowns from writing
     * tvtimer.
     */
    fun startTimer() {
        binding.resendButton.isEnabled = false
        binding.tvtimer.show()
        timer?.cancel()
        timer = ResendOtpTimer(this, RegistrationFragment.timeoutMillis).start()
    }
    val firstHandler = StateHolder(this)
    val secondHandler = StateHolder(this)

}
