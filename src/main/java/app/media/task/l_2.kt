package app.media.task

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Executors that task listeners run on. a posts to the main thread.
 */
object l_2 {
    @JvmField
    val a: Executor = Executor { command -> Handler(Looper.getMainLooper()).post(command) }
}
