/*
 * Runs one of four small UI tasks, picked by the integer kind, after casting target and argument
 * to the types that task needs. Kind 17 forwards a click, while kinds 18 and 19 fill a recycler
 * with pre-login modules sized to its inner width, one for a login activity and one for a guest
 * fragment. Every other kind resets a passcode view and attaches its listeners.
 */
package app.runnable

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.intellismart.mgvcl.databinding.LoginFormBinding
import com.pelnelio.scm.application.widget.passcodeview.PassCodeView
import com.pelnelio.scm.module.login.view.LoginActivity
import app.layout.RecyclerBinding
import app.faq.FaqItem
import app.faq2.ItemListPayload
import app.module.NotificationType
import app.login.GuestLoginFragment
import app.login.LoginBottomListAdapter
import app.passcode.PassCodeChangeHandler
import rowbinding.RowBinding
import app.ui.util.ModuleHelper
import registration.NavigationCallback
import registration.PassCodeListener

/**
 * Runs one of several small tasks, chosen by [kind], on [target] and [argument].
 */
class SwitchRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {
    /**
     * A null target or argument fails at the !! with a NullPointerException, and a mismatched type
     * fails at the cast.
     */
    override fun run() {
        // Any kind other than 17, 18 or 19 takes the passcode branch.
        when (kind) {
            17 -> {
                val clickListener = target as View.OnClickListener?
                val view = argument as View?
                clickListener!!.onClick(view)
            }
            18 -> {
                val binding = target as LoginFormBinding?
                val loginActivity = argument as LoginActivity?
                val recyclerView = binding!!.rcvBottomList
                // Usable width is width minus start and end padding, e.g. 1080 - (24 + 24) = 1032.
                // Before layout getWidth() is 0, so the result can be negative.
                val totalWidth: Int =
                    recyclerView.getWidth() - (recyclerView.getPaddingStart() + recyclerView.getPaddingEnd())
                // Each pre-login module is wrapped in NotificationType, and this one list is
                // shared by the adapter and its listener.
                val items = ModuleHelper.getPreLoginModules().mapTo(ArrayList<FaqItem>()) { NotificationType(it) }
                val adapter = LoginBottomListAdapter(loginActivity!!, items, totalWidth)
                recyclerView.setAdapter(adapter)
                // The trailing 1 marks the activity host, and kind 19 passes 2 for the fragment
                // host.
                adapter.listener = ItemListPayload(items, loginActivity, 1)
                val currentAdapter = recyclerView.getAdapter()
                // This rebinds the adapter that was just set.
                if (currentAdapter != null) currentAdapter.notifyDataSetChanged()
            }
            19 -> {
                val binding = target as RecyclerBinding?
                val guestLoginFragment = argument as GuestLoginFragment?
                val recyclerView: RecyclerView? = binding!!.recyclerView
                // The binding's recyclerView is nullable, so !! throws if it is absent.
                val totalWidth: Int =
                    recyclerView!!.getWidth() - (recyclerView.getPaddingStart() + recyclerView.getPaddingEnd())
                val items = ModuleHelper.getPreLoginModules().mapTo(ArrayList<FaqItem>()) { NotificationType(it) }
                // requireContext() throws if the fragment is not attached.
                val adapter = LoginBottomListAdapter(guestLoginFragment!!.requireContext(), items, totalWidth)
                recyclerView.setAdapter(adapter)
                adapter.listener = ItemListPayload(items, guestLoginFragment, 2)
                val currentAdapter = recyclerView.getAdapter()
                if (currentAdapter != null) currentAdapter.notifyDataSetChanged()
            }
            else -> {
                // Clears the view, takes focus, wires the entered-code listener around the
                // NavigationCallback plus a change handler, then requests layout.
                val binding = target as RowBinding?
                val passCodeListener = argument as NavigationCallback?
                (binding!!.unScheduledPassCodeView as PassCodeView).clearText()
                (binding.unScheduledPassCodeView as PassCodeView).requestEditFocus()
                (binding.unScheduledPassCodeView as PassCodeView).requestFocus()
                (binding.unScheduledPassCodeView as PassCodeView).passCodeEnteredListener = (
                    PassCodeListener(
                        passCodeListener
                    )
                )
                (binding.unScheduledPassCodeView as PassCodeView).passCodeChangeListener = (
                    PassCodeChangeHandler()
                )
                (binding.unScheduledPassCodeView as PassCodeView).requestLayout()
            }
        }
    }

}
