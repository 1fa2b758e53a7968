/*
 * Holds one option row. The constructor finds the row's required child views, packs them into a
 * FragmentBinding and shows either the checkbox or the radio button, depending on multi-choice.
 * The row background is built by StyleSupplier with kind 0 only when lazyBackground is first read.
 */
package app.chooser.ui

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import binding.FragmentBinding
import app.ui.util.show
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import androidx.viewbinding.ViewBindings

class OptionViewHolder(
    val context: Context,
    view: View,
    isMultiChoice: Boolean
) : RecyclerView.ViewHolder(view) {
    val binding: FragmentBinding
    /**
     * NONE means no locking, so the value should be read from one thread, normally the UI thread.
     */
    val lazyBackground =
        lazy(LazyThreadSafetyMode.NONE, StyleSupplier(0, this, view))

    init {
        val barrier =
            view.findViewByIdOrThrow<Barrier>(
                R.id.barrier3
            )
        val checkBox =
            view.findViewByIdOrThrow<AppCompatCheckBox>(
                R.id.chkOption
            )
        // The row's root must be a ConstraintLayout, or this cast throws.
        val parentView =
            (view as ConstraintLayout)
        val radioButton = view.findViewByIdOrThrow<AppCompatRadioButton>(R.id.rbOption)
        val titleView  =
            view.findViewByIdOrThrow<SCMTextView>(
                R.id.tvOptionTitle
            )

        // Arguments are positional, so their order must follow FragmentBinding's constructor.
        binding = FragmentBinding(
            parentView,
            barrier,
            checkBox,
            parentView,
            radioButton,
            titleView,
            23
        )
        // Only one of the two controls is made visible here; the other keeps the visibility it has
        // in the layout.
        if (isMultiChoice) {
            checkBox.show()
        } else {
            radioButton.show()
        }
    }

}

// Looks up a required child view and fails with its resource name when it is missing
private fun <T : View> View.findViewByIdOrThrow(id: Int): T {
    // Because the cast to T is unchecked, a view of the wrong type is not caught here and throws
    // ClassCastException where the caller stores the result.
    @Suppress("UNCHECKED_CAST")
    return ViewBindings.findChildViewById<View>(this, id) as T?
        ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))
}
