/*
 * Runs one deferred job picked by kind, reading its three untyped constructor arguments by cast,
 * so each caller must pass the argument set its kind expects. Kind 0 hands an executor to a font
 * loader, kind 5 chains a media task to a completion, and kind 6 processes an intent and then
 * completes. Kind 7 logs a personalization assignment only when a key's chosen id changes. Kind 10
 * and every unlisted kind hand a call's response or error to its Retrofit callback.
 */
package app.db.tasks

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.c2_2
import androidx.fragment.app.e2_2
import androidx.fragment.app.h_2
import androidx.fragment.app.i_2
import androidx.fragment.app.n_2
import androidx.fragment.app.x1
import androidx.recyclerview.widget.RecyclerView
import app.alert.AlertListener
import app.analytics.AnalyticsLogger
import app.analytics.AnalyticsProvider
import app.assign.PersonalizationSource
import app.broadcast.IntentProcessor
import app.config.AssignmentData
import app.db.wrapper.ExecutorDatabase
import app.emoji.EmojiInit
import app.faq2.FaqFragment
import app.faq2.ItemListPayload
import app.core.base.LazyProvider
import app.layout.WeatherOptionsBinding
import app.login.LoginBottomListAdapter
import app.media.task.MediaTask
import app.media.task.MediaTaskListener
import app.net.CallHolder
import retrofit2.Callback
import app.network3.ExecutorCall
import retrofit2.Response
import com.google.android.gms.internal.measurement.f3_2
import com.google.android.gms.internal.measurement.k3_2
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

/**
 * The library kinds of TaskRunner, selected by [kind].
 */
class TaskRunnerLibraryKinds(
    val first: Any,
    val second: Any,
    val third: Any,
    val kind: Int,
) : Runnable {

    override fun run() {
        // Kinds without a branch, such as 4, 8 or 9, fall to else, which expects a call holder, a
        // callback and a Throwable.
        when (kind) {
            0 -> {
                val init = first as EmojiInit
                val result = second as f3_2
                val executor = third as ThreadPoolExecutor
                try {
                    // A null config throws, and the catch below hands that throwable to result and
                    // shuts the executor down.
                    val config: FontRequestConfig? = k3_2.r(init.context)
                    if (config == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val loader = config.target as FontRequestLoader
                    // The executor is assigned while holding loader.lock, so code that
                    // synchronizes on the same lock sees the new value.
                    synchronized(loader.lock) {
                        loader.executor = executor
                    }
                    config.target.register(BillingHistoryDetailViewHolder(result, executor))
                } catch (t: Throwable) {
                    result.h(t)
                    executor.shutdown()
                }
            }
            1 -> {
                val awaitingContainerChanges = first as MutableList<Any?>
                val operation = second as c2_2
                // The operation is removed and passed on only if it is still in the list; a second
                // run finds it gone and does nothing.
                if (awaitingContainerChanges.contains(operation)) {
                    awaitingContainerChanges.remove(operation)
                    n_2.m(operation)
                }
            }
            2 -> {
                x1.g(second as View, third as Rect)
            }
            3 -> {
                val controller: e2_2 = first as n_2
                val view = second as View
                val animationInfo: i_2 = third as h_2
                controller.a.endViewTransition(view)
                animationInfo.a()
            }
            5 -> {
                val callable = first as Callable<*>
                val executor = second as Executor
                val completion = third as MediaTaskListener
                // An exception from the callable, or from casting its result to MediaTask, goes to
                // completion instead of reaching the listener wiring.
                try {
                    (callable.call() as MediaTask).addListener(executor, AlertListener(1, completion))
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            6 -> {
                val processor = first as IntentProcessor
                val intent = second as Intent
                val completion = third as MediaTaskListener
                try {
                    processor.processIntent(intent)
                } finally {
                    completion.setResult(null)
                }
            }
            7 -> {
                val source = first as PersonalizationSource
                val key = second as String
                val data = third as AssignmentData
                val state = source.state
                // Without a provider no event is logged and no choice is recorded.
                val provider = (state.providerSource as LazyProvider<*>).get() as AnalyticsProvider? ?: return
                val choices = data.choices
                // Both choices and arms must have at least one key; otherwise the run ends before
                // reading the key.
                if (choices.length() < 1) {
                    return
                }
                val arms = data.arms
                if (arms.length() < 1) {
                    return
                }
                // A missing choice object or an empty choiceId ends the run without recording
                // anything.
                val choice = choices.optJSONObject(key) ?: return
                val choiceId = choice.optString("choiceId")
                if (choiceId.isEmpty()) {
                    return
                }
                val assignedChoices = state.assignedChoices as MutableMap<Any?, Any?>
                // The check and the store share one lock so that two runs cannot both log the same
                // choice; with "c1" stored for the key, a run with "c1" returns, and one with "c2"
                // stores it and logs.
                synchronized(assignedChoices) {
                    if (choiceId == assignedChoices[key]) {
                        return
                    }
                    assignedChoices[key] = choiceId
                }
                val args = Bundle()
                args.putString("arm_key", key)
                args.putString("arm_value", arms.optString(key))
                args.putString("personalization_id", choice.optString("personalizationId"))
                // armIndex is -1 when the choice does not carry it.
                args.putInt("arm_index", choice.optInt("armIndex", -1))
                args.putString("group", choice.optString("group"))
                val logger = provider as AnalyticsLogger
                logger.logEvent("fp", "personalization_assignment", args)
                // A second event carries only the choice id, under the same "fp" origin.
                val b = Bundle()
                b.putString("_fpid", choiceId)
                logger.logEvent("fp", "_fpc", b)
            }
            10 -> {
                val holder = first as CallHolder
                val callback = second as Callback<Any?>
                val response = third as Response<Any?>
                val call = holder.delegate as ExecutorCall<Any?>
                // A call canceled before delivery reports an IOException("Canceled") to onFailure,
                // even though a response arrived.
                if (call.state.isCanceled()) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, response)
                }
            }
            else -> {
                // The holder's delegate is passed as the failed call, so the callback sees the
                // same call object that kind 10 uses.
                val holder = first as CallHolder
                val callback = second as Callback<Any?>
                val error = third as Throwable
                callback.onFailure(holder.delegate as ExecutorCall<Any?>, error)
            }
        }
    }
}
