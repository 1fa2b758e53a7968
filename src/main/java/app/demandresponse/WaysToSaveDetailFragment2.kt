/*
 * Shows the detail screen for one ways-to-save item (a saving tip, educational tip, rebate or
 * program) and lets the user add, enroll in, unenroll from or like it. onCreateView builds a
 * DetailScreenBinding by looking up every required child view, and onViewCreated reads the item
 * and label from the arguments, requests the item's efficiency details and sets texts, visibility,
 * colours, the image and click listeners from the item's category, status and the login state. The
 * enroll, like and unenroll actions send requests through the lateinit view model, and
 * observeViewModel subscribes five observers to its LiveData. onAttach and onDetach add and remove
 * one event listener on EventBus channel 11.
 */
package app.demandresponse

import app.ui.util.UiHelper
import app.api.ApiRequestSender.Companion.sendWithFiles
import android.content.Context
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
import androidx.constraintlayout.widget.Barrier
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.config3.PreferenceHelper
import app.efficiency.report.CampaignMapper
import app.config.ConfigReader
import app.layout.DetailScreenBinding
import app.resources.ResourceUtils
import app.ui.BaseFragment
import app.ui.DashboardEventHandler
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.SessionManager
import app.ui.util.hide
import app.ui.util.show
import api.response.EfficiencyViewModel
import androidx.lifecycle.ViewModelProvider
import navigation.BackPressHandler
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.efficiency.model.WaysToSaveData
import com.pelnelio.scmimageloadinglib.view.SCMImageView
import event.EventBus
import payment.location.FunctionObserverAdapter

class WaysToSaveDetailFragment2 : BaseFragment(), BackPressHandler {
    /**
     * Set only in onCreateView and cleared in onDestroyView, so the binding!! reads in
     * onViewCreated throw if they run outside that window.
     */
    var binding: DetailScreenBinding? = null
    private lateinit var viewModel: EfficiencyViewModel
    /**
     * Renames the JVM getter so that it does not clash with the explicit getWaysToSaveData()
     * function declared below. The item is assigned in onViewCreated, and every method that reads
     * it needs that to have run first.
     */
    @get:JvmName("waysToSaveDataValue")
    lateinit var waysToSaveData: WaysToSaveData

    /**
     * Stays empty until onViewCreated reads LABEL_TEXT, so a toolbar built earlier has an empty
     * title and trackScreenEvent maps it to an empty screen name.
     */
    private var labelText: String = ""
    /**
     * Never assigned in this class, so enrollWithAddress sends an empty program code unless a
     * caller sets this field beforehand.
     */
    var programCode: String = ""

    /**
     * Builds a back-style toolbar titled with labelText and adds a left arrow icon whose clicks go
     * to ActionClickListener2 with code 0, passing the localized go_back string along with it.
     */
    override fun getToolbarConfig(): ToolbarConfig? {
        val t = this.labelText
        val toolbar = createToolbarWithBack(t)
        val s = AppUtils.getStringResource(R.string.scm_arrow_left)
        val k = ActionClickListener2(this, 0)
        val c = AppUtils.getStringResource(R.string.go_back)
        toolbar.setLeftIcon(s, k, 1, c)

        return toolbar
    }
    /**
     * One instance is kept so that onDetach removes the same listener object that onAttach
     * registered; a new instance would leave the first one subscribed.
     */
    private val eventListener = DashboardEventHandler(this, 5)
    /**
     * Each LiveData gets an EfficiencyObserver whose index, 0 to 4, chooses its handling, wrapped
     * in a FunctionObserverAdapter. With the fragment as lifecycle owner, the observers are
     * dropped when the fragment is destroyed. The view model must already be created by
     * initViewModel, or the lateinit access throws.
     */
    override fun observeViewModel() {
        val a = EfficiencyObserver(this, 0)
        viewModel.viewsData.observe(this, FunctionObserverAdapter(a, 14)); val p = EfficiencyObserver(this, 1)
        viewModel.unenrollResult.observe(
            this, FunctionObserverAdapter(p, 14))

        val b = EfficiencyObserver(this, 2)
        viewModel.likeData.observe(
            this, FunctionObserverAdapter(b, 14))

        val c = EfficiencyObserver(this, 3)
        viewModel.addSavingTipResult.observe(
            this, FunctionObserverAdapter(c, 14))

        val c1 = EfficiencyObserver(this, 4)
        viewModel.liveData.observe(
            this, FunctionObserverAdapter(c1, 14))
    }
    /**
     * Scopes the EfficiencyViewModel to this fragment. It must run before observeViewModel,
     * loadDetails or any enroll, like or unenroll call touches viewModel.
     */
    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[EfficiencyViewModel::class.java]
    }

    /**
     * Sends the add-tip request for this item's promotion. The account number falls back to an
     * empty string when there is no service address, and the request is still sent.
     */
    fun enrollProgram() {
        hideKeyboard()
        val sa = SessionManager.getServiceAddress()
        val s = sa?.defaultAccountNumber ?: ""
        val p = getWaysToSaveData().promotionId
        viewModel.addSavingTip(s, p)
    }

    /**
     * Sends the like request. The argument order is promotion id, account number, programCode,
     * user id, which differs from addSavingTip's account-then-promotion order. Missing account or
     * user ids become empty strings.
     */
    fun enrollWithAddress() {
        hideKeyboard()
        val sa = SessionManager.getServiceAddress()
        val s = sa?.defaultAccountNumber ?: ""
        val p = getWaysToSaveData().promotionId
        val p2 = programCode
        val sa2 = SessionManager.getServiceAddress()
        val u = sa2?.userID ?: ""
        viewModel.likeSavingTip(p, s, p2, u)
    }

    // The retries of a failed like and of a failed add-tip request send them again.
    fun likeProgram() = enrollWithAddress()

    /**
     * Retries of a failed add-tip request simply send it again through enrollProgram.
     */
    fun addSavingTip() = enrollProgram()

    /**
     * Reports an analytics event under "Ways to Save", with the screen name derived from the label
     * passed in the arguments, plus the given action and label.
     */
    fun trackScreenEvent(a: String, l: String) {
        val ltxt = labelText
        // Compares labelText with the localized navigation titles. For example, a label equal to
        // the localized Rebates title gives "Rebate - Detailed View", and a label matching none of
        // them gives an empty screen name.
        val scn = when {
            ltxt == getLocalizedString(R.string.ML_Programs_Navigation_Rebates) -> "Rebate - Detailed View"
            ltxt == getLocalizedString(R.string.ML_Programs_Navigation_Savings_Tips) -> "Saving Tips - Detailed View"
            ltxt == getLocalizedString(R.string.ML_Programs_Navigation_Educational_Tips) -> "Educational Tips - Detailed View"
            ltxt == getLocalizedString(R.string.ML_Programs) -> "Programs - Detailed View"
            else -> ""
        }
        trackUserBehaviour(
            "Ways to Save",
            scn,
            a,
            l
        )
    }

    /**
     * Builds a PromotionId, AccountNumber and UserId map and posts it straight through the
     * repository, bypassing the view model's own request methods. Missing account or user values
     * are sent as empty strings.
     */
    fun unenrollProgram() {
        hideKeyboard()
        val sa = SessionManager.getServiceAddress()
        val s = sa?.defaultAccountNumber ?: ""
        val p = getWaysToSaveData().promotionId
        val sa2 = SessionManager.getServiceAddress()
        val u = sa2?.userID ?: ""
        val api = viewModel.getRepository()
        val params = HashMap<String, Any>()
        params["PromotionId"] = p
        params["AccountNumber"] = s
        params["UserId"] = u
        // The request is tagged "UNENROLL_EFFICIENCY", and that tag goes along with the parameters
        // to sendWithFiles.
        api.sendWithFiles(
            "https://api.utility.example/API/DR/UnEnrollProgram",
            "UNENROLL_EFFICIENCY",
            params
        )
    }

    /**
     * Tracks a back click tailored to the item's category. Only ids "1" through "4" send an event;
     * for example, "3" reports returning to the rebate landing screen, and any other id sends
     * nothing.
     */
    fun handleBackNavigation() {
        val cat = getWaysToSaveData().categoryId
        when (cat) {
            "1" -> trackScreenEvent("Click_BackToSavingTipsText_OpenSavingTipsLandingScreen", "WAY_01_01_21")
            "2" -> trackScreenEvent("Click_BackToEducationalTipsText_OpenEducationalTipsLandingScreen", "WAY_01_01_26")
            "3" -> trackScreenEvent("Click_BackToRebatesText_OpenRebateLandingScreen", "WAY_01_01_06")
            "4" -> trackScreenEvent("Click_BackToProgramsText_OpenProgramsLandingScreen", "WAY_01_01_13")
        }
    }


    companion object {
        @JvmField
        val mapper = CampaignMapper(4, 0)

        /**
         * Returns a fixed string equal to this class's simple name.
         */
        fun injectTag() = "WaysToSaveDetailFragment2"
    }


    /**
     * Subscribes eventListener to EventBus channel 11 for as long as the fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.observe(
            11, this, eventListener
        )
    }

    /**
     * Inflates the layout without attaching it to the container, then builds the binding from the
     * views found inside it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.waystosave_detail_fragment, container, false)
        // Id of the view currently looked up, reported if it is missing
        var missingId = R.id.bottomLayout
        // Each lookup records its id in missingId before searching, and on a null result it leaves
        // the run block early. The code after the block therefore names the first view that was
        // not found. A view of the wrong type throws ClassCastException from the cast instead.
        run {
            val bottomLayout = ViewBindings.findChildViewById<View>(rootView, R.id.bottomLayout) as LinearLayout? ?: return@run
            missingId = R.id.btnEnroll
            val btnEnroll = ViewBindings.findChildViewById<View>(rootView, R.id.btnEnroll) as SCMButton? ?: return@run
            missingId = R.id.contentLL
            val contentLL = ViewBindings.findChildViewById<View>(rootView, R.id.contentLL) as LinearLayout? ?: return@run
            missingId = R.id.description
            val description = ViewBindings.findChildViewById<View>(rootView, R.id.description) as SCMTextView? ?: return@run
            missingId = R.id.detail_image
            val detailImage = ViewBindings.findChildViewById<View>(rootView, R.id.detail_image) as SCMImageView? ?: return@run
            missingId = R.id.enroll
            val enroll = ViewBindings.findChildViewById<View>(rootView, R.id.enroll) as RelativeLayout? ?: return@run
            missingId = R.id.enrollCountTv
            val enrollCountTv = ViewBindings.findChildViewById<View>(rootView, R.id.enrollCountTv) as SCMTextView? ?: return@run
            missingId = R.id.enrollTv
            val enrollTv = ViewBindings.findChildViewById<View>(rootView, R.id.enrollTv) as SCMTextView? ?: return@run
            missingId = R.id.likeBtn
            val likeBtn = ViewBindings.findChildViewById<View>(rootView, R.id.likeBtn) as IconTextView? ?: return@run
            missingId = R.id.likeCountTv
            val likeCountTv = ViewBindings.findChildViewById<View>(rootView, R.id.likeCountTv) as SCMTextView? ?: return@run
            missingId = R.id.likeTv
            val likeTv = ViewBindings.findChildViewById<View>(rootView, R.id.likeTv) as SCMTextView? ?: return@run
            missingId = R.id.llPreLoginInfo
            val llPreLoginInfo = ViewBindings.findChildViewById<View>(rootView, R.id.llPreLoginInfo) as LinearLayout? ?: return@run
            missingId = R.id.rlLike
            val rlLike = ViewBindings.findChildViewById<View>(rootView, R.id.rlLike) as RelativeLayout? ?: return@run
            missingId = R.id.savingCountTv
            val savingCountTv = ViewBindings.findChildViewById<View>(rootView, R.id.savingCountTv) as SCMTextView? ?: return@run
            missingId = R.id.savings_ll
            val savingsLl = ViewBindings.findChildViewById<View>(rootView, R.id.savings_ll) as RelativeLayout? ?: return@run
            missingId = R.id.savingsTv
            val savingsTv = ViewBindings.findChildViewById<View>(rootView, R.id.savingsTv) as SCMTextView? ?: return@run
            missingId = R.id.shareBtn
            val shareBtn = ViewBindings.findChildViewById<View>(rootView, R.id.shareBtn) as IconTextView? ?: return@run
            missingId = R.id.title
            val title = ViewBindings.findChildViewById<View>(rootView, R.id.title) as SCMTextView? ?: return@run
            missingId = R.id.titleBarrier
            // The barrier is only checked for presence and is not kept, because the binding
            // constructor takes no barrier.
            ViewBindings.findChildViewById<View>(rootView, R.id.titleBarrier) as Barrier? ?: return@run
            missingId = R.id.tvPreLoginInfo
            val tvPreLoginInfo = ViewBindings.findChildViewById<View>(rootView, R.id.tvPreLoginInfo) as SCMTextView? ?: return@run
            missingId = R.id.view
            val viewLayout = ViewBindings.findChildViewById<View>(rootView, R.id.view) as RelativeLayout? ?: return@run
            missingId = R.id.viewCountTv
            val viewCountTv = ViewBindings.findChildViewById<View>(rootView, R.id.viewCountTv) as SCMTextView? ?: return@run
            missingId = R.id.viewTv
            val viewTv = ViewBindings.findChildViewById<View>(rootView, R.id.viewTv) as SCMTextView? ?: return@run
            // The layout's root view must be a RelativeLayout; it becomes both the binding root
            // and the returned view.
            val relativeLayout = rootView as RelativeLayout
            binding = DetailScreenBinding(
                relativeLayout,
                bottomLayout,
                btnEnroll,
                contentLL,
                description,
                detailImage,
                enroll,
                enrollCountTv,
                enrollTv,
                likeBtn,
                likeCountTv,
                likeTv,
                llPreLoginInfo,
                rlLike,
                savingCountTv,
                savingsLl,
                savingsTv,
                shareBtn,
                title,
                tvPreLoginInfo,
                viewLayout,
                viewCountTv,
                viewTv
            )
            return relativeLayout
        }
        // Reached only when a lookup failed. getResourceName gives the "package:id/name" form, so
        // a missing enrollTv yields a message ending in "id/enrollTv".
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Drops the binding so it does not keep the destroyed view hierarchy alive; the next
     * onCreateView builds a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Removes the same listener instance that onAttach registered on channel 11.
     */
    override fun onDetach() {
        super.onDetach()
        EventBus.removeObserver(
            11, eventListener
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val detailBinding = binding!!
        detailBinding.ivSendEmail.setContentDescription(getLocalizedString(R.string.ML_Ways_to_save_image))
        // Both argument casts are to non-null types, so a missing bundle or an absent key throws
        // here instead of continuing with null.
        waysToSaveData =
            arguments?.getSerializable("WAYS_TO_SAVE_DATA") as WaysToSaveData
        labelText = arguments?.getSerializable("LABEL_TEXT") as String

        // External items open their link in a browser, but the detail screen is still populated
        // below.
        if (getWaysToSaveData().isExternal) {
            UiHelper.openUrl(requireContext(), getWaysToSaveData().externalLink)
        }

        // Requests the efficiency details for this promotion. Nothing here waits for the reply;
        // the rest of this method renders from the argument data.
        loadDetails()
        val screenBinding = binding!!
        // Tip category "2" never shows the action button. Only the later programStatus branch can
        // show it again, and that branch shows it only for category "4".
        if (getWaysToSaveData().categoryId == "2") {
            screenBinding.btEmailUs.visibility =
                View.GONE
        }

        // The pre-login view shows a category-specific disclaimer for "1", "3" and "4" and hides
        // it for all other categories. It also hides the like, action and read-more controls.
        if (!SessionManager.isSessionValid()) {
            val preLoginBinding = binding!!
            val cat = getWaysToSaveData().categoryId
            when (cat) {
                "1" -> {
                    show(preLoginBinding.rrDate)
                    (preLoginBinding.rrType as SCMTextView).text =
                        getLocalizedString(R.string.ML_PreLogin_EnergyEfficiency_Savings_Disclaimer)
                }

                "3" -> {
                    show(preLoginBinding.rrDate)
                    (preLoginBinding.rrType as SCMTextView).text =
                        getLocalizedString(R.string.ML_PreLogin_EnergyEfficiency_Rebates_Disclaimer)
                }

                "4" -> {
                    show(preLoginBinding.rrDate)
                    (preLoginBinding.rrType as SCMTextView).text = getLocalizedString(R.string.ML_Msg_PreLoginProgramdisclaimer)
                }

                else -> {
                    hide(preLoginBinding.rrDate)
                }
            }
            preLoginBinding.rrTitle.visibility =
                View.GONE
            preLoginBinding.rrCall.visibility =
                View.GONE
            preLoginBinding.btEmailUs.visibility =
                View.GONE
            preLoginBinding.rrReadMore.visibility =
                View.GONE

            // The rrStatus check further down runs for every session and decides the final
            // visibility. For example, a savingValue of "0" shown here is hidden again there.
            if (getWaysToSaveData().savingValue.isEmpty()) {
                preLoginBinding.rrStatus.visibility =
                    View.GONE
            } else {
                preLoginBinding.rrStatus.visibility =
                    View.VISIBLE
                (preLoginBinding.rrTime as SCMTextView).text =
                    AppUtils.getCurrencyFormat() + getWaysToSaveData().savingValue
            }
        } else {
            if (getWaysToSaveData().categoryId == "2") screenBinding.rrReadMore.visibility = View.GONE
        }
        // rrDivider is shown exactly when isHiddenItem returns true for "WaysToSave.Like"; rrCall
        // below additionally requires a valid session.
        if (ResourceUtils.isHiddenItem("WaysToSave.Like")) {
            show(screenBinding.rrDivider)
        } else {
            hide(screenBinding.rrDivider)
        }

        if (SessionManager.isSessionValid() && ResourceUtils.isHiddenItem("WaysToSave.Like")) {
            show(screenBinding.rrCall)
        } else {
            hide(screenBinding.rrCall)
        }

        val contentBinding = binding!!
        (contentBinding.rrTitleDivider as SCMTextView).text = getWaysToSaveData().topic
        // The description is parsed as HTML, and LinkMovementMethod makes the links in it
        // clickable.
        val htmlText = Html.fromHtml(getWaysToSaveData().descriptionM, Html.FROM_HTML_MODE_LEGACY)
        contentBinding.tvEmail.text = htmlText
        contentBinding.tvEmail.movementMethod = LinkMovementMethod.getInstance()
        (contentBinding.tetContent as SCMTextView).text = getWaysToSaveData().views
        (contentBinding.rrCallDivider as SCMTextView).text = getWaysToSaveData().likeCount
        (contentBinding.rrDescription as SCMTextView).text = getWaysToSaveData().addedCount

        // Savings are hidden when the value is empty or "0", or for categories "4" and "2".
        // Otherwise the currency format is prefixed: for example, value "25" in category "3" shows
        // the currency followed by "25".
        if (getWaysToSaveData().savingValue.isEmpty() || getWaysToSaveData().savingValue == "0" || getWaysToSaveData().categoryId == "4" || getWaysToSaveData().categoryId == "2") {
            contentBinding.rrStatus.visibility = View.GONE
        } else {
            contentBinding.rrStatus.visibility = View.VISIBLE
            (contentBinding.rrTime as SCMTextView).text =
                AppUtils.getCurrencyFormat() + getWaysToSaveData().savingValue
        }

        // A programStatus of "1" marks the item as already added or enrolled. Tips (category "1")
        // get a disabled "added" label, and other categories get an enabled unenroll label.
        if (getWaysToSaveData().programStatus == "1") {
            if (getWaysToSaveData().categoryId == "1") {
                (contentBinding.btEmailUs as SCMButton).text = getLocalizedString(R.string.ML_TIP_ADDED)
                contentBinding.btEmailUs.isEnabled = false
            } else {
                (contentBinding.btEmailUs as SCMButton).text = getLocalizedString(R.string.ML_Msg_UnEnroll)
                contentBinding.btEmailUs.isEnabled = true
                // For already-enrolled items that are not tips, the button stays visible only for
                // demand-response programs in category "4".
                if (getWaysToSaveData().categoryId == "4" && getWaysToSaveData().isDRProgram && getWaysToSaveData().programStatus == "1"
                ) {
                    show(contentBinding.btEmailUs)
                } else {
                    hide(contentBinding.btEmailUs)
                }
            }
        } else {
            // For items not yet added, tips get the add-tip label and every other category gets
            // the enroll label.
            if (getWaysToSaveData().categoryId == "1") {
                (contentBinding.btEmailUs as SCMButton).text = getLocalizedString(R.string.ML_SvngTips_Button_AddTip)
            } else {
                (contentBinding.btEmailUs as SCMButton).text = getLocalizedString(R.string.ML_Enroll)
            }
        }

        // A liked item uses the configured button colour, which Color.parseColor must be able to
        // parse. Otherwise the grey is applied only while an activity is available.
        if (getWaysToSaveData().promotionLike == "1") {
            contentBinding.rrCall.setTextColor(Color.parseColor(UiHelper.getButtonColor()))
        } else {
            val themedContext = getActivity()
            if (themedContext != null) {
                val greyColor = ContextCompat.getColor(themedContext, R.color.md_grey_400)
                contentBinding.rrCall.setTextColor(greyColor)
            }
        }

        // Logged-in users use the ENC_KEY preference and pre-login users use PRELOGIN_ENC_KEY,
        // with an empty default. The same choice is made again for the header below.
        val auth_token = if (SessionManager.isSessionValid()) PreferenceHelper.getSecurePreference(
            "ENC_KEY",
            ""
        ) else PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
        val headerMap = HashMap<String, String>()
        headerMap["AUTH_TOKEN"] =
            if (SessionManager.isSessionValid()) PreferenceHelper.getSecurePreference(
                "ENC_KEY",
                ""
            ) else PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
        // Fails fast if the fragment is no longer attached to an activity
        requireActivity()
        // The token goes both into the secure image URL under the "Efficiency" type and into the
        // AUTH_TOKEN header passed to the loader.
        val encoded = Uri.parse(
            AppUtils.buildSecureImageUrl(
                getWaysToSaveData().imageURL,
                "Efficiency",
                auth_token
            )
        )
        val imageBinding = binding!!
        ConfigReader.loadImage(
            encoded,
            headerMap,
            imageBinding.ivSendEmail as SCMImageView,
            2131231448
        )

        (contentBinding.rrTitle as IconTextView).setTextColor(Color.parseColor(UiHelper.getButtonColor()))

        val clickBinding = binding!!
        // The action button and the like view both use EnrollClickListener, built with the binding
        // and the fragment given in opposite orders.
        clickBinding.btEmailUs.setOnClickListener(EnrollClickListener(clickBinding, this))
        clickBinding.rrCall.setOnClickListener(
            EnrollClickListener(
                this@WaysToSaveDetailFragment2,
                clickBinding
            )
        )
        // The title view uses the same listener class as the toolbar's back icon, but with code 1
        // instead of 0.
        clickBinding.rrTitle.setOnClickListener(ActionClickListener2(this, 1))
    }

    /**
     * Hides the keyboard and asks the view model for this promotion's details; nothing here
     * updates the views directly.
     */
    fun loadDetails() {
        hideKeyboard()
        viewModel.getEnergyEfficiency(getWaysToSaveData().promotionId)
    }

    /**
     * Throws if called before onViewCreated has assigned waysToSaveData.
     */
    fun getWaysToSaveData(): WaysToSaveData = waysToSaveData

    /**
     * Always returns false; sending the category-specific back event is its only effect here.
     */
    override fun onBackPressed(): Boolean {
        handleBackNavigation()
        return false
    }

}
