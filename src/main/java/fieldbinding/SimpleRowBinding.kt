package fieldbinding

import android.view.View
import androidx.viewbinding.ViewBindings
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView

/**
 * Views of a simple row. bind keeps the root of an included label/value row; bindLegalRow keeps
 * the legal link, the logout link and the version text of the menu's legal row.
 */
class SimpleRowBinding(
    val root: View,
    val firstLink: Any? = null,
    val secondLink: Any? = null,
    val versionText: Any? = null
) {
    companion object {
        @JvmStatic
        fun bind(view: View): SimpleRowBinding = SimpleRowBinding(view)

        @JvmStatic
        fun bindLegalRow(view: View): SimpleRowBinding {
            var missingId = R.id.tvLegal
            val tvLegal = ViewBindings.findChildViewById<SCMTextView>(view, R.id.tvLegal)
            if (tvLegal != null) {
                missingId = R.id.tvLogout
                val tvLogout = ViewBindings.findChildViewById<SCMTextView>(view, R.id.tvLogout)
                if (tvLogout != null) {
                    missingId = R.id.tvVersion
                    val tvVersion = ViewBindings.findChildViewById<SCMTextView>(view, R.id.tvVersion)
                    if (tvVersion != null) {
                        return SimpleRowBinding(view, tvLegal, tvLogout, tvVersion)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}
