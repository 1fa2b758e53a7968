/*
 * Counts down once per second and writes the remaining time into the host's fifth view. On finish
 * it re-enables the fourth view, hides the fifth and clears the host's timer.
 */
package registration

import android.os.CountDownTimer
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.ui.util.hide
import com.pelnelio.scm.application.widget.SCMTextView

class ResendOtpTimer(val host: ResendOtpController, millisInFuture: Long) :
    CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() {
        (host.binding.fourth as SCMTextView).isEnabled = true
        (host.binding.fifth as SCMTextView).hide()
        host.timer = null
    }

    /**
     * Shows minutes and seconds, each taken modulo 60 and zero-padded. For example, 90,000 ms left
     * gives " 01:30 ".
     */
    override fun onTick(millisUntilFinished: Long) {
        val mDateStr = String.format(
            Locale.US,
            " %02d:%02d ",
            *arrayOf(
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
            )
        )
        (host.binding.fifth as SCMTextView).text = mDateStr
    }
}
