/*
 * Lets the signed-in owner invite a guest user to one of their service accounts or, when a guest
 * request arrives as JSON under the KEY_USER argument, show that request and update, resend or
 * revoke it. onViewCreated requests the account list, builds the input controllers over the
 * binding, and fills them from the request in edit mode. The account list observer rebuilds the
 * account options and then requests roles. The pickers write shared selection fields
 * (serviceAccount, serviceAddressInfo, guestRole, invitationDate), which submitInvite and
 * updateGuestUser read to build parameters sent through the view model's service under an action
 * tag. handleApiResponse(tag) maps each tag back to the method that sends it, and each success
 * stream shows an alert whose button returns to the list.
 */
package app.account.guest

import android.os.Bundle
import android.text.InputType
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cache.sync.LabelHelper.getResourceLabel
import app.chooser.ActionInterface
import app.chooser.ItemSelectionBuilder2
import app.chooser.OptionItem
import app.chooser.OptionItem2
import app.databinding.InviteUserBinding
import app.guestuser.GuestUserViewModel
import app.guestuser.model.CustomerInfo
import app.guestuser.model.GuestUser
import app.guestuser.model.UserRole
import app.input.InputFieldController
import api.base.ErrorDetails
import app.billing2.ActionHandler
import app.billing5.AppHelper2
import app.faq2.ClickDispatcher
import app.ui.BaseFragment
import app.ui.util.AppUtils2
import app.ui.ToolbarConfig
import app.ui.util.AlertDialogViews
import app.ui.util.SessionManager
import app.ui.util.formatWithPattern
import app.ui.util.formatWithPatternUs
import app.ui.util.AppUtils.getDateFormatPattern
import app.ui.util.getLanguageCode
import app.ui.util.getResourceText
import app.ui.util.UiHelper
import app.ui.util.AppUtils
import app.ui.util.showDatePicker
import app.ui.util.getTextColorPrimary
import app.ui.util.hasReadRightForAddress
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.ui.util.parseLongSafe
import app.ui.util.reformatDate
import app.ui.util.setClickableSpan
import app.ui.util.show
import app.ui.util.trimOrEmpty
import app.ui.util.underlineText
import app.ui2.TextDrawable
import app.util.StringUtils
import app.validation.AppValidationRule
import app.validation.addValidations
import app.validation.email.EmailValidator
import app.validation.rules.LengthRangeRule
import app.validation.rules.TypedValidationRule
import androidx.lifecycle.ViewModelProvider
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import org.json.JSONObject
import password.FormValidator
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class GuestUserFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists; onViewCreated dereferences it with !!, and openTnCPdf uses a safe call because it
     * can run later.
     */
    var binding: InviteUserBinding? = null
    /**
     * Chooses the mode: null means a new invite, non-null means an existing request parsed from
     * KEY_USER, which locks name, email and mobile and routes the buttons to update, resend and
     * revoke.
     */
    var guestRequest: GuestUser? = null
    lateinit var viewModel: GuestUserViewModel
    /**
     * The CustomerInfo from pendingAccounts whose utilityAccountNumber equals the picked option
     * title; submitInvite matches it against the session's service addresses.
     */
    var serviceAccount: CustomerInfo? = null
    /**
     * Picked role, checked by the role field's rule in invite mode; resendInvitation,
     * updateGuestUser and the revoke branch dereference it with !!, and in edit mode onViewCreated
     * sets it from the request.
     */
    @JvmField
    var guestRole: UserRole? = null
    /**
     * Set once an account is picked or, in edit mode, rebuilt from the request; the service
     * account field's rule checks this value, not the field text.
     */
    @JvmField
    var serviceAddressInfo: OptionItem? = null
    var contactInfo: OptionItem? = null
    /**
     * Replaced on each role emission; openBottomSheet shows only its OptionItem entries.
     */
    var userRoles = arrayListOf<Any?>()
    /**
     * The raw account emission, kept so a picked account number can be mapped back to its
     * CustomerInfo.
     */
    val pendingAccounts = arrayListOf<Any?>()
    /**
     * One OptionItem2 per CustomerInfo in pendingAccounts, with the account number as both key and
     * title; a null number becomes an empty option.
     */
    @JvmField
    val accountNumbers = arrayListOf<Any>()
    var accountField: InputFieldController? = null
    var mobileField: InputFieldController? = null
    var roleField: InputFieldController? = null
    var emailField: InputFieldController? = null
    var accessPeriodField: InputFieldController? = null
    private var invitationDateField: InputFieldController? = null
    /**
     * Chosen access expiry, shared by the picker, which also reopens on it, and by submitInvite
     * and updateGuestUser, which send it as yyyy-MM-dd'T'HH:mm:ss, or as an empty string when
     * null.
     */
    var invitationDate: Date? = null
    var selectedItems: ArrayList<Any>? = null
    var serviceAccountField: InputFieldController? = null

    /**
     * Reachable only in invite mode, since onViewCreated attaches this listener only when there is
     * no guest request.
     */
    private val serviceAccountClick = View.OnClickListener {
        selectedItems = ArrayList(accountNumbers)
        openBottomSheet(
            list = accountNumbers,
            message = getLocalizedString(R.string.ML_SrvReq_Selection_Servce)
        ) { selected ->
            serviceAddressInfo = selected
            serviceAccountField?.applyText(selected.title)
            // firstOrNull leaves serviceAccount null when no entry matches; for an account with a
            // null number the option title is the empty string, which never equals null, so
            // picking it gives no serviceAccount.
            serviceAccount = pendingAccounts.filterIsInstance<CustomerInfo>()
                .firstOrNull { account -> account.utilityAccountNumber == selected.title }
        }
    }

    private val userRoleClick = View.OnClickListener {
        openBottomSheet(
            list = userRoles,
            message = getResourceText(R.string.HC_CONNMETR_HINT_USER_ROLE)
        ) { selected ->
            contactInfo = selected
            // as? leaves guestRole null when the picked option is not a UserRole, while
            // contactInfo still keeps it, so the role rule then fails.
            guestRole = selected as? UserRole
            roleField?.applyText(selected.title)
        }
    }

    private val accessPeriodClick = View.OnClickListener {
        // Opens on the previously chosen date, or on today when none is chosen yet.
        openDatePicker(invitationDate ?: Date()) { picked ->
            invitationDate = picked
            accessPeriodField?.applyText(formatWithPattern("MMM dd, yyyy", picked))
        }
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        // Only a fragment shown directly, not nested in a parent, supplies a toolbar, titled for
        // inviting when guestRequest is null and for editing otherwise; nested use returns null.
        if (parentFragment == null) {
            return if (guestRequest == null) createToolbarWithBack(
                getResourceLabel(R.string.ML_InviteGuestUser)
            ) else createToolbarWithBack(getResourceLabel(R.string.ML_EDIT_DETAIL))
        }
        return null
    }

    override fun observeViewModel() {
        // Each emission rebuilds both lists from scratch, so a null emission leaves them empty and
        // no earlier accounts survive.
        viewModel.accountListLiveData.observe(this) { accounts ->
            pendingAccounts.clear()
            accountNumbers.clear()
            if (accounts != null) {
                pendingAccounts.addAll(accounts)
                for (item in accounts) {
                    // Entries of other types stay in pendingAccounts but get no option.
                    if (item is CustomerInfo) {
                        val accountNumber = item.utilityAccountNumber ?: ""
                        accountNumbers.add(OptionItem2(accountNumber, accountNumber))
                    }
                }
            }
            // Roles are requested after each account list emission, in edit mode too, where the role can change.
            fetchUserRoles()
        }
        // Each success stream shows the server message under a fixed localized title; null values
        // are skipped.
        viewModel.resendInvitationLiveData.observe(this) { it?.let { showMessage(getLocalizedString(R.string.ML_InviteGuestUser_SuccessfullyInviteGuestUser), it) } }
        viewModel.inviteGuestUserLiveData.observe(this) { it?.let { showMessage(getLocalizedString(R.string.ML_InviteGuestUser_SuccessfullyInviteGuestUser), it) } }
        // A null emission gives an empty list, so the role sheet then offers nothing.
        viewModel.userRoleLiveData.observe(this) { roles ->
            userRoles = ArrayList(roles ?: emptyList())
        }
        viewModel.updateTagLiveData.observe(this) { it?.let { showMessage(getLocalizedString(R.string.ML_InviteGuestUser_SuccessfullyTagGuestUser), it) } }
        viewModel.revokeGuestUserLiveData.observe(this) { it?.let { showMessage(getLocalizedString(R.string.ML_InviteGuestUser_SuccessfullyRevokeGuestUser), it) } }
        // Which handleApiResponse overload runs is decided by the static type of this value.
        viewModel.liveData.observe(this) { handleApiResponse(it) }
    }

    override fun initViewModel() {
        // Scoped to this fragment, so the view model and its streams live as long as the fragment,
        // not the activity.
        viewModel = ViewModelProvider(this).get(GuestUserViewModel::class.java)
    }

    fun fetchUserRoles() {
        // Sends only the language code, under the USER_ROLE tag, which handleApiResponse(tag) maps
        // back here.
        hideKeyboard()
        val service = viewModel.getService()
        val params = HashMap<String, Any?>()
        params["LanguageCode"] = getLanguageCode()
        service.sendWithAction(
            "https://api.portal.example/API/Account/GetUserRole",
            "USER_ROLE",
            params
        )
    }

    fun submitInvite() {
        // Returns without sending or showing anything when there is no login data.
        val data = SessionManager.getLoginData() ?: return
        var serviceAddress = ServiceAddress()
        val addresses = SessionManager.getServiceAddresses()
        val addrListSize = addresses.size
        // Scans every address without stopping, so with duplicate account numbers the last match
        // wins; with no match the freshly built ServiceAddress is sent, and its null fields become
        // empty strings below.
        for (i in 0 until addrListSize) {
            // The elvis binds tighter than ==, so with no picked account each address is compared
            // against the empty string.
            if (addresses[i].utilityAccountNumber == serviceAccount?.utilityAccountNumber ?: "") {
                serviceAddress = addresses[i]
            }
        }
        // -1 is sent when no role is picked; in invite mode the role rule normally blocks submit
        // before that.
        val roleId = guestRole?.roleId ?: -1
        val guestName = accountField?.editText?.text?.toString() ?: ""
        val guestUser = GuestUser(
            roleId,
            guestRole?.roleLabel ?: "",
            guestName,
            "Pending",
            email = emailField?.editText?.text?.toString() ?: "",
            accessPeriod = invitationDate?.let {
                formatWithPatternUs(
                    "yyyy-MM-dd'T'HH:mm:ss", it
                )
            } ?: "",
            serviceAccount = serviceAddress,
            mobilenumber = mobileField?.editText?.text?.toString() ?: "",
            serviceAccountNew = serviceAccount
        )
        val enteredEmail = emailField?.editText?.text?.toString() ?: ""
        // The email is compared as typed against the owner's trimmed email; a match shows an alert
        // and sends nothing, so the owner's own address is refused.
        if (enteredEmail == trimOrEmpty(SessionManager.getLoginData()?.emailId)) {
            AlertDialogViews.showAlertDialog(
                getLocalizedString(R.string.ML_InviteGuestUser_OwnerEmailUsed),
                requireActivity()
            )
        } else {
            hideKeyboard()
            val userIdFrom = parseLongSafe(data.userId)
            val service = viewModel.getService()
            val address = guestUser.serviceAccount
            // Account number and user type come from the matched session address, not from the
            // picked CustomerInfo.
            val utilityAccountNumber = address?.utilityAccountNumber ?: ""
            val userType = address?.customerTypeDesc ?: ""
            val params = HashMap<String, Any?>()
            params["UserID_From"] = userIdFrom
            params["InvitePhoneNumber"] = guestUser.mobileNumber
            params["RoleID"] = roleId
            params["GuestName"] = guestName
            params["GuestEmailID"] = guestUser.email
            params["UtilityAccountNumber"] = utilityAccountNumber
            params["UserType"] = userType
            params["AccessExpiryDate"] = guestUser.accessPeriod
            // A new invite sends RequestId 0, where updateGuestUser sends the existing guestUserId
            // to the same endpoint.
            params["RequestId"] = 0
            params["LanguageCode"] = getLanguageCode()
            params["UserID"] = SessionManager.getEncryptedUserId()
            service.sendWithAction(
                "https://api.portal.example/API/Account/AddUpdateGuestAccessRequestUser",
                "INVITE_GUEST_USER",
                params
            )
        }
    }

    /**
     * Records a tracking event with the given title and message, and shows them; the button goes
     * back to the list.
     */
    fun showMessage(title: String, message: String) {
        trackUserBehaviour("Account", "Guest User", title, message)
        AlertDialogViews.showAlertDialog(message, requireActivity(), title, onPositiveClick = { goBack() })
    }

    fun resendInvitation() {
        // Does nothing in invite mode; in edit mode onViewCreated has set guestRole before the
        // resend link can be tapped.
        if (guestRequest != null) {
            hideKeyboard()
            val requestId = parseLongSafe(guestRequest!!.guestUserId)
            val role = guestRole!!
            val service = viewModel.getService()
            val params = HashMap<String, Any?>()
            params["RequestID"] = requestId
            params["LanguageCode"] = getLanguageCode()
            params["RoleID"] = role.roleId
            service.sendWithAction(
                "https://api.portal.example/API/Account/ResendGuestUserEmail",
                "RESEND_INVITATION",
                params
            )
        }
    }

    fun handleApiResponse(tag: String?) {
        // Maps each action tag back to the method that issues that request, so a retry rebuilds
        // the parameters from the current fields rather than reusing the failed attempt's values.
        when (tag) {
            "INVITE_GUEST_USER" -> submitInvite()
            "USER_ROLE" -> fetchUserRoles()
            "RESEND_INVITATION" -> resendInvitation()
            "UPDATE_GUEST_USER_TAG" -> updateGuestUser()
            "REVOKE_GUEST_USER" -> {
                hideKeyboard()
                val requestId = parseLongSafe(guestRequest!!.guestUserId)
                val role = guestRole!!
                viewModel.revokeGuestUserAccess(role.roleId, requestId)
            }
        }
    }

    /**
     * A failed request from the shared liveData: its message is shown with a Retry that sends the
     * same request again through handleApiResponse(tag).
     */
    fun handleApiResponse(error: Any?) {
        // Anything other than ErrorDetails returns at once.
        val details = error as? ErrorDetails ?: return
        AppUtils2.dismissProgress()
        // No snackbar is shown while the fragment is detached from its activity.
        activity?.let {
            AppHelper2.showActivitySnackbar(
                it,
                details.message,
                -2,
                getLocalizedString(R.string.ML_Retry),
                ClickDispatcher(29, details, this)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_invite_user, container, false)
        val viewBinding = InviteUserBinding.bind(view)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be freed while the fragment itself stays on
        // the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The account list is requested only for a valid session; otherwise the account options
        // stay empty.
        if (SessionManager.isSessionValid()) {
            hideKeyboard()
            val service = viewModel.getService()
            val params = HashMap<String, Any?>()
            params["UserID"] = SessionManager.getEncryptedUserId()
            service.sendWithAction(
                "https://api.portal.example/API/Account/GetInviteUserAccountNumber",
                "ACCOUNT_LIST",
                params
            )
        }
        // Pre-fill from the guest request passed in the arguments
        val guestRequestString = arguments?.getString("KEY_USER")
        // JSONObject throws on a malformed string, so the argument must hold valid JSON when
        // present; an absent or empty one keeps invite mode.
        if (!guestRequestString.isNullOrEmpty()) {
            val jsonObject = JSONObject(guestRequestString)
            guestRequest = GuestUser(jsonObject)
        }
        // guestRequest is parsed above, so every controller built below already sees the right
        // mode.
        binding!!.apply {
            val data = guestRequest
            activity?.let { context ->
                // Service Account Input Field
                serviceAccountField = InputFieldController(context, eltServiceAccount).apply {
                    setHintResource(R.string.ML_account_Consumer_Number)
                    setInputType(1, 1)
                    // In edit mode the account cannot be changed, so no click listener is
                    // attached.
                    setClickListener(if (data == null) serviceAccountClick else null)
                    setEndIconAction(
                        UiHelper.getString2(R.string.scm_arrow_right),
                        color = getTextColorPrimary(requireContext())
                    )
                    val serviceAccountError = getResourceLabel(R.string.ML_SERVICE_ACCOUNT_ERROR)
                    // Passes only once serviceAddressInfo is set, whatever the text shows.
                    addValidations(object : AppValidationRule {
                        override fun validate(text: String?): String? =
                            if (serviceAddressInfo == null) serviceAccountError else null
                    })
                }
                // Name Input Field
                accountField = InputFieldController(context, eltName).apply {
                    setInputType(1, 1)
                    setMaxLength(100)
                    addValidations(
                        TypedValidationRule(
                            4,
                            getResourceLabel(R.string.ML_NAME_ERROR)
                        )
                    )
                    // Replaces the input type set above, so each sentence of the name starts with
                    // a capital.
                    editText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                }
                // Mobile Number Input Field
                mobileField = InputFieldController(
                    context, eltMobileNumber
                ).apply {
                    setInputType(3, 1)
                    setHintText(getResourceLabel(R.string.ML_SrvcRqust_txtbx_Contact))
                    // The length cap of 10, the exact 10 to 10 length rule and the ten-place mask
                    // together require exactly ten characters.
                    setMaxLength(10)
                    addValidations(
                        TypedValidationRule(
                            4,
                            getResourceText(R.string.ML_SrvcRqust_txtbx_Contact)
                        ),
                        LengthRangeRule(
                            10,
                            10,
                            getLocalizedString(R.string.ML_MyAccount_Msg_ValidPrimaryNo),
                            false,
                            0
                        ),
                        TypedValidationRule(
                            0, getResourceLabel(R.string.ML_MyAccount_Msg_ValidPrimaryNo)
                        )
                    )
                    setMask("##########")
                }
                // User Role Input Field
                roleField = InputFieldController(
                    context,
                    eltUserRole
                ).apply {
                    setInputType(1, 1)
                    setClickListener(userRoleClick)
                    setEndIconAction(
                        UiHelper.getString2(R.string.scm_arrow_right),
                        color = getTextColorPrimary(requireContext())
                    )
                    val roleError = getResourceText(R.string.ML_Role)
                    addValidations(object : AppValidationRule {
                        // Passes only once guestRole is set, whatever the text shows.
                        override fun validate(text: String?): String? =
                            if (guestRole == null) roleError else null
                    })
                    editText?.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                }
                // Email Input Field
                emailField = InputFieldController(
                    context, eltEmail
                ).apply {
                    setInputType(2, 1)
                    addValidations(
                        EmailValidator(
                            getLocalizedString(R.string.ML_LoginSupport_Invalidtxtbx_Email_ID),
                            false
                        )
                    )
                    // Passes these symbols as extra allowed characters, since email addresses use
                    // them.
                    setAllowedChars("_@.+-%")
                }
                // Access Period Input Field
                accessPeriodField = InputFieldController(context, eltAccessPeriod).apply {
                    // The hint marks the access period as optional; no rule is added, so submit
                    // accepts it empty and sends an empty AccessExpiryDate.
                    setHintText(getLocalizedString(R.string.ML_AccessPeriod) + "(" + getLocalizedString(R.string.ML_SERVICE_Place_Optional) + ")")
                    setInputType(1, 1)
                    setClickListener(accessPeriodClick)
                    setEndIconAction(
                        UiHelper.getString2(R.string.scm_T_icon_dark),
                        color = getTextColorPrimary(requireContext()),
                        fontSize = TextDrawable.maxTextSize
                    )
                }
                // Invitation Date Field
                invitationDateField = InputFieldController(
                    context, eltInvitationDate
                ).apply {
                    // Display only: it shows the request date in edit mode and today in invite
                    // mode.
                    inputLayout.isEnabled = false
                }
                //Accept Terms and Conditions
                setClickableSpan(
                    chkTermsAndCond,
                    getLocalizedString(R.string.ML_Tap_Submit) + getLocalizedString(R.string.ML_CONNECTME_Lbl_Terms),
                    getLocalizedString(R.string.ML_CONNECTME_Lbl_Terms),
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Edit mode opens the addition terms file, and invite mode the base
                            // file, both named by the current language code; only invite mode
                            // passes the check box state read at the tap.
                            if (guestRequest != null) openTnCPdf("invite_user_tos_addition_${getLanguageCode()}.pdf", true, false)
                            else openTnCPdf("invite_user_tos_${getLanguageCode()}.pdf", false, chkTermsAndCond.isChecked)
                        }
                    }
                )
            }
            val resend = resendtv
            val btnContainer = llButtonLayout
            guestRequest?.let {
                // Resend is offered for a pending request or one with requestStatus 3, and even
                // then only with the resend permission; any other request hides it.
                if (StringUtils.isSameText(
                        it.status,
                        "Pending",
                        false
                    ) || it.requestStatus == 3
                ) {
                    if (hasReadRightForAddress("MyAccount.GuestUser.ResendButton.EditOnly")) show(resend) else hide(resend)
                    underlineText(resend)
                } else {
                    resend.visibility = View.GONE
                }
                // In edit mode name, email and mobile are locked and filled from the request;
                // updateGuestUser sends these request values, not the field text.
                accountField?.disableInput()
                emailField?.disableInput()
                mobileField?.disableInput()
                accountField?.applyText(it.name)
                emailField?.applyText(it.email)
                mobileField?.applyText(it.mobileNumber)
                // requestDate is converted from the app's date pattern to the display pattern.
                invitationDateField?.applyText(reformatDate(it.requestDate, getDateFormatPattern(), "MMM dd, yyyy", false))
                var aDate: Date? = null
                // accessPeriod is parsed with the same pattern the requests send; an empty or
                // unparseable value leaves invitationDate null and the field blank.
                if (!isInvalidText(it.accessPeriod)) {
                    val simpleFormat =
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                    try {
                        aDate = simpleFormat.parse(it.accessPeriod)
                    } catch (ignored: Exception) {
                    }
                }
                invitationDate = aDate
                if (invitationDate != null) {
                    accessPeriodField?.applyText(
                        formatWithPattern(
                            "MMM dd, yyyy", invitationDate!!
                        )
                    )
                }
                // Rebuilding serviceAddressInfo, contactInfo and guestRole from the request makes
                // the account and role rules pass and gives resend, update and revoke the role
                // they dereference.
                it.serviceAccount?.let { serviceAccount ->
                    val utilityAccountNumber = serviceAccount.utilityAccountNumber ?: ""
                    serviceAddressInfo = OptionItem2(utilityAccountNumber, utilityAccountNumber)
                    serviceAccountField?.applyText(utilityAccountNumber)
                }
                contactInfo = OptionItem2(it.userRole.toString(), it.roleName)
                guestRole = UserRole(it.userRole, it.roleName)
                roleField?.applyText(it.roleName)
                // Next becomes Update and Cancel becomes Remove; each is shown only with its own
                // permission.
                btnContainer.btnNext.text = getResourceLabel(R.string.ML_ACCOUNT_Button_Update)
                btnContainer.btnCancel.text = getResourceLabel(R.string.ML_Billing_lbl_Remove)
                show(tncContainer)
                tncAgreement.text = getResourceLabel(R.string.ML_AppSettings_Update)
                if (hasReadRightForAddress("MyAccount.GuestUser.EditButton.EditOnly")) show(btnContainer.btnNext) else hide(btnContainer.btnNext)
                if (hasReadRightForAddress("MyAccount.GuestUser.RevokeButton.EditOnly")) show(btnContainer.btnCancel) else hide(btnContainer.btnCancel)
            } ?: run {
                hide(resend)
                show(btnContainer.btnCancel)
                show(btnContainer.btnNext)
                // serviceAddressInfo survives view recreation, so after an earlier pick the field
                // shows it again; otherwise it starts empty.
                serviceAccountField?.applyText(serviceAddressInfo?.title.orEmpty())
                if (invitationDateField != null) {
                    val today = Date()
                    val sdf = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
                    // Today is rendered at a fixed +05:30 offset, not the device zone: a device at
                    // 20:00 UTC already shows the next calendar day, since 20:00 plus 5:30 is
                    // 01:30.
                    sdf.timeZone = TimeZone.getTimeZone("GMT+05:30")
                    val formattedDate = sdf.format(today)
                    invitationDateField?.applyText(formattedDate)
                }
                underlineText(tvTnC)
                btnContainer.btnNext.text = getResourceLabel(R.string.ML_OTP_Btn_Submit)
                btnContainer.btnCancel.text = getResourceLabel(R.string.ML_OTP_Btn_Cancel)
                show(tncContainer)
            }
            // Tapping the terms label only records a tracking event; the PDF opens from the span
            // on chkTermsAndCond.
            tvTnC.setOnClickListener { trackUserBehaviour("Account", "Guest User", "Guest User Details Screen", "Guest User Details", "TandCClick") }
            // Submit sends a new invite in invite mode, once all six fields pass their rules
            // (ActionHandler kind 7 sends it), and an update in edit mode.
            llButtonLayout.btnNext.setOnClickListener {
                // Fields are validated only in invite mode; edit mode sends the update without
                // checking them.
                if (guestRequest == null) FormValidator(requireContext()).apply {
                    listener = ActionHandler(this@GuestUserFragment, 7)
                    setFields(
                        serviceAccountField!!.validationManager, accountField!!.validationManager, roleField!!.validationManager,
                        emailField!!.validationManager, accessPeriodField!!.validationManager, mobileField!!.validationManager
                    )
                } else updateGuestUser()
            }
            llButtonLayout.btnCancel.setOnClickListener {
                // In edit mode Remove revokes through the same tag a retry would use; in invite
                // mode Cancel just pops the back stack.
                if (guestRequest != null) handleApiResponse("REVOKE_GUEST_USER")
                else parentFragmentManager.popBackStack()
            }
            resendtv.setOnClickListener { resendInvitation() }
        }
    }

    fun updateGuestUser() {
        // Returns without sending when there is no login data.
        val loginData = SessionManager.getLoginData() ?: return
        hideKeyboard()
        val userIdFrom = parseLongSafe(loginData.userId)
        val role = guestRole!!
        val data = guestRequest!!
        // Account, name, email and mobile come from the stored request, so only the role and
        // access period can change through an update.
        val utilityAccountNumber = data.serviceAccount?.utilityAccountNumber ?: ""
        val userType = data.serviceAccount?.customerTypeDesc ?: ""
        // A null invitationDate sends an empty string, as in submitInvite.
        val accessExpiryDate = invitationDate?.let {
            formatWithPatternUs(
                "yyyy-MM-dd'T'HH:mm:ss", it
            )
        } ?: ""
        val service = viewModel.getService()
        val params = HashMap<String, Any?>()
        params["UtilityAccountNumber"] = utilityAccountNumber
        params["GuestName"] = data.name
        params["RoleID"] = role.roleId
        params["GuestEmailID"] = data.email
        params["AccessExpiryDate"] = accessExpiryDate
        params["UserID_From"] = userIdFrom
        params["LanguageCode"] = getLanguageCode()
        params["RequestId"] = data.guestUserId
        params["UserType"] = userType
        params["UserID"] = SessionManager.getEncryptedUserId()
        params["InvitePhoneNumber"] = data.mobileNumber
        service.sendWithAction(
            "https://api.portal.example/API/Account/AddUpdateGuestAccessRequestUser",
            "UPDATE_GUEST_USER_TAG",
            params
        )
    }

    /**
     * Shows the options of [list] in the selection sheet titled [message]; the picked option is
     * handed to [onSelected].
     */
    fun openBottomSheet(list: ArrayList<*>, message: String, onSelected: (OptionItem) -> Unit) {
        hideKeyboard()
        ItemSelectionBuilder2().apply {
            pageTitle = message
            buttonTitle = getResourceLabel(R.string.ML_Common_Done)
            // Entries that are not OptionItem are dropped before display, so a mixed list shows
            // only its options.
            configure(ArrayList(list.filterIsInstance<OptionItem>()), object : ActionInterface {
                override fun onItemSelected(item: OptionItem) = onSelected(item)
            })
        }.show(childFragmentManager)
    }

    /**
     * Opens the date picker on [date], from today on; the picked day comes back to [onPicked].
     */
    fun openDatePicker(date: Date, onPicked: (Date) -> Unit) {
        hideKeyboard()
        showDatePicker(
            childFragmentManager,
            MaterialPickerOnPositiveButtonClickListener<Long> { millis -> onPicked(Date(millis)) },
            getResourceLabel(R.string.ML_CHOOSE_ACCESS_PERIOD),
            Date(),
            openAtDate = date
        )
    }

    /**
     * Opens the terms PDF [fileName] shipped in the app's assets; in invite mode the check box
     * keeps the state [checked] it had before the tap.
     */
    fun openTnCPdf(fileName: String, isAddition: Boolean, checked: Boolean) {
        val context = context ?: return
        // The asset is copied into the cache directory under the same name on every open,
        // replacing an earlier copy, because the viewer takes a File.
        val file = File(context.cacheDir, fileName)
        try {
            context.assets.open(fileName).use { input -> file.outputStream().use { input.copyTo(it) } }
        } catch (e: IOException) {
            return
        }
        if (!isAddition) binding?.chkTermsAndCond?.isChecked = checked
        AppUtils.openPdfViewer(context, file, getLocalizedString(R.string.ML_CONNECTME_Lbl_Terms))
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
