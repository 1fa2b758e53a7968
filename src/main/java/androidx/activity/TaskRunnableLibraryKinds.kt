/*
 * Runs one deferred action on target, with the action picked by opCode. Each branch casts target
 * to the type it needs, so a target of the wrong type fails with a ClassCastException. Op codes
 * without a branch, such as 3, 4 and 11, do nothing. Several branches check state when they run
 * rather than when they are posted, so the outcome follows the state at that moment.
 */
package androidx.activity

import android.content.SharedPreferences
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment as g0_2
import androidx.fragment.app.q1_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.braintreepayments.api.u_2
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.halilibo.bvpkotlin.BetterVideoPlayer
import auth.token.ScopedPresenter
import dispatch.DispatchRunnable
import executor.TaskExecutor
import app.calendar.UsageFilterBottomSheet
import java.util.ArrayDeque
import java.util.Arrays
import app.ui.listeners2.AnimatedItem
import app.ui.listeners2.DropdownController
import messaging.MessagingServiceHelper
import models.AddFamilyHolder
import app.player.GestureHandler
import tasks.TaskHolder
import app.db.wrapper.SharedBufferHolder

/**
 * Runs one of several posted tasks on [target], chosen by [opCode].
 */
class TaskRunnableLibraryKinds(val target: Any, val opCode: Int) : Runnable {

    override fun run() {
        when (opCode) {
            // Code 0 makes the activity rebuild its options menu.
            0 -> {
                (target as ComponentActivity).invalidateMenu()
            }
            1 -> {
                val holder = target as n_2
                val pending = holder.p
                // The held runnable runs once and p is then cleared, so a repeated run of this
                // task does nothing; if the runnable throws, p stays set.
                if (pending != null) {
                    pending.run()
                    holder.p = null
                }
            }
            2 -> {
                p_2.a(target as p_2)
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val list = target as ArrayList<View>
                q1_2.a(4, list)
            }
            6 -> {
                g0_2.H(target as g0_2)
            }
            7 -> {
                // Dispatches the pending pause and stop events.
                val owner = target as ProcessLifecycleOwner
                val registry: LifecycleRegistry = owner.registry
                // Pause is sent only when no activity is resumed, and stop only when none is
                // started and pause was already sent, so in this branch stop follows pause; for
                // example, started 1 and resumed 0 sends just ON_PAUSE.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            8 -> {
                val holder = target as SharedBufferHolder
                // The holder lock is taken before the state lock; pending is cleared, every flag
                // is reset to false and the state is marked dirty while both locks are held.
                synchronized(holder) {
                    holder.pending = false
                    val state = holder.state
                    synchronized(state) {
                        Arrays.fill(state.flags as BooleanArray, false)
                        state.dirty = true
                    }
                }
            }
            9 -> {
                val holder = target as TaskHolder
                // The work is not done on this thread: a DispatchRunnable of kind 8 over the same
                // holder is handed to the holder's executor.
                val runnable = DispatchRunnable(holder, 8)
                (holder.executor as TaskExecutor).execute(runnable)
            }
            10 -> {
                val manager = target as CarouselLayoutManager
                manager.t0()
            }
            13 -> {
                val autoSubmitSpinner = target as DropdownController
                autoSubmitSpinner.animateIcon(true)
            }
            14 -> {
                val item = target as AnimatedItem
                // The end icon's checked state and popupDirty both follow whether the dropdown
                // popup is showing when this runs, not when it was posted.
                val popupShowing = item.autoCompleteTextView.isPopupShowing
                item.setEndIconChecked(popupShowing)
                item.popupDirty = popupShowing
            }
            15 -> {
                (target as TextInputLayout).r.requestLayout()
            }
            18 -> {
                val helper = target as MessagingServiceHelper
                // Logs that the intent took too long, then finishes completion with null.
                Log.w("FirebaseMessaging", "Service took too long to process intent: ${helper.intent.action} Releasing WakeLock.")
                helper.completion.complete(null)
            }
            19 -> {
                val player = target as BetterVideoPlayer
                player.hideControls()
            }
            16 -> {
                val presenter = target as ScopedPresenter
                presenter.refresh(false)
            }
            20 -> {
                val handler = target as GestureHandler
                val operation = handler.player
                // Nothing happens while h0 is set. When d() is false, any earlier post of j0 is
                // removed before it is posted again, so only one delayed j0 is pending; with
                // hideControlsDuration 3000, j0 runs 3000 ms later, and a negative duration skips
                // the scheduling while g() still runs.
                if (!operation.h0) {
                    if (operation.d()) {
                        operation.c()
                    } else {
                        if (operation.hideControlsDuration >= 0) {
                            operation.Q?.removeCallbacks(operation.j0)
                            operation.Q?.postDelayed(operation.j0, operation.hideControlsDuration.toLong())
                        }
                        operation.g()
                    }
                }
            }
            17 -> {
                // Persists the queued entries as one delimited string.
                val store = target as u_2
                // The queue is locked while it is read, so its entries are written as one
                // consistent snapshot.
                synchronized(store.s as ArrayDeque<*>) {
                    val editor = (store.r as SharedPreferences).edit()
                    val queueName = store.p as String
                    val sb = StringBuilder()
                    // Each entry is followed by the separator q, including the last; entries a and
                    // b with separator "," give "a,b,".
                    for (item in store.s as ArrayDeque<*>) {
                        sb.append(item as String)
                        sb.append(store.q as String)
                    }
                    // commit writes synchronously while the lock is still held.
                    editor.putString(queueName, sb.toString()).commit()
                }
            }
            12 -> {
                val helper = target as AddFamilyHolder
                // settlingPosted is cleared first, before settling may be requested again.
                helper.settlingPosted = false
                val dragHelper = (helper.behavior as SideSheetBehavior<*>).i
                // While the drag helper still settles, settling continues toward targetState; once
                // it stops, x(targetState) is called only when the behavior's h is 2.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    helper.settleToState(helper.targetState)
                } else {
                    val behavior = helper.behavior as SideSheetBehavior<*>
                    if (behavior.h == 2) {
                        behavior.x(helper.targetState)
                    }
                }
            }
        }
    }
}
