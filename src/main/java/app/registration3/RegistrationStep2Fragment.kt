/*
 * Shows the second registration step: inflates its layout, binds six required views into a
 * ViewSwitcherBinding and then sets up the text fields. onCreateView must succeed before
 * onViewCreated, which dereferences binding with !!, and onDestroyView clears it again, so binding
 * is non-null only between those calls. Five bound text fields each get an InputFieldController
 * with an input type, and the first is kept as validator so its field can take input and
 * accessibility focus.
 */
package app.registration3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.input.InputFieldController
import app.layout.ViewSwitcherBinding
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import app.storage.ViewFinder

class RegistrationStep2Fragment : BaseFragment() {

    /**
     * Holds views only for the life of the view hierarchy and is dropped in onDestroyView so
     * destroyed views are not kept reachable.
     */
    private var binding: ViewSwitcherBinding? = null

    /**
     * Controller for detailHolder, the field focused once the view is created; the other four
     * controllers are not stored in any field.
     */
    private var validator: InputFieldController? = null

    /**
     * The title comes from a localized string resource, and the toolbar is built by
     * createToolbarWithRequired with this fragment.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithRequired(
            this,
            getLocalizedString(R.string.ML_BILLDASHBOARD_Navigation_SignUp)
        )
    }

    fun onInitialize() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.registration_step2_fragment, container, false)
        // Id reported when a required view is missing from the layout
        var missingId = R.id.btnSignUp
        // Lookups run in a fixed order and stop at the first null result; missingId is advanced
        // before each lookup, so it always names the view currently being searched for.
        val btnSignUp = ViewFinder.findChildViewById<View>(view, R.id.btnSignUp) as SCMButton?
        if (btnSignUp != null) {
            missingId = R.id.eltConfirmPassword
            val eltConfirmPassword = ViewFinder.findChildViewById<View>(view, R.id.eltConfirmPassword) as ExSCMEditText?
            if (eltConfirmPassword != null) {
                // Example: if eltEmail is absent, missingId is R.id.eltEmail at this point, the
                // nested ifs all fall through and the exception reports that id's resource name.
                missingId = R.id.eltEmail
                val eltEmail = ViewFinder.findChildViewById<View>(view, R.id.eltEmail) as ExSCMEditText?
                if (eltEmail != null) {
                    missingId = R.id.eltFirstName
                    val eltFirstName = ViewFinder.findChildViewById<View>(view, R.id.eltFirstName) as ExSCMEditText?
                    if (eltFirstName != null) {
                        missingId = R.id.eltLastName
                        val eltLastName = ViewFinder.findChildViewById<View>(view, R.id.eltLastName) as ExSCMEditText?
                        if (eltLastName != null) {
                            missingId = R.id.eltPassword
                            val eltPassword = ViewFinder.findChildViewById<View>(view, R.id.eltPassword) as ExSCMEditText?
                            if (eltPassword != null) {
                                // The root is cast to CoordinatorLayout, so a layout with another
                                // root type fails here with a ClassCastException instead of the
                                // missing-view message; the views are passed in lookup order along
                                // with the constant 8.
                                binding = ViewSwitcherBinding(
                                    view as CoordinatorLayout,
                                    btnSignUp,
                                    eltConfirmPassword,
                                    eltEmail,
                                    eltFirstName,
                                    eltLastName,
                                    eltPassword,
                                    8
                                )
                                return binding!!.rootLayout
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun onReset() {}

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any access through binding!! throws until onCreateView runs again.
        binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This local shadows the property and throws NullPointerException if onCreateView did not
        // set binding.
        val binding = binding!!

        validator = InputFieldController(requireActivity(), binding.detailHolder as ExSCMEditText).apply {
            setInputType(1, 1)
        }

        // Created only for the setInputType call; the instance is not kept.
        InputFieldController(requireActivity(), binding.lastItem as ExSCMEditText).setInputType(
            1,
            1
        )

        InputFieldController(requireActivity(), binding.extraView as ExSCMEditText).setInputType(
            1,
            1
        )

        // The last two fields use input type 5 instead of 1, with the same second argument.
        InputFieldController(requireActivity(), binding.filterGroup as ExSCMEditText).setInputType(
            5,
            1
        )

        InputFieldController(requireActivity(), binding.iconView as ExSCMEditText).setInputType(
            5,
            1
        )

        // Input focus moves first, then accessibility focus is sent to the same edit text.
        validator?.editText?.requestFocus()

        AppUtils.sendAccessibilityFocus(validator?.editText)


    }

    companion object {
        /**
         * Constant equal to the class's simple name.
         */
        fun fragmentTag(): String = "RegistrationStep2Fragment"
    }
}
