/*
 * Shows the signed-in user's profile as a list of fields in a RecyclerView and handles changes to
 * the username and the primary and alternate email, a personal-data export that is shared as a
 * file, a forget-me request and a forced logout. onViewCreated calls fetchProfile, and the answer
 * arrives through the profileLiveData observer, which builds the rows and sets a new
 * ProfileListAdapter. updateEmail stores the edit mode, email and password in fields before
 * sending, because the email observers and the companion's updateProfileValue read those fields
 * back when the response arrives. onTagResult sends the request for a given tag again. binding
 * exists only between onCreateView and onDestroyView, and most methods use it with !!.
 */
package profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import account.edit.SpanClickHandler
import app.cache.sync.LabelHelper
import app.config3.PreferenceHelper
import app.core.base.LazyProvider
import app.dashboard.DashboardFragment
import app.layout.WeatherOptionsBinding
import app.profile.InputFieldData
import app.profile.ProfileData
import app.profile.UserDetail
import app.profile.viewmodel.ProfileViewModel
import app.resources.ResourceUtils
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.DispatchClickListener
import app.ui.FragmentActionClickListener
import app.ui.ToolbarConfig
import app.ui.util.AlertDialogHelper
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.FileUtils
import app.ui.util.SessionManager
import app.ui.util.decodeIfPrefixed
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.ui.util.isValidText
import app.ui.util.show
import app.ui.util.trimOrEmpty
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.my_profile.model.UserData
import com.pelnelio.scm.module.login.view.LoginActivity
import app.decor.DividerDecoration
import java.io.File
import java.io.FileOutputStream
import login.help.ResponseObserver

class ProfileFragment() : BaseFragment() {
    init {
        LazyProvider(androidx.lifecycle.x0_2(this, 26))
    }

    /**
     * The username observers and onTagResult read username and password, so these must hold the
     * values of the request that is still waiting for an answer.
     */
    var username = ""
    var password = ""
    /**
     * Field type of the last email edit, where 5 means primary and any other value means
     * alternate; it stays MODE_NONE until updateEmail runs.
     */
    private var editMode = MODE_NONE
    /**
     * Email of the pending update, which updateProfileValue writes into profile and the login data
     * once the server answers.
     */
    private var emailAddress = ""
    /**
     * Replaced on every profileLiveData emission and null before the first one; the
     * USERNAME_AVAILABLE_TAG branch of onTagResult dereferences it with !!.
     */
    var profile: UserDetail? = null
    var profileInfo: ProfileData? = null
    var pendingFragment: androidx.fragment.app.DialogFragment? = null
    lateinit var myProfileViewModel: ProfileViewModel
    /**
     * Set in onCreateView and cleared in onDestroyView; it holds the root NestedScrollView, the
     * RecyclerView as delegate and the privacy text as secondaryView.
     */
    var binding: WeatherOptionsBinding? = null
    /**
     * Set by the personalInfoLiveData observer right before saveProfileToFile, which reads it with
     * !!.
     */
    private var userData: UserData? = null
    /**
     * Does nothing while detached from a context. File names add the encrypted user id to a fixed
     * prefix; for an id "abc" the shared file is PersonalInformationabc.csv inside the app's
     * private filesDir.
     */
    private fun saveProfileToFile() {
        context?.apply {
            val userName = SessionManager.getEncryptedUserId()
            try {
                val personalInformationFile = File(filesDir, "PersonalInformation${userName}.csv")
                val notificationPreferencesFile =
                    File(filesDir, "NotificationPreferences${userName}.csv")
                val mailingAddressFile =
                    File(filesDir, "MailingAddresses$userName.csv")

                // Opening a FileOutputStream creates or truncates its file. The nested use blocks
                // close all three streams in reverse order even when a write throws.
                FileOutputStream(personalInformationFile).use { fos ->
                    FileOutputStream(notificationPreferencesFile).use { fos1 ->
                        FileOutputStream(mailingAddressFile).use { fos2 ->
                            val bytes = userData!!.toCsvString().toByteArray(Charsets.UTF_8)
                            fos.write(bytes)
                            fos.flush()
                            fos2.flush()
                        }
                    }
                }
                // Sharing starts only after every stream has closed, so the shared file already
                // holds all the bytes.
                shareFile(personalInformationFile)
            } catch (e: Exception) {
                e.printStackTrace()
                k_2.i("SaveProfileData", e.message.trimOrEmpty())

            }
        }
    }
    /**
     * Every observer uses the fragment as lifecycle owner and first dismisses the progress shown
     * for its request.
     */
    override fun observeViewModel() {
        myProfileViewModel.run {
            profileLiveData.observe(this@ProfileFragment) {
                AppUtils2.dismissProgress()
                profile = it.userDetail
                profileInfo = it
                val recyclerView = binding!!.delegate as RecyclerView
                val context: Context = requireActivity()
                // The leading numbers match the fieldType values used elsewhere in this class: 5
                // and 6 for the emails and 0 for the user ID row that updateProfileValue rewrites.
                // The order of the adds is the display order.
                val listItems = ArrayList<InputFieldData>()
                listItems.add(
                    InputFieldData(
                        1, getLocalizedString(R.string.ML_lbl_Name),
                        StringBuilder(if (it.userDetail.fullName.isValidText()) it.userDetail.fullName else "").toString(),
                        false,
                        null,
                        null, 0
                    )
                )
                listItems.add(
                    InputFieldData(
                        2,
                        LabelHelper.getResourceLabel(R.string.ML_SrvcRqust_txtbx_Contact),
                        it.userDetail.mobilePhone,
                        false,
                        AppUtils.getResourceText(R.string.ML_SrvcRqust_txtbx_Contact),
                        getLocalizedString(R.string.ML_valid_Primary_Phone), it.userDetail.mobilePhoneType
                    )
                )
                listItems.add(
                    InputFieldData(
                        5,
                        LabelHelper.getResourceLabel(R.string.ML_Primary_Email),
                        if (it.userDetail.emailId == "null") "" else it.userDetail.emailId,
                        false,
                        getLocalizedString(R.string.ML_Set_Primary_Email),
                        getLocalizedString(R.string.ML_valid_Primary_Email), 0
                    )
                )
                // The secondary email row is added only when isHiddenItem returns true for this
                // key. It is the only row whose fourth argument depends on a permission check,
                // hasReadRightForAddress; every other row passes false.
                if (ResourceUtils.isHiddenItem("MyAccount.Profile.AlternateEmailID")) {
                    listItems.add(
                        InputFieldData(
                            6,
                            LabelHelper.getResourceLabel(R.string.ML_Seconday_Email),
                            it.userDetail.alternateEmailId,
                            AppUtils.hasReadRightForAddress("MyAccount.Profile.AlternateEmailAddress.EditOnly"),
                            getLocalizedString(R.string.ML_Secondary_Email),
                            getLocalizedString(R.string.ML_valid_Secondary_Email), 0
                        )
                    )
                }
                // The user ID row comes from the login data, not from the profile, and is empty
                // when there is no login data.
                listItems.add(
                    InputFieldData(
                        0,
                        LabelHelper.getResourceLabel(R.string.ML_LOGIN_Lbl_UserID),
                        SessionManager.getLoginData()?.loginId.orEmpty(),
                        false,
                        null,
                        null
                    )
                )
                listItems.add(
                    InputFieldData(
                        7,
                        getLocalizedString(R.string.ML_Login_Password),
                        if (PreferenceHelper.getSecurePreference("password", "").isValidText())
                            PreferenceHelper.getSecurePreference("password", "")
                        else "**********",
                        false,
                        null,
                        null
                    )
                )
                // Each emission replaces the whole adapter, which drops any edits made to the
                // earlier item list.
                recyclerView.adapter = ProfileListAdapter(
                    context, listItems,
                    ProfileFieldEditor(this@ProfileFragment)
                )
            }
            // When the server confirms the name is available, the change is sent using the stored
            // username and password.
            usernameAvailableLiveData.observe(this@ProfileFragment) {
                AppUtils2.dismissProgress()
                updateUsername(username, password)
            }

            // After a username change, the TOUCHENABBLED preference is turned off and the
            // dashboard's showBiometricPrompt flag is set before the server message is shown. The
            // positive button gets the new username.
            usernameLiveData.observe(this@ProfileFragment) {
                AppUtils2.dismissProgress()
                PreferenceHelper.setPreference("TOUCHENABBLED", false)
                DashboardFragment.showBiometricPrompt = true

                activity?.apply {
                    AlertDialogViews.showAlertDialog(
                        message = it,
                        activity = this,
                        onPositiveClick = DispatchClickListener(
                            this@ProfileFragment,
                            username, this, 10
                        )
                    )
                }
            }

            phoneEmailLiveData.observe(this@ProfileFragment) {
                AppUtils2.dismissProgress()
                // Uses the editMode and emailAddress that updateEmail stored, so updateEmail must
                // run before this response arrives.
                updateProfileValue(editMode, this@ProfileFragment, it, emailAddress)

            }

            primaryEmailLiveData.observe(this@ProfileFragment) {
                AppUtils2.dismissProgress()
                // Same path as the phone/email response; only the request that produced it
                // differs.
                updateProfileValue(editMode, this@ProfileFragment, it, emailAddress)

            }

            personalInfoLiveData.observe(this@ProfileFragment) {
                AppUtils2.dismissProgress()
                // The export event is tracked even when saving fails.
                try {
                    userData = it
                    saveProfileToFile()
                } catch (e: Exception) {
                    e.printStackTrace()
                    k_2.i("SaveProfileData", e.message.trimOrEmpty())
                }
                trackEvent(this@ProfileFragment, "Click_SubmitButton_DownloadFile", "ACC_01_01_40")
            }

            forgetMeLiveData.observe(this@ProfileFragment) {
                AppUtils2.dismissProgress()
                val msg = getLocalizedString(R.string.ML_Msg_MYAccount_DeletePersonalData_SuccessFul)
                // Falls back to a second string when the first is invalid, then replaces the
                // placeholder case-sensitively, so "Call [CUSTOMER SERVICE NUMBER]" becomes "Call
                // " followed by the formatted account number.
                val finalMsg = (if (msg.isInvalidText()) getLocalizedString(R.string.ML_Take_Time_Del) else msg)
                    .replace("[CUSTOMER SERVICE NUMBER]", AppUtils.getFormattedAccountNumber(), false)
                val forgetMeText = getLocalizedString(R.string.ML_ForgetMe)
                val tileText =
                    if (forgetMeText.isInvalidText()) getLocalizedString(R.string.ML_Master_forgetMe) else forgetMeText
                activity?.apply {
                    AlertDialogHelper.showAlertDialog(
                        message = finalMsg,
                        activity = this,
                        positiveButtonText = tileText,
                        positiveListener = LogoutClickListener(this, 0)
                    )
                }
                trackEvent(
                    this@ProfileFragment,
                    "Click_ProceedButton_SubmitsRequestAndLogout",
                    "ACC_01_03_44"
                )
            }
            // Any other response on the shared liveData goes to a ResponseObserver bound to this
            // fragment.
            liveData.observe(this@ProfileFragment, ResponseObserver(this@ProfileFragment, 6))

        }
    }

    /**
     * Sends the request for a known tag again; null and unknown tags are ignored. The
     * username-available branch takes the user id from profile, while SET_USERNAME_TAG goes
     * through updateUsername, which takes it from the login data.
     */
    fun onTagResult(tag: String?) {
        if (tag != null) {
            when (tag) {
                "SET_USERNAME_TAG" -> updateUsername(username, password)
                "GET_USER_DETAIL_BY_ID_TAG" -> fetchProfile()
                "SET_PHONE_EMAIL_TAG" -> updateEmail(editMode, emailAddress, password, false)
                "USERNAME_AVAILABLE_TAG" -> {
                    hideKeyboard()
                    myProfileViewModel.updateUserId(profile!!.userId, username, password)
                }
            }
        }
    }

    /**
     * Updates only the first row whose inputType equals fieldType, then redraws the whole list. If
     * nothing matches, nothing changes but the list still redraws. The adapter must already be set
     * by a profile emission, or the cast fails.
     */
    fun updateListItem(newValue: String, fieldType: Int, secondary: String) {
        val adapter = (binding!!.delegate as RecyclerView).adapter as ProfileListAdapter
        val item = adapter.items
        for (i in 0 until item.size) {
            if (item[i].inputType == fieldType) {
                item[i].subTitle = newValue
                item[i].secondaryTitle = secondary
                break
            }
        }
        adapter.notifyDataSetChanged()
    }


    override fun initViewModel() {
        // The view model is scoped to this fragment, so it lives as long as the fragment does.
        myProfileViewModel = androidx.lifecycle.ViewModelProvider(this).get(ProfileViewModel::class.java)
    }


    /**
     * id tracks which lookup is pending, so the exception names the first required view that is
     * missing. For example, if txtPrivacyPolicy is absent, the message gives that view's resource
     * name.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val flag = false
        val inflate = inflater.inflate(R.layout.my_profile_fragment, container, flag)
        var id = R.id.rcvMyAccount
        val recyclerView = ViewFinder.find(inflate, R.id.rcvMyAccount) as RecyclerView?
        if (recyclerView != null) {
            id = R.id.txtPrivacyPolicy
            val textView =
                ViewFinder.find(inflate, R.id.txtPrivacyPolicy) as SCMTextView?
            if (textView != null) {
                binding = WeatherOptionsBinding(inflate as NestedScrollView, recyclerView, textView, 9)
                return inflate
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(id)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so nothing touches the destroyed views; later binding!! calls
        // throw.
        binding = null
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * A back toolbar titled with the profile label, plus a three-dots icon on the right whose
     * clicks go to ProfileActionClickListener.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        val toolbarConfig = createToolbarWithBack(
            LabelHelper.getResourceLabel(R.string.ML_MyProfile)
        )
        toolbarConfig.setRightIcon(
            getString(R.string.scm_three_dots),
            ProfileActionClickListener(this, 0),
            1,
            getLocalizedString(R.string.ML_More)
        )
        return toolbarConfig
    }


    /**
     * Needs binding from onCreateView. It configures the list, makes the privacy-policy text
     * inside the disclaimer clickable, loads the profile and asks for an in-app review.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        val recyclerView = binding!!.delegate as RecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.context))
        recyclerView.setItemAnimator(DefaultItemAnimator())
        val context1 = recyclerView.context
        recyclerView.addItemDecoration(DividerDecoration(context1, 0, true, 0.0f, 0.0f))
        val localizedString = getLocalizedString(R.string.ML_MyAccount_Profile_Disclaimer)
        val textView = binding!!.secondaryView as SCMTextView
        AppUtils.setClickableSpan(
            textView, localizedString, getLocalizedString(
                R.string.ML_Msg_PrivacyPolicy
            ), SpanClickHandler(this, 5)
        )
        // Disclaimer visibility follows ResourceUtils.isHiddenItem for its key: shown on true,
        // hidden on false.
        if (ResourceUtils.isHiddenItem("MyAccount.Profile.Disclaimer")) textView.show()
        else textView.hide()
        fetchProfile()
        val context2 = requireContext()
        AppUtils.requestInAppReview(context2)
    }

    /**
     * Runs only when a service address is stored. Its tag matches the branch in onTagResult that
     * calls this method again.
     */
    private fun fetchProfile() {
        SessionManager.getServiceAddress()?.apply {
            hideKeyboard()
            val sAddress = userID
            val languageCode: String = AppUtils2.getLanguageCode()
            val customerNumber: String = utilityAccountNumber
            val account: String = accountNumber
            val api = myProfileViewModel.api
            val map = HashMap<String, Any>()
            map["Ismobile"] = 1
            map["LanguageCode"] = languageCode
            map["UserID"] = sAddress
            map["UtilityAccountNumber"] = customerNumber
            map["IsUserProfileInfo"] = true
            map["AccountNumber"] = account
            api.sendRequest(
                "https://portal.example/Services/Account/GetMyAccountProfile",
                "GET_USER_DETAIL_BY_ID_TAG", map
            )
        }
    }

    /**
     * Skips sharing when detached or when the file does not exist. The file is exposed through a
     * FileProvider content URI instead of a file path.
     */
    private fun shareFile(file: File) {
        val context = getContext()
        if (context != null && file.exists()) {
            val list = arrayListOf(
                *arrayOf(
                    FileProvider.getUriForFile(
                        context, FileUtils.fileProviderAuthority, file
                    )
                )
            )
            val intent = Intent("android.intent.action.SEND_MULTIPLE")
            intent.type = "vnd.android.cursor.dir/email"
            // Pre-fills the recipient with the login email, or empty text when there is none.
            intent.putExtra(
                "android.intent.extra.EMAIL", arrayOf(
                    SessionManager.getLoginData()?.emailId
                        .trimOrEmpty()
                )
            )
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", list)
            intent.putExtra("android.intent.extra.SUBJECT", "User Information")
            // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the chosen app
            // read the content URI.
            intent.addFlags(1)
            startActivity(Intent.createChooser(intent, ""))
        }
    }

    /**
     * Tracks the event under the fixed "Account" and "My Profile" labels.
     */
    fun trackScreen(s: String, s1: String, s2: String) {
        trackUserBehaviour(
            "Account", "My Profile",
            s, s1, s2
        )
    }

    /**
     * Trims the new username but sends the password as given; does nothing without login data.
     */
    private fun updateUsername(s: String, s1: String) {
        hideKeyboard()
        SessionManager.getLoginData()?.apply {
            myProfileViewModel.updateUserId(
                userId,
                s.trim(), s1
            )
        }
    }


    /**
     * Stores its inputs first, because the responses handled in observeViewModel read them back.
     * With fieldType 5, the primary email is sent through the direct API call when the email is
     * the user id, or through setPhoneAndEmail otherwise. Any other fieldType replaces only the
     * alternate email and sends an empty password. Without a loaded profile, nothing is sent.
     */
    fun updateEmail(fieldType: Int, email: String, pwd: String, flag: Boolean) {
        emailAddress = email
        password = pwd
        editMode = fieldType
        hideKeyboard()
        if (fieldType == 5) {
            profile?.apply {
                if (AppUtils.isEmailUsedAsUserId()) {
                    val api = myProfileViewModel.api
                    val map = HashMap<String, Any>()
                    map["LanguageCode"] = AppUtils2.getLanguageCode()
                    map["AccountNumber"] = accountNumber
                    map["UserId"] = userId
                    map["EmailId"] = email
                    map["Password"] = pwd
                    map["chkboxVar"] = "PrimaryEmail"
                    map["chkboxVal"] = flag
                    api.sendRequest(
                        "https://portal.example/API/Account/UpdatePrimaryEmail",
                        "UPDATE_PRIMARY_EMAIL_TAG", map
                    )
                } else {
                    // Keeps the phones and the alternate email and replaces only the primary
                    // email.
                    myProfileViewModel.setPhoneAndEmail(
                        this, mobilePhone, homePhone, email, alternateEmailId,
                        mobilePhoneType, homePhoneType, pwd, flag, "PrimaryEmail"
                    )
                }
            }
        } else {
            profile?.apply {
                myProfileViewModel.setPhoneAndEmail(
                    this, mobilePhone, homePhone, emailId, email,
                    mobilePhoneType, homePhoneType, "", flag, "AlternateEmail"
                )
            }
        }
    }

    /**
     * Instance shortcut to the companion version, which clears the secondary title.
     */
    fun updateListItemValue(s: String, i: Int) = updateListItemValue(this, s, i)

    /**
     * Instance shortcut to the companion trackEvent.
     */
    fun trackEvent(s: String, s1: String) = trackEvent(this, s, s1)

    /**
     * A changed sign-in (status 110) ends the session: the logout request goes out and its answer
     * puts the login screen in place of the task.
     */
    fun renewCookie() {
        // The observer is registered before logout() is called, so the answer is received here;
        // the new task replaces this one and FROM_LOGOUT is set on the intent.
        myProfileViewModel.logoutLiveData.observe(this) {
            AppUtils2.dismissProgress()
            val loginIntent = LoginActivity.newIntent(requireActivity(), null)
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            loginIntent.putExtra("FROM_LOGOUT", true)
            requireActivity().startActivity(loginIntent)
            requireActivity().finish()
        }
        // The loader is dismissed in the observer above.
        showLoader()
        myProfileViewModel.logout()
    }

    companion object {

        /**
         * Initial editMode; it is not 5, so an email response before any edit would take the
         * alternate-email branch.
         */
        const val MODE_NONE = 0

        fun updateListItemValue(fragment: ProfileFragment, s: String, i: Int) {
            fragment.updateListItem(s, i, "")

        }

        /**
         * For the primary email (fieldType 5), updates the profile email; when the email doubles
         * as user id, it also updates the user id and the user ID row. The login data keeps the
         * decodeIfPrefixed form. Any other type updates only the alternate email. A dialog then
         * shows the server message.
         */
        fun updateProfileValue(
            fieldType: Int,
            fragment: ProfileFragment,
            message: String, email: String
        ) {
            if (fieldType == 5) {
                fragment.profile?.emailId = email
                if (AppUtils.isEmailUsedAsUserId()) {
                    fragment.profile?.userId = email
                    fragment.updateListItem(email, 0, "")
                }
                SessionManager.getLoginData()?.emailId = email.decodeIfPrefixed()
            } else {
                fragment.profile?.alternateEmailId = email
            }


            fragment.activity?.apply {
                AlertDialogViews.showAlertDialog(
                    message = message,
                    activity = this,
                    onPositiveClick = FragmentActionClickListener(fragment, email, fieldType, this)
                )

            }
        }

        /**
         * Sends an empty third value to trackScreen.
         */
        fun trackEvent(fragment: ProfileFragment, s: String, s1: String) {
            fragment.trackScreen(s, s1, "")
        }
    }
}
