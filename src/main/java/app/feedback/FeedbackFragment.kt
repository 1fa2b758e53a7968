/*
 * Shows a feedback screen with a star rating bar and a comment field, and sends both through
 * ProfileViewModel. onCreateView inflates the layout and builds the binding by hand, failing
 * loudly if a required view is missing. onViewCreated then configures the comment field, connects
 * RatingChangeListener to the rating field, and attaches a FeedbackClickListener to each button.
 * Results come back through two ResultObserver instances registered in observeViewModel. The
 * rating data used to look up the current module's screen name is read from a stored JSON
 * preference.
 */
package app.feedback

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.config.AppConfig
import app.config3.PreferenceHelper
import app.core.base.LazyProvider
import app.input.InputFieldController
import app.profile.viewmodel.ProfileViewModel
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.ui.util.hideKeyboard
import app.ui.util.installTouchHandler
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.intellismart.mgvcl.databinding.FragmentFeedbackBinding
import androidx.lifecycle.ViewModelProvider
import org.json.JSONObject
import app.ui.util.SessionManager

class FeedbackFragment : BaseFragment() {

    companion object {
        /**
         * A blank stored value yields an AppConfig over an empty JSON object. Otherwise the stored
         * text is parsed, and JSONObject throws if that text is malformed.
         */
        val appRatingData = LazyProvider {
            val savedValue = PreferenceHelper.getStringPreference("com.pelnelio.scm_mobile.APP_RATING_DATA")

            if (savedValue.isBlank())
                AppConfig(JSONObject())
            else
                AppConfig(JSONObject(savedValue))
        }
    }

    private var _binding: FragmentFeedbackBinding? = null
    private var commentField: InputFieldController? = null
    /**
     * Written by the type 1 button and read by ResultObserver to choose between finishing the
     * activity and showing the store dialog.
     */
    var submitted = false
    lateinit var profileViewModel: ProfileViewModel
    var profileKey = ""
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Whole stars only. It stays 0 until the user touches the rating bar, and submitRating rejects
     * a value of 0.
     */
    var rating = 0

    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithBack(LabelHelper.getResourceLabel(R.string.ML_LEAVE_FEED_BACK)).apply {
            elevation = 8.0f
        }
    }

    override fun observeViewModel() {
        AppUtils2.dismissProgress()
        // Type 0 handles a saved-rating result and type 1 handles error details.
        profileViewModel.ratingLiveData.observe(this, ResultObserver(this, 0))
        profileViewModel.liveData.observe(this, ResultObserver(this, 1))
    }

    override fun initViewModel() {
        profileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
    }

    fun submitRating() {
        // A rating of zero or less is refused with a snackbar and nothing is sent.
        if (rating <= 0) {
            commentField?.editText?.apply {
                hideKeyboard()
            }

            AppHelper2.showSimpleSnackbar(
                binding.container,
                LabelHelper.getResourceLabel(
                    R.string.ML_RATEAPP_RATEVALIDATION_MESSAGE
                )
            )
        } else {
            hideKeyboard()
            with(profileViewModel) {
                // Sends the rating as text along with the trimmed comment and the screen name of
                // the module given by the KEY_MODULE_ID argument. A missing argument becomes -1,
                // and an unknown module makes the !! throw.
                setAppRating(
                    profileKey,
                    rating.toString(),
                    commentField?.getRawText().trimOrEmpty(),
                    appRatingData.get().findModuleById(
                        arguments?.getInt("com.pelnelio.scm.KEY_MODULE_ID", -1) ?: -1
                    )!!.screenName
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_feedback, container, false)

        // Holds the id currently being looked up, so a failed lookup can name the missing view.
        var missingViewId: Int
        run {
            missingViewId = R.id.btnCancel
            // A null lookup leaves run early, which skips the return below and reaches the throw.
            val btnCancel = view.findViewById<SCMButton>(R.id.btnCancel) ?: return@run
            missingViewId = R.id.btnNext
            val btnNext = view.findViewById<SCMButton>(R.id.btnNext) ?: return@run
            // This cast throws if the inflated root is not a LinearLayout.
            val rootLayout = view as LinearLayout
            missingViewId = R.id.etComment
            val etComment = view.findViewById<ExSCMEditText>(R.id.etComment) ?: return@run
            missingViewId = R.id.ratingBar
            val ratingBar = view.findViewById<RatingBar>(R.id.ratingBar) ?: return@run
            _binding =
                FragmentFeedbackBinding(rootLayout, btnCancel, btnNext, rootLayout, etComment, ratingBar, 16)
            return binding.root
        }
        val missingId = view.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        with(binding) {
            ratingBar.contentDescription = getLocalizedString(R.string.ML_Rating_Bar)
        }

        val serviceAddress = SessionManager.getServiceAddress()

        // Falls back to an empty key when no service address is stored.
        profileKey = serviceAddress?.userID ?: ""

        commentField = InputFieldController(view.context, view.findViewById<View>(R.id.etComment)).apply {
            setInputType(9, 1)
            setMaxLength(500)
        }
        // The counter limit matches the 500-character maximum set on the field.
        commentField?.inputLayout?.counterMaxLength = 500
        commentField?.setHintResource(R.string.ML_Feedback_hint)
        commentField?.inputLayout?.isCounterEnabled = true
        commentField?.inputLayout?.setCounterTextColor(
            ColorStateList.valueOf(AppUtils2.getPrimaryColor(view.context))
        )
        commentField?.editText?.minLines = 4
        commentField?.editText?.maxLines = 6
        commentField?.editText?.installTouchHandler()

        with(binding) {
            ratingBar.onRatingBarChangeListener = RatingChangeListener(this@FeedbackFragment)
            // Cancel uses type 0, which submits the rating, and Next uses type 1, which saves an
            // empty rating.
            btnCancel.setOnClickListener(FeedbackClickListener(this@FeedbackFragment, 0))
            btnNext.setOnClickListener(FeedbackClickListener(this@FeedbackFragment, 1))
            // btnCancel receives the submit label, matching its type 0 listener.
            with(binding) {

                (btnCancel as SCMButton).text = getLocalizedString(R.string.ML_OTP_Btn_Submit)

                (btnNext as SCMButton).text = getLocalizedString(R.string.ML_RateAppMayBe)

                btnNext.setTextColor(Color.parseColor(UiHelper.getThemeColor()))
            }
        }
    }
}
