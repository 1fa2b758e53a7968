package registration

import android.os.CountDownTimer
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.ui.util.hide

class ResendOtpTimer(val host: ResendOtpController, millisInFuture: Long) :
    CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() {
        host.binding.resendButton.isEnabled = true
        host.binding.tvtimer.hide()
        // Cleared so the host no longer holds a finished timer.
        host.timer = null
    }

    /**
     * Fires every second; 125000 ms left shows " 02:05 ". Minutes wrap at 60.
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
        host.binding.tvtimer.text = mDateStr
    }
}
