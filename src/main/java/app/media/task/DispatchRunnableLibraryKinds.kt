/*
 * Runs one deferred step chosen by kind, with target and payload as its inputs. Kinds 0, 1, 5 and
 * 6 carry a continuation's result or exception into another task or listener. Kinds 2 to 4 call a
 * completion, failure or success listener under its lock; kind 17 drains a task queue in batches;
 * kind 18 builds and sends a sensor pairing request. Several kinds only throw, and every unlisted
 * kind fails a continuation with the exception held in target.
 */
package app.media.task

import android.os.Message
import app.alert.ActivityLauncher
import app.db.schema.FragmentOutageListBinding
import app.text.PairingConfig
import app.text.PairingManager
import app.text.PairingSession
import com.google.android.gms.internal.measurement.k3_2
import com.google.android.gms.tasks.RuntimeExecutionException
import util.logging.DebugLog
import pairing.PairingRequest
import share.ShareSource
import share.ShareTarget
import worker.TaskQueue
import app.text.StringFormat
import continuations.ContinuationUtils
import app.config.ConfigReader
import coroutines.CoroutineExceptions
import app.runnable.Executor2
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import org.json.JSONObject

/**
 * The kinds of [DispatchRunnable] that only copied library code creates (task continuations and
 * listeners, handler messages, dispatcher batches, sensor pairing, continuation failures).
 */
class DispatchRunnableLibraryKinds(kind: Int, target: Any?, payload: Any?) : Runnable {

    @JvmField
    val kind = kind
    @JvmField
    val target = target
    /**
     * Mutable because kind 17 moves on to each next task by storing it here.
     */
    @JvmField
    var payload = payload

    override fun run() {
        when (kind) {
            0 -> {
                val type1 =
                    target as BillingHistoryDetailModule
                val receiptModel = (payload as DemandResponseScreen)
                // The payload is read as a DemandResponseScreen for its canceled flag and as a
                // GuestUserObserver for the continuation's input; when canceled, the continuation
                // never runs.
                if (receiptModel.canceled) {
                    type1.resultTask.setCanceled()
                } else {
                    val uploadStatus: Any?
                    try {
                        uploadStatus = type1.continuation.then(payload as GuestUserObserver)
                    } catch (runtimeExecutionException: RuntimeExecutionException) {
                        // A RuntimeExecutionException is unwrapped, so the result gets its cause
                        // when that cause is an Exception; otherwise the wrapper itself is stored.
                        // Any other exception is stored as thrown, and in both cases no result is
                        // set.
                        if (runtimeExecutionException.cause is Exception) {
                            type1.resultTask.setException(runtimeExecutionException.cause as Exception)
                        } else {
                            type1.resultTask.setException(runtimeExecutionException)
                        }
                        return
                    } catch (e2: Exception) {
                        type1.resultTask.setException(e2)
                        return
                    }
                    type1.resultTask.setResult(uploadStatus)
                }
            }
            1 -> {
                val receiptModel_1 =
                    target as BillingHistoryDetailModule
                val adapter: GuestUserObserver?
                try {
                    adapter = receiptModel_1.continuation.then(payload as GuestUserObserver) as GuestUserObserver?
                } catch (runtimeExecutionException_1: RuntimeExecutionException) {
                    if (runtimeExecutionException_1.cause is Exception) {
                        receiptModel_1.resultTask.setException(runtimeExecutionException_1.cause as Exception)
                        return
                    }
                    receiptModel_1.resultTask.setException(runtimeExecutionException_1)
                    return
                } catch (e2: Exception) {
                    receiptModel_1.resultTask.setException(e2)
                    return
                }
                // Here the continuation yields another task. A null result fails target with a
                // NullPointerException; otherwise target is added as that task's success, failure
                // and cancel listener on listenerExecutor, so its outcome follows the new task.
                if (adapter == null) {
                    receiptModel_1.onFailure(NullPointerException("Continuation returned null"))
                } else {
                    val continuationHandler1: Executor2 = ComparisonItemModule.listenerExecutor
                    adapter.addSuccessListener(continuationHandler1, receiptModel_1)
                    adapter.addFailureListener(continuationHandler1, receiptModel_1)
                    adapter.addCanceledListener(continuationHandler1, receiptModel_1)
                }
            }
            2 -> {
                val cancellationTokenForCheckedChangeListener =
                    target as CheckedChangeListener?
                synchronized(cancellationTokenForCheckedChangeListener!!.lockOrContinuation) {
                    // Check and call happen under lockOrContinuation, so a change to listener made
                    // under the same lock can't fall between them; with no listener, nothing is
                    // called. Kinds 3 and 4 follow the same pattern.
                    if (cancellationTokenForCheckedChangeListener.listener != null) {
                        val clickListenerAdapter =
                            cancellationTokenForCheckedChangeListener.listener as ClickListenerAdapter
                        clickListenerAdapter.onComplete(payload as GuestUserObserver)
                    } else {
                        return
                    }
                }
            }
            3 -> {
                val cancellationTokenForCheckedChangeListener_1 =
                    target as CheckedChangeListener?
                synchronized(cancellationTokenForCheckedChangeListener_1!!.lockOrContinuation) {
                    if (cancellationTokenForCheckedChangeListener_1.listener != null) {
                        val attachmentCallback =
                            cancellationTokenForCheckedChangeListener_1.listener as AttachmentCallback
                        val receiptModelAdapter =
                            (payload as GuestUserObserver).getException()
                        // The failed task's exception must be non-null before it goes to
                        // onFailure.
                        ConfigReader.checkNotNull(receiptModelAdapter)
                        attachmentCallback.onFailure(receiptModelAdapter)
                    }
                }
            }
            4 -> {
                val cancellationTokenForCheckedChangeListener_2 =
                    target as CheckedChangeListener?
                synchronized(cancellationTokenForCheckedChangeListener_2!!.lockOrContinuation) { if (cancellationTokenForCheckedChangeListener_2.listener != null) (cancellationTokenForCheckedChangeListener_2.listener as SuccessListener).onSuccess(
                    (payload as GuestUserObserver).getResult()) }
            }
            5 -> {
                val cancellationTokenForCheckedChangeListener_3 =
                    target as CheckedChangeListener
                val receiptStatusModel: GuestUserObserver?
                try {
                    // Same shape as kind 1, but the continuation is the AddressRecord in
                    // lockOrContinuation and receives the task's result rather than the task, and
                    // a CancellationException becomes onCanceled instead of a failure.
                    receiptStatusModel =
                        (cancellationTokenForCheckedChangeListener_3.lockOrContinuation as AddressRecord).then(
                            (payload as GuestUserObserver).getResult()
                        )
                } catch (runtimeExecutionException_2: RuntimeExecutionException) {
                    if (runtimeExecutionException_2.cause is Exception) {
                        cancellationTokenForCheckedChangeListener_3.onFailure(runtimeExecutionException_2.cause as Exception)
                        return
                    }
                    cancellationTokenForCheckedChangeListener_3.onFailure(runtimeExecutionException_2)
                    return
                } catch (unused: CancellationException) {
                    cancellationTokenForCheckedChangeListener_3.onCanceled()
                    return
                } catch (e2: Exception) {
                    cancellationTokenForCheckedChangeListener_3.onFailure(e2)
                    return
                }
                if (receiptStatusModel == null) {
                    cancellationTokenForCheckedChangeListener_3.onFailure(NullPointerException("Continuation returned null"))
                } else {
                    val activityLauncherHandler1: Executor2 = ComparisonItemModule.listenerExecutor
                    receiptStatusModel.addSuccessListener(activityLauncherHandler1, cancellationTokenForCheckedChangeListener_3)
                    receiptStatusModel.addFailureListener(activityLauncherHandler1, cancellationTokenForCheckedChangeListener_3)
                    receiptStatusModel.addCanceledListener(activityLauncherHandler1, cancellationTokenForCheckedChangeListener_3)
                }
            }
            6 -> {
                // The Callable's return value becomes payload's result; an Exception is stored as
                // it is, and any other Throwable is first wrapped in a RuntimeException.
                try {
                    (payload as DemandResponseScreen).setResult((target as Callable<Any?>).call())
                } catch (e2: Exception) {
                    (payload as DemandResponseScreen).setException(e2)
                } catch (e4: Throwable) {
                    (payload as DemandResponseScreen).setException(RuntimeException(e4))
                }
            }
            7 -> ActivityLauncher.runWithBinding(
                target as ActivityLauncher?,
                payload as FragmentOutageListBinding?
            )
            11 -> {
                StringFormat.format(payload)
                throw NullPointerException()
            }
            12 -> {
                // Kinds 12 and 14 fail with an AssertionError naming the Message's what code; kind
                // 13 rethrows its payload wrapped in a RuntimeException.
                throw AssertionError(
                    "Unknown handler message received: " + (payload as Message).what
                )
            }
            13 -> throw RuntimeException(payload as Exception)
            14 -> throw AssertionError(
                "Unhandled stats message." + (payload as Message).what
            )
            16 -> {
                payload as ShareTarget
                target as ShareSource
                throw NullPointerException()
            }
            17 -> {
                // Runs queued tasks in turn; after 16 of them, hands control back to the dispatcher if it asks for it.
                var fairnessCounter = 0
                var executor: TaskQueue
                // Each task runs inside try, so a failure is handed to
                // CoroutineExceptions.handleException and the loop goes on; an empty queue ends
                // run with no re-dispatch.
                do {
                    try {
                        (payload as Runnable).run()
                    } catch (e2: Throwable) {
                        CoroutineExceptions.handleException(EmptyCoroutineContext, e2)
                    }
                    executor = target as TaskQueue
                    val nextTask = executor.nextTask() ?: return
                    payload = nextTask
                } while (++fairnessCounter < 16 || !executor.dispatcher.isDispatchNeeded())
                // Re-queues this same runnable, so its next run starts with the task held in
                // payload and a fresh counter of 0.
                executor.dispatcher.dispatch(executor, this)
            }
            18 -> {
                val pairingSession =
                    target as PairingSession
                val d = payload as JSONObject
                // Each sensor is added only when it is present and its flag in payload ("ac", "gy"
                // or "mg") is true; a missing flag counts as false.
                if (pairingSession.accelerometer != null && d.optBoolean(
                        "ac",
                        false
                    )
                ) pairingSession.sensors.put(
                    pairingSession.accelerometer!!.toJson()
                )

                if (pairingSession.gyroscope != null && d.optBoolean("gy", false)) pairingSession.sensors.put(
                    pairingSession.gyroscope!!.toJson()
                )

                if (pairingSession.magnetometer != null && d.optBoolean("mg", false)) pairingSession.sensors.put(
                    pairingSession.magnetometer!!.toJson()
                )

                try {
                    val sensorBytes: Boolean
                    val pairingManager = PairingManager.getInstance()
                    // The pairing config is made on first use and kept in the manager.
                    if (pairingManager.config == null) {
                        pairingManager.config =
                            PairingConfig(pairingManager.context, pairingManager.settings)
                    }
                    val pairingSettings = pairingManager.config!!.json.optJSONObject("s")
                    // sensorBytes is true only when the settings object "s" exists and its "r"
                    // value is below 0, with a missing "r" read as 0. It picks the k3_2.f body
                    // over the plain object of pairing_id and s, and is also passed to the
                    // request.
                    sensorBytes = pairingSettings != null && pairingSettings.optInt("r", 0) < 0
                    val requestBody: JSONObject
                    if (sensorBytes) {
                        requestBody = k3_2.f(pairingSession.pairingId, pairingSession.sensors)
                    } else {
                        val pairingId2 = pairingSession.pairingId
                        val sensorsArray = pairingSession.sensors
                        requestBody = JSONObject()
                        requestBody.put("pairing_id", pairingId2)
                        requestBody.put("s", sensorsArray)
                    }
                    val pairingRequest = PairingRequest(4, requestBody, sensorBytes, pairingSession.listener, pairingSession.handler)
                    // The request goes through execute when its settings are enabled and through
                    // executeDirect otherwise; any exception while building or sending is logged
                    // and not rethrown.
                    if (pairingRequest.settings.enabled) pairingRequest.execute()
                    else pairingRequest.executeDirect()
                } catch (e2: Exception) {
                    DebugLog.logException(
                        PairingSession::class.java,
                        e2
                    )
                }
            }
            else -> {
                // Every kind not handled above, such as 8, 9, 10 and 15, lands here: the
                // continuation in payload is resumed with a failure carrying target as the
                // exception.
                val continuationUtils = (payload as Continuation<Any?>)
                ContinuationUtils.resolve(continuationUtils).resumeWith(Result.failure(target as Exception))
            }
        }
    }
}
