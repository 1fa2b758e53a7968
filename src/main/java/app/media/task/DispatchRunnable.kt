package app.media.task

import android.content.ContentUris
import android.os.Message
import android.provider.MediaStore
import app.actions.MediaItem
import app.alert.ActivityLauncher
import app.db.schema.FragmentOutageListBinding
import app.layout.WeatherOptionsBinding
import app.mediapicker.FolderStore
import app.mediapicker.ImageQuery
import app.mediapicker.MediaLoader

import api.base.ErrorDetails
import app.text.PairingConfig
import app.text.PairingManager
import app.text.PairingSession
import com.google.android.gms.internal.measurement.k3_2
import com.google.android.gms.tasks.RuntimeExecutionException
import util.logging.DebugLog
import pairing.PairingRequest
import app.mediapicker.listener.MediaCallback
import share.ShareSource
import share.ShareTarget
import worker.TaskQueue
import downloads.DownloadManager2
import app.text.StringFormat
import continuations.ContinuationUtils
import app.config.ConfigReader
import coroutines.CoroutineExceptions
import app.runnable.Executor2
import java.io.File
import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import org.json.JSONObject

/**
 * One Runnable for many unrelated jobs: kind selects the branch in run(), and each branch casts
 * target and payload to the types it expects. A kind paired with the wrong objects fails with
 * ClassCastException when run.
 */
class DispatchRunnable(kind: Int, target: Any?, payload: Any?) : Runnable {

    @JvmField
    val kind = kind
    @JvmField
    val target = target
    @JvmField
    var payload = payload

    /**
     * Same fields with the arguments in reverse order, so this overload differs from the primary
     * constructor by parameter types alone.
     */
    constructor(payload: Any?, target: Any?, kind: Int) : this(kind, target, payload)
    /**
     * Kinds 8, 9 and 10 are the media queries: PDF files, images and videos, in that order.
     */
    constructor(target: MediaLoader, payload: MediaCallback) : this(8, target, payload)
    constructor(target: ImageQuery, payload: MediaCallback) : this(9, target, payload)
    constructor(target: FolderStore, payload: MediaCallback) : this(10, target, payload)


    override fun run() {
        when (kind) {
            0 -> {
                val type1 =
                    target as BillingHistoryDetailModule
                val receiptModel = (payload as DemandResponseScreen)
                // A cancelled source cancels the result task without running the continuation.
                if (receiptModel.canceled) {
                    type1.resultTask.setCanceled()
                } else {
                    val uploadStatus: Any?
                    try {
                        uploadStatus = type1.continuation.then(payload as GuestUserObserver)
                    } catch (runtimeExecutionException: RuntimeExecutionException) {
                        // The unwrapped cause is reported when it is an Exception; otherwise the
                        // wrapper itself is, since setException takes only an Exception.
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
                    // Reached only when the continuation returned without throwing; every failure
                    // path has already returned.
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
                // The continuation must return a task to chain on. A null return fails the chain
                // instead of leaving the result task never completed.
                if (adapter == null) {
                    receiptModel_1.onFailure(NullPointerException("Continuation returned null"))
                } else {
                    // The module listens for all three outcomes of the returned task, so whichever
                    // one happens is passed on to its own result.
                    val continuationHandler1: Executor2 = ComparisonItemModule.listenerExecutor
                    adapter.addSuccessListener(continuationHandler1, receiptModel_1)
                    adapter.addFailureListener(continuationHandler1, receiptModel_1)
                    adapter.addCanceledListener(continuationHandler1, receiptModel_1)
                }
            }
            2 -> {
                // The listener is read and called while holding lockOrContinuation, so it is never
                // invoked after it has been set to null under the same lock.
                val cancellationTokenForCheckedChangeListener =
                    target as CheckedChangeListener?
                synchronized(cancellationTokenForCheckedChangeListener!!.lockOrContinuation) {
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
                        // onFailure is called only with a non-null exception; a failed task with
                        // no exception fails this check.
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
                    // Here lockOrContinuation holds the continuation, not a lock. A
                    // CancellationException it throws becomes onCanceled rather than a failure.
                    // Its catch sits before the general Exception catch, which would otherwise
                    // take it.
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
                // Exceptions go to the task as they are. Any other Throwable, such as an Error, is
                // wrapped in RuntimeException because setException accepts only an Exception.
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
            8 -> {
                // The LIKE pattern matches any _data path ending in "pdf". With SQLite's default
                // LIKE this ignores ASCII case, so "A.PDF" matches too. No sort order is given, so
                // row order is whatever the provider returns.
                val extensions = arrayOf("%pdf")
                val pdfResults: ArrayList<MediaItem>
                val cursor = (target as MediaLoader).context.contentResolver.query(
                    MediaStore.Files.getContentUri("external"),
                    (target as MediaLoader).projection,
                    "_data like ?",
                    extensions,
                    null
                )
                // A null cursor is reported through h rather than as an empty list.
                if (cursor == null) {
                    (payload as MediaCallback).onError(NullPointerException())
                } else {
                    val columnIndexOrThrow2 = cursor.getColumnIndex("_id")
                    val columnIndexOrThrow3 = cursor.getColumnIndex("_display_name")
                    val columnIndexOrThrow4 = cursor.getColumnIndex("_data")
                    val columnIndexOrThrow5 = cursor.getColumnIndex("bucket_id")
                    val columnIndexOrThrow6 = cursor.getColumnIndex("bucket_display_name")
                    val columnIndexOrThrow7 = cursor.getColumnIndex("_size")
                    pdfResults = ArrayList()
                    // An empty cursor skips the loop, and an empty list is delivered through c.
                    if (cursor.moveToFirst()) {
                        while (true) {
                            // Interruption is checked before each row. An interrupted scan reports
                            // through h and returns without calling c.
                            if (!Thread.interrupted()) {
                                val imageId = cursor.getLong(columnIndexOrThrow2)
                                val title = cursor.getString(columnIndexOrThrow3)
                                val path = cursor.getString(columnIndexOrThrow4)
                                val projectId = cursor.getLong(columnIndexOrThrow5)
                                val projectTitle = cursor.getString(columnIndexOrThrow6)
                                val fileSize = cursor.getLong(columnIndexOrThrow7)
                                var file: File? = null
                                // An empty or null path leaves file null, so the row is dropped by
                                // the check below.
                                if (!(path == null || path.length == 0)) {
                                    try {
                                        file = File(path)
                                    } catch (ignored: Exception) {
                                    }
                                }
                                // Only rows whose file exists on disk and whose name, path and
                                // bucket name are all non-null are kept. Other rows are skipped
                                // without notice.
                                if (file?.exists() == true && title != null && path != null && projectTitle != null) {
                                    pdfResults.add(
                                        MediaItem(
                                            imageId,
                                            title,
                                            ContentUris.withAppendedId(
                                                MediaStore.Files.getContentUri(
                                                    "external"
                                                ), imageId
                                            ),
                                            path,
                                            projectId,
                                            projectTitle,
                                            3,
                                            fileSize,
                                            256.toLong()
                                        )
                                    )
                                }
                                if (!cursor.moveToNext()) {
                                    break
                                }
                            } else {
                                (payload as MediaCallback).onError(NullPointerException())
                                return
                            }
                        }
                    }
                    cursor.close()
                    (payload as MediaCallback).onSuccess(pdfResults)
                    // Clears any interrupt that arrived after the last row check, so the thread is
                    // not left flagged for its next job.
                    Thread.interrupted()
                }
            }
            9 -> {
                // Newest images first, by date_added. The loop is the same as for PDFs, but with
                // type 1 and the images content URI.
                val cursor_1 = (target as ImageQuery).context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    (target as ImageQuery).projection,
                    null,
                    null,
                    "date_added DESC"
                )
                if (cursor_1 == null) {
                    (payload as MediaCallback).onError(NullPointerException())
                } else {
                    val columnIndexOrThrow2_1 = cursor_1.getColumnIndex("_id")
                    val columnIndexOrThrow3_1 = cursor_1.getColumnIndex("_display_name")
                    val columnIndexOrThrow4_1 = cursor_1.getColumnIndex("_data")
                    val columnIndexOrThrow5_1 = cursor_1.getColumnIndex("bucket_id")
                    val columnIndexOrThrow6_1 = cursor_1.getColumnIndex("bucket_display_name")
                    val columnIndexOrThrow7_1 = cursor_1.getColumnIndex("_size")
                    val results = ArrayList<MediaItem>()
                    if (cursor_1.moveToFirst()) {
                        while (true) {
                            if (!Thread.interrupted()) {
                                val imageId_1 = cursor_1.getLong(columnIndexOrThrow2_1)
                                val title_1 = cursor_1.getString(columnIndexOrThrow3_1)
                                val path_1 = cursor_1.getString(columnIndexOrThrow4_1)
                                val projectId_1 = cursor_1.getLong(columnIndexOrThrow5_1)
                                val projectTitle_1 = cursor_1.getString(columnIndexOrThrow6_1)
                                val fileSize_1 = cursor_1.getLong(columnIndexOrThrow7_1)
                                var file_1: File? = null
                                if (!(path_1 == null || path_1.length == 0)) {
                                    try {
                                        file_1 = File(path_1)
                                    } catch (ignored: Exception) {
                                    }
                                }
                                if (file_1?.exists() == true && title_1 != null && path_1 != null && projectTitle_1 != null) {
                                    results.add(
                                        MediaItem(
                                            imageId_1,
                                            title_1,
                                            ContentUris.withAppendedId(
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                imageId_1
                                            ),
                                            path_1,
                                            projectId_1,
                                            projectTitle_1,
                                            1,
                                            fileSize_1,
                                            256.toLong()
                                        )
                                    )
                                }
                                if (!cursor_1.moveToNext()) {
                                    break
                                }
                            } else {
                                (payload as MediaCallback).onError(NullPointerException())
                                return
                            }
                        }
                    }
                    cursor_1.close()
                    (payload as MediaCallback).onSuccess(results)
                    Thread.interrupted()
                }
            }
            10 -> {
                val cursor_2 = (target as FolderStore).context.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    (target as FolderStore).projection,
                    null,
                    null,
                    "date_added DESC"
                )
                if (cursor_2 == null) {
                    (payload as MediaCallback).onError(NullPointerException())
                } else {
                    val columnIndexOrThrow2_2 = cursor_2.getColumnIndex("_id")
                    val columnIndexOrThrow3_2 = cursor_2.getColumnIndex("_display_name")
                    val columnIndexOrThrow4_2 = cursor_2.getColumnIndex("_data")
                    val columnIndexOrThrow5_2 = cursor_2.getColumnIndex("bucket_id")
                    val columnIndexOrThrow6_2 = cursor_2.getColumnIndex("bucket_display_name")
                    val columnIndexOrThrow7_2 = cursor_2.getColumnIndex("_size")
                    // Videos also read the duration column, which is passed as the last MediaItem
                    // argument in place of the fixed 256 used for PDFs and images.
                    val columnIndexOrThrow8 = cursor_2.getColumnIndex("duration")
                    val videoResults = ArrayList<MediaItem>()
                    if (cursor_2.moveToFirst()) {
                        while (true) {
                            if (!Thread.interrupted()) {
                                val videoId = cursor_2.getLong(columnIndexOrThrow2_2)
                                val title_2 = cursor_2.getString(columnIndexOrThrow3_2)
                                val path_2 = cursor_2.getString(columnIndexOrThrow4_2)
                                val projectId_2 = cursor_2.getLong(columnIndexOrThrow5_2)
                                val projectTitle_2 = cursor_2.getString(columnIndexOrThrow6_2)
                                val fileSize_2 = cursor_2.getLong(columnIndexOrThrow7_2)
                                val duration = cursor_2.getLong(columnIndexOrThrow8)
                                var file_2: File? = null
                                if (!(path_2 == null || path_2.length == 0)) {
                                    try {
                                        file_2 = File(path_2)
                                    } catch (ignored: Exception) {
                                    }
                                }
                                if (file_2?.exists() == true && title_2 != null && path_2 != null && projectTitle_2 != null) {
                                    videoResults.add(
                                        MediaItem(
                                            videoId,
                                            title_2,
                                            ContentUris.withAppendedId(
                                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                videoId
                                            ),
                                            path_2,
                                            projectId_2,
                                            projectTitle_2,
                                            2,
                                            fileSize_2,
                                            duration
                                        )
                                    )
                                }
                                if (!cursor_2.moveToNext()) {
                                    break
                                }
                            } else {
                                (payload as MediaCallback).onError(NullPointerException())
                                return
                            }
                        }
                    }
                    cursor_2.close()
                    (payload as MediaCallback).onSuccess(videoResults)
                    Thread.interrupted()
                }
            }
            11 -> {
                StringFormat.format(payload)
                throw NullPointerException()
            }
            12 -> {
                throw AssertionError(
                    "Unknown handler message received: " + (payload as Message).what
                )
            }
            // Rethrows the given exception wrapped, so it surfaces on whichever thread runs this
            // Runnable.
            13 -> throw RuntimeException(payload as Exception)
            14 -> throw AssertionError(
                "Unhandled stats message." + (payload as Message).what
            )
            15 -> ((target as WeatherOptionsBinding).delegate as DownloadManager2).errorState.post(
                ErrorDetails(
                    "",
                    "File download failed",
                    101,
                    0,
                    null,
                    null,
                    120
                )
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
                do {
                    try {
                        (payload as Runnable).run()
                    } catch (e2: Throwable) {
                        // A throwing task goes to the coroutine exception handler, so the tasks
                        // queued after it still run.
                        CoroutineExceptions.handleException(EmptyCoroutineContext, e2)
                    }
                    executor = target as TaskQueue
                    // An empty queue ends the batch without re-dispatching.
                    val nextTask = executor.nextTask() ?: return
                    // The next task is stored in payload before any re-dispatch, so the task
                    // already taken from the queue is run first when this Runnable resumes.
                    payload = nextTask
                } while (++fairnessCounter < 16 || !executor.dispatcher.isDispatchNeeded())
                // Re-dispatches this same Runnable rather than a new one, keeping the pending task
                // held in payload.
                executor.dispatcher.dispatch(executor, this)
            }
            18 -> {
                val pairingSession =
                    target as PairingSession
                val d = payload as JSONObject
                // A sensor's reading is added only when that sensor object exists and the request
                // sets its flag ("ac", "gy" or "mg"). A missing flag counts as false.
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

                // Only this block is guarded. An exception from the toJson calls above propagates
                // out of run().
                try {
                    val sensorBytes: Boolean
                    val pairingManager = PairingManager.getInstance()
                    // The shared PairingManager creates its config on first use and keeps it for
                    // later calls.
                    if (pairingManager.config == null) {
                        pairingManager.config =
                            PairingConfig(pairingManager.context, pairingManager.settings)
                    }
                    val pairingSettings = pairingManager.config!!.json.optJSONObject("s")
                    // True only when the settings object "s" exists and its "r" is negative. A
                    // missing "s", or a missing "r" (read as 0), gives the plain body with
                    // pairing_id and s.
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
                    // Whether the request runs through execute() or executeDirect() is decided by
                    // the request's settings, not here.
                    if (pairingRequest.settings.enabled) pairingRequest.execute()
                    else pairingRequest.executeDirect()
                } catch (e2: Exception) {
                    // Failures are logged and not rethrown, so the request is not sent and the
                    // caller gets no signal from here.
                    DebugLog.logException(
                        PairingSession::class.java,
                        e2
                    )
                }
            }
            else -> {
                // Resumes the continuation with target as the failure.
                val continuationUtils = (payload as Continuation<Any?>)
                ContinuationUtils.resolve(continuationUtils).resumeWith(Result.failure(target as Exception))
            }
        }
    }
}
