/*
 * Shows one saving tip passed in the fragment arguments under "data". onCreate reads the tip,
 * onCreateView inflates the layout and wraps its views in a SummaryScreenBinding, and
 * onViewCreated fills those views and reports the view to the ViewModel. The ViewModel's view,
 * like and add/delete results are observed through DemandResponseCallback in modes 0 to 2, and its
 * general live data through DispatchObserver. Like and remove requests go through handleAction and
 * submitEfficiency, which read efficiencyData and the signed-in service address. The binding
 * exists only between onCreateView and onDestroyView, so views may be touched only within that
 * span.
 */
package app.demandresponse

import android.widget.TextView
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import api.response.EfficiencyViewModel
import app.config3.PreferenceHelper
import app.efficiency.report.EfficiencyData2
import app.imageloading.loadImage
import app.layout.SummaryScreenBinding
import app.mediapicker.DispatchObserver
import payment.location.FunctionObserverAdapter
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.efficiency.model.ViewsData
import com.pelnelio.scmimageloadinglib.view.SCMImageView
import java.util.Locale

class EfficiencyDetailFragment : BaseFragment() {
    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithBack(
            title = getLocalizedString(R.string.ML_Programs_Navigation_Savings_Tips)
        )
    }

    override fun observeViewModel() {
        // Each observer is bound to this fragment's lifecycle, so it is removed once the fragment
        // is destroyed.
        viewModel.viewsData.observe(this, FunctionObserverAdapter(DemandResponseCallback(this, 0), 13))
        viewModel.likeData.observe(this, FunctionObserverAdapter(DemandResponseCallback(this, 1), 13))
        viewModel.addDeleteSavingTipsResult.observe(this, FunctionObserverAdapter(DemandResponseCallback(this, 2), 13))
        viewModel.liveData.observe(this, DispatchObserver(this, 22))
    }

    override fun initViewModel() {
        // Scoped to this fragment. viewModel is lateinit, so observeViewModel and the request
        // methods throw UninitializedPropertyAccessException if they run before this assignment.
        viewModel = ViewModelProvider(this)[EfficiencyViewModel::class.java]
    }

    companion object {
        /**
         * Tip id sent when efficiencyData or its id is missing.
         */
        const val INITIAL_STATE = 0
    }
    lateinit var viewModel: EfficiencyViewModel
    var efficiencyData: EfficiencyData2? = null
    var viewsData: ViewsData? = null

    /**
     * Sends an action for the current tip. With no service address, the account number and user id
     * go as empty strings, and a non-numeric id makes toInt() throw NumberFormatException.
     */
    fun submitEfficiency(action: String) {
        hideKeyboard()
        val accountNumber =
            SessionManager.getServiceAddress()?.defaultAccountNumber ?: ""
        val savingTipId = efficiencyData?.id?.toInt() ?: INITIAL_STATE
        val userId = SessionManager.getServiceAddress()?.userID ?: ""

        viewModel.likeSavingTip(
            savingTipId,
            accountNumber,
            action,
            userId
        )
    }

    /**
     * Actions other than the two listed are ignored. Liking sends the likeAction field, which is
     * empty unless assigned. Deleting passes the raw id string and falls back to "0".
     */
    fun handleAction(action: String) {
        when (action) {
            "LIKE_EFFICIENCY" -> submitEfficiency(likeAction)
            "AddDeleteSavingTips" -> viewModel.deleteSavingTip(efficiencyData?.id ?: "0")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The suppression is for the deprecated key-only getParcelable. efficiencyData stays null
        // when there are no arguments or no "data" entry.
        @Suppress("DEPRECATION")
        efficiencyData = arguments?.getParcelable("data")
    }

    var binding: SummaryScreenBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Views are looked up one by one and passed by position to SummaryScreenBinding, so the
        // argument order must match its constructor.
        val view = inflater.inflate(R.layout.enlist_detail_view, container, false)
        val bottomLayout = view.requireBoundView<LinearLayout>(R.id.bottomLayout)
        val btnLike = view.requireBoundView<IconTextView>(R.id.btnLike)
        val btnRemove = view.requireBoundView<SCMButton>(R.id.btnRemove)
        val contentLL = view.requireBoundView<LinearLayout>(R.id.contentLL)
        val description = view.requireBoundView<SCMTextView>(R.id.description)
        val detailImage = view.requireBoundView<SCMImageView>(R.id.detail_image)
        val enroll = view.requireBoundView<RelativeLayout>(R.id.enroll)
        val enrollCountTv = view.requireBoundView<SCMTextView>(R.id.enrollCountTv)
        val enrollTv = view.requireBoundView<SCMTextView>(R.id.enrollTv)
        val like = view.requireBoundView<RelativeLayout>(R.id.like)
        val likeCountTv = view.requireBoundView<SCMTextView>(R.id.likeCountTv)
        val likeTv = view.requireBoundView<SCMTextView>(R.id.likeTv)
        val savingCountTv = view.requireBoundView<SCMTextView>(R.id.savingCountTv)
        val savingsLl = view.requireBoundView<RelativeLayout>(R.id.savings_ll)
        val savingsTv = view.requireBoundView<SCMTextView>(R.id.savingsTv)
        val shareBtn = view.requireBoundView<IconTextView>(R.id.shareBtn)
        val title = view.requireBoundView<SCMTextView>(R.id.title)
        val viewLayout = view.requireBoundView<RelativeLayout>(R.id.view)
        val viewCountTv = view.requireBoundView<SCMTextView>(R.id.viewCountTv)
        val viewTv = view.requireBoundView<SCMTextView>(R.id.viewTv)
        // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        val root = view as RelativeLayout
        binding = SummaryScreenBinding(
            root, bottomLayout, btnLike, btnRemove,
            contentLL, description, detailImage, enroll, enrollCountTv,
            enrollTv, like, likeCountTv, likeTv, savingCountTv,
            savingsLl, savingsTv, shareBtn, title, viewLayout,
            viewCountTv, viewTv
        )
        return root
    }

    // Finds a required child view; a missing one fails with the name of its id.
    private inline fun <reified T : View> View.requireBoundView(id: Int): T =
        ViewFinder.findChildViewById(this, id) as T?
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))

    /**
     * Releasing the binding lets the old views be collected. Any binding!! access after this point
     * throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Action string sent for LIKE_EFFICIENCY; it is empty by default.
     */
    var likeAction: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // encKey and authToken read the same preference: ENC_KEY while a session is valid and
        // PRELOGIN_ENC_KEY otherwise, each defaulting to an empty string. encKey goes into the
        // image URL, and authToken is sent as the AUTH_TOKEN header.
        val encKey: String = if (SessionManager.isSessionValid()) {
            PreferenceHelper.getSecurePreference("ENC_KEY", "")
        } else {
            PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
        }
        val headers = HashMap<String, String>()
        val authToken = if (SessionManager.isSessionValid()) {
            PreferenceHelper.getSecurePreference("ENC_KEY", "")
        } else {
            PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
        }
        headers["AUTH_TOKEN"] = authToken
        val imagePath = efficiencyData?.imageName ?: ""
        val imageUrl =
            AppUtils.buildSecureImageUrl(imagePath, "Efficiency", encKey)
        // The image loads only while an activity is attached. A missing imageName builds the URL
        // from an empty path.
        activity?.let {
            Uri.parse(imageUrl).loadImage(
                headers,
                binding!!.chartPanel,
                R.drawable.placeholder
            )
        }

        // Non-null here because onCreateView has set the binding and onDestroyView has not yet
        // run.
        val viewBinding = binding!!
        (viewBinding.extraPanel as TextView).text = efficiencyData?.title

        // The description is parsed as HTML, and LinkMovementMethod makes its links tappable. A
        // null description renders as empty text.
        val spanned = Html.fromHtml(efficiencyData?.description ?: "", Html.FROM_HTML_MODE_LEGACY)
        viewBinding.valueText.text = spanned
        viewBinding.valueText.movementMethod = LinkMovementMethod.getInstance()

        // The three click targets share ActionClickListener3 and are told apart by modes 0, 1 and
        // 2.
        viewBinding.menuPanel.setOnClickListener(ActionClickListener3(this, 0))
        // The value is prefixed with AppUtils' currency format. For example, a format of "$" with
        // a value of 12 displays "$12".
        viewBinding.dataTable.text = "${AppUtils.getCurrencyFormat()}${efficiencyData?.value}"
        viewBinding.amountText.text = efficiencyData?.amount
        viewBinding.labelText.text = efficiencyData?.label
        (viewBinding.extraHolder as TextView).text = efficiencyData?.extra

        val stateChanged = ActionClickListener3(this, 1)
        viewBinding.helpIcon.setOnClickListener(stateChanged)

        val enterHandler = ActionClickListener3(this, 2)
        viewBinding.summaryText.setOnClickListener(enterHandler)

        // Accessibility labels are localized. The image label is lowercased with Locale.ROOT, so
        // the result does not depend on the device locale.
        viewBinding.chartPanel.contentDescription =
            getLocalizedString(R.string.ML_Image).lowercase(Locale.ROOT)
        viewBinding.helpIcon.contentDescription = getLocalizedString(R.string.ML_Like_Tip)
        // On the next line, Color.parseColor throws IllegalArgumentException if the configured
        // button colour string cannot be parsed.
        viewBinding.menuPanel.contentDescription = getLocalizedString(R.string.ML_Share_Tip)
        (viewBinding.menuPanel as TextView).setTextColor(Color.parseColor(UiHelper.getButtonColor()))

        hideKeyboard()

        // Records a view of this tip only when efficiencyData has an id. toInt() throws on a
        // non-numeric id.
        efficiencyData?.id?.let { id ->
            viewModel.viewSavingTip(
                id.toInt()
            )
        }

    }
}
