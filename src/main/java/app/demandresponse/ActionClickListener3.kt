/*
 * Handles a click on EfficiencyDetailFragment, choosing the behaviour from the action code fixed
 * at construction. Code 0 shares the item's title and description as plain text. Code 1 toggles
 * the like state and submits it. Code 2 opens a confirmation dialog: its Cancel button dismisses
 * through DialogDismissClickListener with code 5, and its Yes button hands the owner, dialog and
 * item data to DispatchClickListener with code 6. Any other code ends the activity with a
 * "Deleted" result.
 */
package app.demandresponse

import android.app.Activity
import android.content.Intent
import android.view.View
import app.animation.AppDialog
import app.ui.DialogDismissClickListener
import app.ui.DispatchClickListener
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView

class ActionClickListener3(private val owner: EfficiencyDetailFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        var fragment = owner
        when (action) {
            0 -> {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                // If efficiencyData is null, Kotlin's nullable string concatenation yields the
                // text "null: null".
                intent.putExtra(Intent.EXTRA_TEXT, fragment.efficiencyData?.title + ": " + fragment.efficiencyData?.description)
                intent.type = "text/plain"
                fragment.startActivity(intent)
            }
            1 -> {
                // A stored like of true becomes "0", while false or a null viewsData becomes "1",
                // so each click flips the state.
                fragment.likeAction = if (fragment.viewsData?.isLike == true) "0" else "1"
                fragment.submitEfficiency(fragment.likeAction)
            }
            2 -> {
                val viewInterface =
                    fragment.layoutInflater.inflate(R.layout.enlist_item_delete_dialog, null)
                val alertDialog =
                    AppDialog(fragment.requireActivity(), R.style.NewDialog)
                val window = alertDialog.window
                // A transparent window background lets the inflated layout set the dialog's
                // visible shape.
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                alertDialog.setContentView(viewInterface)
                alertDialog.show()

                // The lookups run after setContentView, and the nullable types mean a missing
                // button simply gets no listener.
                val btnCancel = alertDialog.findViewById<SCMTextView?>(R.id.btnCancel)
                val btnYes = alertDialog.findViewById<SCMTextView?>(R.id.btnYes)
                btnCancel?.setOnClickListener(DialogDismissClickListener(alertDialog, 5))
                btnYes?.setOnClickListener(
                    DispatchClickListener(
                        owner,
                        alertDialog,
                        fragment.efficiencyData,
                        6
                    )
                )
            }
            else -> {
                val returnIntent = Intent()
                returnIntent.putExtra("Deleted", true)
                // If the fragment is detached, activity is null and neither the result nor finish
                // takes effect.
                fragment.activity?.setResult(Activity.RESULT_OK, returnIntent)
                fragment.activity?.finish()
            }
        }
    }
}
