/*
 * Holds the views of one option row: the init block finds the image and title views in the
 * inflated row and wraps them with the root layout in an AnimationHolder kept as binding. If
 * either view is absent, init throws instead. The object that clickDelegate yields comes from
 * StyleSupplier, and the adapter uses it as the row background.
 */
package app.chooser2

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chooser.ui.StyleSupplier
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scmimageloadinglib.view.SCMImageView
import app.core.base.LazyProvider
import app.storage.ViewFinder
import animation.AnimationHolder

class EvOptionViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    val binding: AnimationHolder

    // Binds the option views and reports the first missing one by its resource name
    init {
        // missingId is moved forward before each lookup, so if that lookup fails the exception
        // names the view that was not found.
        var missingId = R.id.imgEVOption
        val imgEVOption = ViewFinder.findChildViewById<SCMImageView>(itemView, R.id.imgEVOption)
        var bound: AnimationHolder? = null
        if (imgEVOption != null) {
            // The cast throws ClassCastException unless the row layout's root view is a
            // ConstraintLayout.
            val rootLayout = itemView as ConstraintLayout
            missingId = R.id.tvEVOptionTitle
            val tvEVOptionTitle = ViewFinder.findChildViewById<SCMTextView>(itemView, R.id.tvEVOptionTitle)
            if (tvEVOptionTitle != null) {
                bound = AnimationHolder(rootLayout, imgEVOption, rootLayout, tvEVOptionTitle, 21)
            }
        }
        if (bound == null) {
            val resourceName = itemView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = bound
    }

    val clickDelegate: LazyProvider<Any?> = LazyProvider {
        StyleSupplier(1, this, itemView).invoke()
    }
}
