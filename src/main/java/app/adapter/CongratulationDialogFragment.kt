/*
 * Shows a congratulation dialog that greets the user by name and offers done, Facebook and Twitter
 * actions. onCreateView inflates the layout and gathers every child view into a
 * FragmentGuestUserBinding; onViewCreated then reads that binding to fill the greeting and attach
 * a ShareClickListener to each action, so it depends on onCreateView having succeeded.
 */
package app.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import app.listener.FragmentGuestUserBinding
import app.cache.sync.LabelHelper

class CongratulationDialogFragment():DialogFragment() {
    /**
     * The name goes into the arguments Bundle rather than a field so the framework can restore it
     * when it recreates the fragment through the no-argument constructor.
     */
    constructor(userName: String?) : this() { arguments = Bundle().apply { putString("userName", userName) } }
    private val userName: String? get() = arguments?.getString("userName")
    /**
     * Assigned only on the success path of onCreateView; onViewCreated reads it without a check.
     */
    private lateinit var binding:FragmentGuestUserBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dr_congratulation_dialog, null, false)
        // Every child view is required; the first missing one is reported by its resource name
        var id = R.id.doneBtn
        val doneBtn = ViewBindings.findChildViewById<SCMButton>(view, id)
        if (doneBtn != null) {
            id = R.id.imgFBIcon
            val imgFBIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (imgFBIcon != null) {
                id = R.id.imgTwitter
                val imgTwitter = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (imgTwitter != null) {
                    id = R.id.rlFacebook
                    val rlFacebook = ViewBindings.findChildViewById<RelativeLayout>(view, id)
                    if (rlFacebook != null) {
                        id = R.id.rltwitter
                        val rlTwitter = ViewBindings.findChildViewById<RelativeLayout>(view, id)
                        if (rlTwitter != null) {
                            id = R.id.txtWelcome
                            val txtWelcome = ViewBindings.findChildViewById<SCMTextView>(view, id)
                            if (txtWelcome != null) {
                                // The layout's root must be a CardView; any other root fails this
                                // cast.
                                binding = FragmentGuestUserBinding(
                                    view as CardView,
                                    doneBtn,
                                    imgFBIcon,
                                    imgTwitter,
                                    rlFacebook,
                                    rlTwitter,
                                    txtWelcome
                                )
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id still holds that lookup's id, e.g. a
        // missing imgTwitter is reported by its own resource name even though doneBtn and
        // imgFBIcon were found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.let {
            // Type 0 only dismisses, 1 opens the Facebook link and 2 the Twitter link; see
            // ShareClickListener.
            it.doneBtn.setOnClickListener(
                ShareClickListener(
                this,
                0
            ))
            // Replacement is case-sensitive and covers every "[X]"; with a label "Welcome [X]!"
            // and a null userName the text becomes "Welcome !".
            it.txtWelcome.text = LabelHelper.getResourceLabel(
                    R.string.ML_DR_Dialog_Congratulation

            ).replace("[X]", userName ?: "", false)
            it.rlFacebook.setOnClickListener(
                ShareClickListener(
                this,
                1
            ))
            it.rlTwitter.setOnClickListener(
                ShareClickListener(
                this,
                2
            ))
        }
    }
}
