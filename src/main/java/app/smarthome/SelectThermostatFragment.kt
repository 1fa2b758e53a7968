/*
 * Shows setup steps for linking a Nest, Honeywell or ecobee thermostat and sends the server
 * requests that go with them. onCreateView builds the view binding by hand. onViewCreated then
 * reads the chosen thermostat's JSON from the arguments, wires Next and Cancel, sets up the PIN
 * field and sends the GET_THERMOSTAT_URL request. Replies come back through LiveData observed in
 * observeViewModel and are passed to ThermostatLambda or ResponseObserver. updateInstructions
 * fills the image, learn-more link and numbered steps by brand, testing Nest before Honeywell and
 * using ecobee for any other name; binding is usable only between onCreateView and onDestroyView.
 */
package app.smarthome

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.LinearLayout
import android.widget.ScrollView
import app.cache.sync.LabelHelper
import androidx.core.content.ContextCompat
import app.events.CallbackObserver
import app.input.InputFieldController
import app.layout.SelectThermostatBinding
import login.help.ResponseObserver
import app.smarthome2.SmartHomeViewModel
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.makeClickableSpan
import app.ui.util.show
import app.validation.rules.TypedValidationRule
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scmimageloadinglib.view.SCMImageView
import androidx.lifecycle.ViewModelProvider
import org.json.JSONObject
import password.FormValidator

class SelectThermostatFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through !!, so touching it
     * outside that window throws.
     */
    @JvmField
    var binding: SelectThermostatBinding? = null
    /**
     * Wraps the authorizationPin field; made in onViewCreated with the PIN rule, and switched to
     * the token hint and rule by the Honeywell branch of updateInstructions.
     */
    @JvmField
    var pinValidator: InputFieldController? = null
    @JvmField
    var viewModel: SmartHomeViewModel? = null
    /**
     * JSON text from the fragment arguments; only its deviceName is read, by substring match on
     * the brand. It is parsed again on each use, and text that is not JSON makes the JSONObject
     * constructor throw.
     */
    @JvmField
    var selectedThermostat: String? = null
    /**
     * Empty until assigned elsewhere; used as the href of the learn-more link, so an empty value
     * yields an anchor with an empty href.
     */
    @JvmField
    var honeywellUrl = ""
    @JvmField
    var nestUrl = ""
    @JvmField
    var ecobeeUrl = ""

    /**
     * Runs after onCreateView, so binding is already set here; the arguments are read first
     * because the Next listener and later toolbar and instruction code parse selectedThermostat.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            selectedThermostat = it.getString("SELECTED_THERMOSTATE_KEY")
        }
        binding!!.apply {
            btnAddThermostat.text = LabelHelper.requireLabel(R.string.ML_Notification_div_Next)
            // Next sends Honeywell's authorization token as the Code once its rule passes; for the
            // other brands it goes back, as Cancel does.
            btnAddThermostat.setOnClickListener { 
                // deviceName is read when the click happens, not when the listener is set. With
                // Honeywell, a new FormValidator is built on each click and checks the fields
                // handed to setFields, and the listener fires only if they pass.
                if (JSONObject(selectedThermostat).optString("deviceName").contains("Honeywell")) FormValidator(context).apply {
                    // The field text may be null, in which case the request carries a null Code.
                    validationListener = { fetchHoneywellToken(pinValidator?.getInputText()) }
                    setFields(pinValidator!!.validationManager)
                } else requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            btnThermostatCancel.setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            // With no context attached, pinValidator stays null, and the !! in the Next listener
            // throws on a Honeywell click.
            context?.let { ctx ->
                pinValidator = InputFieldController(ctx, authorizationPin).apply {
                    setHintText(LabelHelper.requireLabel(R.string.ml_AuthorisationPin))
                    addValidations(TypedValidationRule(
                        4,
                        LabelHelper.requireLabel(R.string.ml_error_authorisation_pin)
                    ))
                }
            }
        }
        // Comes last, after the listeners and pinValidator exist. If initViewModel has not run,
        // viewModel is null and no request is sent.
        fetchThermostatUrl()
    }

    /**
     * The request sends an empty parameter map. The "GET_THERMOSTAT_URL" string is the tag that
     * goes with the call.
     */
    fun fetchThermostatUrl() {
        // Closes the keyboard before the network call so it does not cover the result.
        hideKeyboard()
        viewModel?.apply {
            apiClient.sendRequest(
                "https://api.utility.example/API/SmartHome/GetThermostatURL", "GET_THERMOSTAT_URL",
                HashMap<String, Any?>()
            )
        }
    }

    /**
     * Sends whatever is passed as the single "Code" parameter. It is called from the Next button
     * with the field text and from the honeywellSaveToken observer with the value that LiveData
     * emits.
     */
    fun fetchHoneywellToken(pin: String?) {
        hideKeyboard()
        viewModel?.apply {
            val parameters = HashMap<String, Any?>()
            parameters["Code"] = pin
            apiClient.sendRequest(
                "https://api.utility.example/API/HoneyWell/GetTokenNet", "GET_HONEYWELL_TOKEN_NET",
                parameters
            )
        }
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it lasts across
     * configuration changes while the fragment does, and a new fragment gets its own.
     */
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(SmartHomeViewModel::class.java)
    }

    /**
     * Observes with the fragment as lifecycle owner, not its view, so callbacks run while the
     * fragment is at least started, even if its view is being rebuilt.
     */
    override fun observeViewModel() {
        viewModel?.thermostatUrl?.observe(this, CallbackObserver {
            ThermostatLambda(this, 3).invoke(it)
        })
        // A Honeywell token reply pops this screen, whatever its content.
        viewModel?.honeywellToken?.observe(this, CallbackObserver {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        })
        // Each emitted value, turned to text, is sent back as the Code of a fresh token request; a
        // null value sends a null Code.
        viewModel?.honeywellSaveToken?.observe(this, CallbackObserver {
            fetchHoneywellToken(it?.toString())
        })
        viewModel?.ecobeePin?.observe(this, CallbackObserver {
            ThermostatLambda(this, 6).invoke(it)
        })
        viewModel?.liveData?.observe(this, ResponseObserver(this, 13))
    }

    /**
     * The order of the checks decides ties: a deviceName holding both "Nest" and "Honeywell" gets
     * the Nest title. Any other name, including an empty or missing one, gets the ecobee title.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        return when {
            JSONObject(selectedThermostat).optString("deviceName").contains("Nest") ->
                createToolbarWithBack(getLocalizedString(R.string.ML_NestInstructions))
            JSONObject(selectedThermostat).optString("deviceName").contains("Honeywell") -> createToolbarWithBack(
                getLocalizedString(R.string.ML_HoneywellInstructions)
            )
            else -> createToolbarWithBack(
                getLocalizedString(R.string.ML_EcobeeInstructions)
            )
        }
    }

    /**
     * Passes this fragment to the companion version, which holds the logic and can also be reached
     * statically.
     */
    fun updateInstructions(selectedThermostat: String?, pin: String?) =
        updateInstructions(this, selectedThermostat, pin)

    companion object {
        const val TAG = "SelectThermostatFragment"

        // Fills the device image, the learn-more link and the numbered steps for the selected brand
        @JvmStatic
        fun updateInstructions(
            fragment: SelectThermostatFragment, selectedThermostat: String?, pin: String?
        ) {
            // binding!! throws if this runs after onDestroyView or before onCreateView.
            fragment.binding!!.apply {
                // LinkMovementMethod lets taps on the anchor from Html.fromHtml and on the
                // clickable span reach their links.
                tvLearnMore.movementMethod = LinkMovementMethod.getInstance()
                tvLearnMore.linksClickable = true
                txtInstructionOne.movementMethod = LinkMovementMethod.getInstance()
                // A transparent highlight hides the colored flash Android shows when a link span
                // is tapped.
                txtInstructionOne.highlightColor = Color.TRANSPARENT
                val context = fragment.activity
                // With no activity or no selection nothing changes, and the layout keeps its
                // default texts.
                if (context != null && selectedThermostat != null) {
                    if (JSONObject(selectedThermostat).optString("deviceName").contains("Nest")) {
                        authorizationPin.show()
                        ContextCompat.getDrawable(context, R.drawable.nest)
                            ?.let { SCMImageView.loadDrawable(imgDevice, it) }
                        // The learn-more line is the brand details label followed by an anchor
                        // whose href is nestUrl and whose text is the learn-more label.
                        tvLearnMore.text = Html.fromHtml(
                            LabelHelper.requireLabel(R.string.ML_ThermostatDetails_Nest) + "<a href='" + fragment.nestUrl + "'> " + LabelHelper.requireLabel(
                                R.string.ML_LWINC_lblLearnMore
                            ) + " </a>", Html.FROM_HTML_MODE_LEGACY)
                        // Step one is made clickable only when the ML_Msg_Max label parses as a
                        // valid URL; otherwise it is plain text.
                        if (URLUtil.isValidUrl(
                                LabelHelper.requireLabel(
                                    R.string.ML_Msg_Max
                                )
                            )
                        ) {
                            // The span text is the part of the ClickHere label from its first
                            // "http" onward, lowercased; if the label holds no "http", indexOf
                            // gives -1 and substring throws.
                            val instructionStep1 = LabelHelper.requireLabel(R.string.ML_ClickHere)
                            txtInstructionOne.text = makeClickableSpan(
                                "1. " + LabelHelper.requireLabel(R.string.ML_NestInstruction1) + " ",
                                instructionStep1.substring(
                                    instructionStep1.indexOf("http")
                                ).lowercase(),
                                ContextCompat.getColor(context, R.color.attachmentColor)
                            ) { }
                        } else {
                            txtInstructionOne.text =
                                "1. " + LabelHelper.requireLabel(R.string.ML_NestInstruction1) + " "
                        }
                        txtInstructionTwo.text =
                            "2. " + LabelHelper.requireLabel(R.string.ML_NestInstruction2)
                        txtInstructionThree.text =
                            "3. " + LabelHelper.requireLabel(R.string.ML_NestInstruction3)
                        txtInstructionFour.text =
                            "4. " + LabelHelper.requireLabel(R.string.ML_NestInstruction4)
                        txtInstructionFive.text =
                            "5. " + LabelHelper.requireLabel(R.string.ML_NestInstruction5)
                    } else if (JSONObject(selectedThermostat).optString("deviceName").contains("Honeywell")) {
                        // The PIN rule from onViewCreated is cleared before the token rule is
                        // added, so Next checks only the token rule. If pinValidator is still
                        // null, these calls are skipped.
                        fragment.pinValidator?.clearValidations()
                        fragment.pinValidator?.setHintText(
                            LabelHelper.requireLabel(
                                R.string.ML_AuthorizationToken
                            )
                        )
                        fragment.pinValidator?.addValidations(
                            TypedValidationRule(
                                4,
                                LabelHelper.requireLabel(R.string.ml_authorization_token_validation)
                            )
                        )
                        authorizationPin.show()
                        ContextCompat.getDrawable(context, R.drawable.honeywell)
                            ?.let { SCMImageView.loadDrawable(imgDevice, it) }
                        tvLearnMore.text = Html.fromHtml(
                            LabelHelper.requireLabel(R.string.ML_ThermostatDetails_Honeywell) + "<a href='" + fragment.honeywellUrl + "'> " + LabelHelper.requireLabel(
                                R.string.ML_LWINC_lblLearnMore
                            ) + " </a>", Html.FROM_HTML_MODE_LEGACY)
                        if (URLUtil.isValidUrl(
                                LabelHelper.requireLabel(
                                    R.string.ML_Msg_Max
                                )
                            )
                        ) {
                            // Unlike the Nest branch, the whole ClickHere text is lowercased and
                            // used as the span, with no search for "http".
                            val instructionStep1 = fragment.getLocalizedString(R.string.ML_ClickHere).lowercase()
                            txtInstructionOne.text = makeClickableSpan(
                                "1. " + LabelHelper.requireLabel(R.string.ML_HoneywellInstruction1),
                                instructionStep1,
                                ContextCompat.getColor(context, R.color.attachmentColor)
                            ) { }
                        } else {
                            txtInstructionOne.text =
                                "1. " + LabelHelper.requireLabel(R.string.ML_HoneywellInstruction1)
                        }
                        txtInstructionTwo.text =
                            "2. " + LabelHelper.requireLabel(R.string.ML_HoneywellInstruction2)
                        txtInstructionThree.text =
                            "3. " + LabelHelper.requireLabel(R.string.ML_HoneywellInstruction3)
                        txtInstructionFour.text =
                            "4. " + LabelHelper.requireLabel(R.string.ML_HoneywellInstruction4)
                        txtInstructionFive.text =
                            "5. " + LabelHelper.requireLabel(R.string.ML_HoneywellInstruction5)
                    } else {
                        // Any deviceName other than Nest or Honeywell reaches this branch, and it
                        // is the only one that fills steps six and seven.
                        authorizationPin.show()
                        ContextCompat.getDrawable(context, R.drawable.ecobee_thermo)
                            ?.let { SCMImageView.loadDrawable(imgDevice, it) }
                        tvLearnMore.text = Html.fromHtml(
                            LabelHelper.requireLabel(R.string.ML_ThermostatDetails_Nest) + "<a href='" + fragment.ecobeeUrl + "'> " + LabelHelper.requireLabel(
                                R.string.ML_LWINC_lblLearnMore
                            ) + " </a>", Html.FROM_HTML_MODE_LEGACY)
                        // The link text is taken from the first "http" in the ecobee label onward,
                        // while the step-one prefix repeats the whole label. This branch has no
                        // URL check, so a label without "http" throws here.
                        val instructionStep1 = LabelHelper.requireLabel(R.string.ML_EcobeeUnAuthorized)
                        txtInstructionOne.text = makeClickableSpan(
                            "1. " + LabelHelper.requireLabel(R.string.ML_EcobeeUnAuthorized),
                            instructionStep1.substring(
                                instructionStep1.indexOf("http")
                            ).lowercase(),
                            ContextCompat.getColor(context, R.color.attachmentColor)
                        ) { }
                        txtInstructionTwo.text =
                            "2. " + LabelHelper.requireLabel(R.string.ML_NestInstruction2)
                        txtInstructionThree.text =
                            "3. " + LabelHelper.requireLabel(R.string.ML_PostLoginMessage)
                        // The pin is placed in bold between quotes; a null pin is shown as the
                        // text null, because Kotlin string concatenation writes null that way.
                        val enterKey = LabelHelper.requireLabel(R.string.ML_Enterkey) + "<b> '" + pin + "' </b>" + LabelHelper.requireLabel(R.string.ML_InApps)
                        // TextUtils.concat keeps the bold span from Html.fromHtml, which joining
                        // with + into a String would lose.
                        txtInstructionFour.text = TextUtils.concat("4. ", Html.fromHtml(enterKey, Html.FROM_HTML_MODE_LEGACY))
                        txtInstructionFive.text =
                            "5. " + LabelHelper.requireLabel(R.string.ML_AuthorizationClick)
                        txtInstructionSix.text =
                            "6. " + LabelHelper.requireLabel(R.string.ML_KeyAuthorised)
                        txtInstructionSeven.text =
                            "7. " + LabelHelper.requireLabel(R.string.ML_SmartHome_Revisit)
                    }
                }

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching, since the fragment manager adds the returned root to the
        // container itself.
        val view = inflater.inflate(R.layout.select_thermostate_fragment, container, false)
        // Each required child is looked up in turn; the first missing one is reported below
        var missingId = R.id.authorizationPin
        // Each lookup that fails leaves the bind block early, with missingId still naming that
        // view. For example, if btnThermostatCancel is absent, the exception below reports its
        // resource name.
        run bind@{
            val authorizationPin =
                ViewFinder.findChildViewById<ExSCMEditText>(view, R.id.authorizationPin) ?: return@bind
            missingId = R.id.btnAddThermostat
            val btnAddThermostat =
                ViewFinder.findChildViewById<SCMButton>(view, R.id.btnAddThermostat) ?: return@bind
            missingId = R.id.btnThermostatCancel
            val btnThermostatCancel =
                ViewFinder.findChildViewById<SCMButton>(view, R.id.btnThermostatCancel) ?: return@bind
            missingId = R.id.container
            val scrollContainer =
                ViewFinder.findChildViewById<ScrollView>(view, R.id.container) ?: return@bind
            missingId = R.id.imgDevice
            val imgDevice =
                ViewFinder.findChildViewById<SCMImageView>(view, R.id.imgDevice) ?: return@bind
            missingId = R.id.tvLearnMore
            val tvLearnMore =
                ViewFinder.findChildViewById<SCMTextView>(view, R.id.tvLearnMore) ?: return@bind
            missingId = R.id.tvTitleDesc
            val tvTitleDesc =
                ViewFinder.findChildViewById<SCMTextView>(view, R.id.tvTitleDesc) ?: return@bind
            missingId = R.id.txt_instruction
            val txtInstruction =
                ViewFinder.findChildViewById<SCMTextView>(view, R.id.txt_instruction) ?: return@bind
            missingId = R.id.txt_instruction_five
            val txtInstructionFive =
                ViewFinder.findChildViewById<SCMTextView>(view, R.id.txt_instruction_five) ?: return@bind
            missingId = R.id.txt_instruction_four
            val txtInstructionFour =
                ViewFinder.findChildViewById<SCMTextView>(view, R.id.txt_instruction_four) ?: return@bind
            missingId = R.id.txt_instruction_one
            val txtInstructionOne =
                ViewFinder.findChildViewById<SCMTextView>(view, R.id.txt_instruction_one) ?: return@bind
            missingId = R.id.txt_instruction_seven
            val txtInstructionSeven =
                ViewFinder.findChildViewById<SCMTextView>(view, R.id.txt_instruction_seven) ?: return@bind
            missingId = R.id.txt_instruction_six
            val txtInstructionSix =
                ViewFinder.findChildViewById<SCMTextView>(view, R.id.txt_instruction_six) ?: return@bind
            missingId = R.id.txt_instruction_three
            val txtInstructionThree =
                ViewFinder.findChildViewById<SCMTextView>(view, R.id.txt_instruction_three) ?: return@bind
            missingId = R.id.txt_instruction_two
            val txtInstructionTwo =
                ViewFinder.findChildViewById<SCMTextView>(view, R.id.txt_instruction_two) ?: return@bind
            // The root is cast to LinearLayout, so the layout's top view must be one, or this
            // throws ClassCastException.
            val newBinding = SelectThermostatBinding(
                view as LinearLayout, authorizationPin, btnAddThermostat, btnThermostatCancel,
                scrollContainer, imgDevice, tvLearnMore, tvTitleDesc, txtInstruction, txtInstructionFive,
                txtInstructionFour, txtInstructionOne, txtInstructionSeven, txtInstructionSix,
                txtInstructionThree, txtInstructionTwo
            )
            // The field is set before the root is returned, so onViewCreated finds it filled.
            binding = newBinding
            return newBinding.root
        }
        // Reached only when a lookup failed; the view's resource name makes the error say which
        // one.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy; later
        // calls that use binding!! then throw.
        binding = null
    }
}
