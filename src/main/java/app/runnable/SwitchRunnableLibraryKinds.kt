/*
 * Runs one small task picked by kind, with target and argument cast to the types that case
 * expects, so a caller must pair each kind with matching objects or the cast throws. Cases include
 * rethrowing a strict-mode violation, finishing a scheduled job, completing futures and task
 * results, queueing lazy values, setting a date field's error text and forcing a transport upload.
 * The cases share no state of their own; each reads and changes only the objects it is given, and
 * a kind with no case does nothing.
 */
package app.runnable

import android.app.job.JobParameters
import android.content.Context
import android.database.SQLException
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.Log
import androidx.fragment.app.c2_2
import androidx.fragment.app.j_2
import androidx.fragment.app.strictmode.Violation
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.messaging.FirebaseMessaging
import com.pelnelio.intellismart.mgvcl.R
import app.concurrent.PriorityThreadFactory
import app.concurrent.TaskFuture
import app.delegate.ChipGroupDelegate
import app.font.ContinuationUtils
import app.futures.BaseFuture
import app.handler.AsyncHandlers
import app.installations.InstallationIdProvider
import app.lazy.LazySet
import app.lazy.LazyValue
import app.provider.ValueProvider
import app.report.ReportSender
import app.tasks.TaskCompletion
import app.transport.Priority
import app.transport.runtime.TransportImpl
import app.transport.runtime.TransportRuntime
import java.util.Date
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import com.google.android.material.datepicker.f0_2
import com.google.android.material.datepicker.i0_2

/**
 * Runs one of several small tasks, chosen by [kind], on [target] and [argument].
 */
class SwitchRunnableLibraryKinds(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {
    override fun run() {
        // Each branch casts target and argument afresh, so the same two fields mean different
        // things per kind.
        when (kind) {
            4 -> {
                val policyName = target as String?
                val violation = argument as Violation?
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + policyName, violation)
                // The violation is logged with the policy name first, then thrown, so it ends the
                // thread that runs this case.
                throw violation!!
            }
            5 -> {
                val context = argument as Context?
                val handler: Handler = AsyncHandlers.create(Looper.getMainLooper())
                // nextInt(1000) yields 0 to 999, so the delay below falls between 5000 and 5999
                // ms; for example, 412 gives 5412 ms.
                val nextInt = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(ContextRunnable(context, 1), (nextInt + 5000).toLong())
            }
            6 -> {
                val service = target as JobInfoSchedulerService?
                val params = argument as JobParameters?
                service!!.jobFinished(params, false)
            }
            0 -> {
                val listener = target as AddFamilyListener
                val runnable = argument as Runnable?
                try {
                    runnable!!.run()
                } finally {
                    // Running scheduleNext in finally means the next step is scheduled even when
                    // the runnable throws.
                    listener.scheduleNext()
                }
            }
            2 -> {
                val transitionInfo = target as j_2?
                val operation = argument as c2_2?
                transitionInfo!!.a()
                // Level 2 is Log.VERBOSE, so the message appears only when verbose logging is
                // enabled for this tag.
                if (Log.isLoggable(
                        "FragmentManager",
                        2
                    )
                ) Log.v(
                    "FragmentManager",
                    "Transition for operation " + operation + " has completed"
                )
            }
            7 -> {
                val dateValidator = target as f0_2?
                val dateTextView = argument as String?
                val todayTextView = dateValidator!!.o
                run {
                    val context: Context? = todayTextView!!.context
                    val invalidDate: String? = context!!.getString(R.string.mtrl_picker_invalid_format)
                    // The entered text has its spaces turned into non-breaking spaces, so it stays
                    // on one line inside the error.
                    val unusableDate: String? = String.format(
                        context.getString(R.string.mtrl_picker_invalid_format_use),
                        dateTextView!!.replace(' ', '\u00a0')
                    )
                    val exampleFormat: String = context.getString(R.string.mtrl_picker_invalid_format_example)
                    val date = Date(i0_2.d().getTimeInMillis())
                    val today: String? = String.format(
                        exampleFormat,
                        dateValidator.q.format(date).replace(' ', '\u00a0')
                    )
                    // The error text has three lines: the invalid-format message, the entered text
                    // and an example built from the date of i0_2.d().
                    todayTextView.error = invalidDate + "\n" + unusableDate + "\n" + today
                    dateValidator.x.error
                    dateValidator.w.a()
                }
            }
            9 -> {
                val pendingValue = target as LazySet?
                val provider = argument as ValueProvider?
                synchronized(pendingValue!!) {
                    // While values is still null, the provider is queued unresolved; once values
                    // exists, the provider is resolved at once and only its value is kept.
                    if (pendingValue.values == null) {
                        pendingValue.providers.add(provider)
                    } else {
                        pendingValue.values.add(provider!!.get())
                    }
                }
            }
            8 -> {
                val lazy = target as LazyValue?
                val provider = argument as ValueProvider?
                if (lazy!!.value !== LazyValue.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is taken and cleared under the lock, then called outside it,
                // so handle runs without the lock held.
                val pending = synchronized(lazy) {
                    val handler = lazy.pending
                    lazy.pending = null
                    lazy.value = provider
                    handler
                }
                pending!!.handle(provider)
            }
            1 -> {
                val callbackWithHandler = target as ContinuationUtils?
                val typeface = argument as Typeface?
                callbackWithHandler!!.onTypefaceLoaded(typeface)
            }
            15 -> {
                val messaging = target as FirebaseMessaging
                val completion = argument as TaskCompletion?
                try {
                    // Any exception from the call reaches the completion through setException
                    // rather than escaping run.
                    val token: String? = messaging.a()
                    completion!!.setResult(token)
                } catch (e: Exception) {
                    completion!!.setException(e)
                }
            }
            11 -> {
                val threadTask = target as PriorityThreadFactory?
                val runnable = argument as Runnable?
                android.os.Process.setThreadPriority(threadTask!!.priority)
                val backupThreadPolicy: StrictMode.ThreadPolicy? =
                    threadTask.threadPolicy
                // A null policy leaves the thread's current strict-mode policy as it is.
                if (backupThreadPolicy != null) {
                    StrictMode.setThreadPolicy(backupThreadPolicy)
                }
                runnable!!.run()
            }
            12 -> {
                val callable = target as Callable<*>?
                val delegate = argument as ChipGroupDelegate?
                try {
                    val result = callable!!.call()
                    val holder = delegate!!.future as TaskFuture
                    // A null result is stored as a marker value
                    if (BaseFuture.ATOMIC_HELPER.casValue(
                            holder,
                            null,
                            if (result == null) BaseFuture.NULL_VALUE else result
                        )
                    ) {
                        BaseFuture.complete(holder)
                    }
                } catch (e: Exception) {
                    // Failures of the callable, including a failed cast, are routed to the
                    // delegate as the future's exception.
                    delegate!!.setException(e)
                }
            }
            16 -> {
                val tokenProvider = target as InstallationIdProvider
                val completion = argument as TaskCompletion?
                try {
                    // As in kind 15, the fetched id or the failure is handed to the completion.
                    val id: String? = tokenProvider.fetchId()
                    completion!!.setResult(id)
                } catch (e: Exception) {
                    completion!!.setException(e)
                }
            }
            13 -> {
                val sender = target as ReportSender
                val latch = argument as CountDownLatch?
                try {
                    val transport = sender.transport
                    val priority = Priority.HIGHEST
                    // Only a TransportImpl has a context that can carry a priority; any other
                    // transport is logged at warn level (5) and nothing is uploaded.
                    if (transport is TransportImpl) {
                        val transportContext = transport.transportContext.withPriority(priority)
                        TransportRuntime.getInstance().uploader.upload(transportContext, 1)
                    } else {
                        val tag = "TRuntime.".concat("ForcedSender")
                        if (Log.isLoggable(
                                tag,
                                5
                            )
                        ) Log.w(
                            tag,
                            String.format(
                                "Expected instance of `TransportImpl`, got `%s`.",
                                transport
                            )
                        )
                    }
                } catch (e: SQLException) {
                    // Database failures are ignored; the latch is released below.
                }
                // The count is released after the SQLException handler as well, so a thread
                // waiting on the latch is not left blocked by a database failure.
                latch!!.countDown()
            }
        }
    }
}
