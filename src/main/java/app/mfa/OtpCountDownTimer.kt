/*
 * Counts down the OTP resend wait in one-second ticks and shows the time left as mm:ss in tvTimer.
 * When it finishes it enables resend, hides the timer and clears the fragment's timer reference.
 */
package app.mfa

import android.os.CountDownTimer
import app.listener.FragmentGuestUserBinding
import app.ui.util.hide
import java.util.Locale
import java.util.concurrent.TimeUnit

public class OtpCountDownTimer(
    private val binding: FragmentGuestUserBinding,
    private val mfaAuthFragment: MfaAuthFragment,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        // For example, 125000 ms shows " 02:05 ". Minutes are taken modulo 60, so a wait of an
        // hour or more wraps around.
        val duration = String.format(
            Locale.US, " %02d:%02d ",
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
        )
        binding.tvTimer.text = duration
    }

    override fun onFinish() {
        binding.resendText.isEnabled = true
        val tvTimer = binding.tvTimer
        hide(tvTimer)
        mfaAuthFragment.timer = null
    }
}
