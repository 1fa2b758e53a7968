/*
 * One click listener class serves several profile actions, with the index fixed at construction
 * choosing the action. Index 0 opens a popup menu of personal-data options, 1 sends a logout
 * request, 2 sends a personal-data deletion request, and any other index only records a cancel
 * event. Menu selections go to ActionHandler and the logout response to CallbackDispatcher, both
 * bound to the same fragment. The keyboard is hidden before either request is sent.
 */
package profile

import android.util.Base64
import android.view.Gravity
import android.view.View
import app.account.request.AccountRequestFactory
import app.api.ApiRequestSender
import app.billing2.ActionHandler
import app.billing2.CallbackDispatcher
import app.util.StringUtils
import app.features.FeatureFlags
import app.menu.ScmMenuItem
import app.popup.PdfActionHelper
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import com.google.crypto.tink.internal.t_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess

class ProfileActionClickListener(private val fragment: ProfileFragment, private val index: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                // The popup is anchored on the clicked view and opens toward the end side.
                val pdfActionHelper = PdfActionHelper(view.context, view)
                val scmMenuItems = ArrayList<ScmMenuItem>()
                // The download entry is added only while the feature flag is on, so the menu holds
                // one or two entries; the forget-me entry is always present.
                if (FeatureFlags.isEnabled("MyAccount.Profile.DownloadMyData")) {
                    scmMenuItems.add(
                        ScmMenuItem(
                            "11",
                            fragment.getLocalizedString(R.string.ML_DownloadData),
                            fragment.getString(R.string.scm_download_data)
                        )
                    )
                }
                scmMenuItems.add(
                    ScmMenuItem(
                        "12",
                        fragment.getLocalizedString(R.string.ML_ForgetMe),
                        fragment.getString(R.string.scm_delete_fill)
                    )
                )
                pdfActionHelper.setMenuItems(scmMenuItems)
                // The handler is set before showMenu, so any selection reaches ActionHandler with
                // code 2.
                pdfActionHelper.onItemClickListener = ActionHandler(fragment, 2)
                pdfActionHelper.showMenu(Gravity.END)
            }
            1 -> {
                val activity = fragment.requireActivity()

                // params stays empty, so the logout call carries its data only in the reqKeyMap
                // headers.
                val params = HashMap<String, String>()
                val reqKeyMap = HashMap<String, String>()
                // Basic authorization built from "userId:token"
                val base64 = StringUtils.joinWithSeparator(
                    SessionManager.getEncryptedUserId(),
                    ":",
                    SessionManager.getSessionToken()
                )
                // NO_WRAP keeps the encoded text on one line, as one header value needs; for
                // example, "a:b" encodes to "YTpi", giving "Basic YTpi".
                val base64Str = Base64.encodeToString(base64.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                reqKeyMap["SourceType"] = "1"
                reqKeyMap["Authorization"] = "Basic $base64Str"
                fragment.hideKeyboard()
                // If the global instance or its apiClient is null, nothing is sent and the click
                // has no further effect.
                GlobalAccess.instance?.apiClient?.let {
                    // The response is handed to a CallbackDispatcher with code 6 for this fragment
                    // and activity.
                    t_2.r(
                        it,
                        "https://api.example/API/UserLogin/Logout",
                        params,
                        CallbackDispatcher(6, fragment, activity),
                        "LOGOUT_TAG",
                        AccountRequestFactory(),
                        1,
                        reqKeyMap,
                        false,
                        524
                    )
                }
            }
            2 -> {
                fragment.hideKeyboard()
                // LanguageCode is always sent; UserId and both account numbers are added only when
                // a current service address exists.
                ApiRequestSender.sendWithFiles(
                    fragment.myProfileViewModel.api,
                    "https://api.example/API/Account/DeletePersonalData",
                    "TAG_FORGET_ME",
                    HashMap<String, String>().apply {
                        put("LanguageCode", AppUtils2.getLanguageCode())
                        SessionManager.currentServiceAddress()?.let {
                            put("UserId", SessionManager.getEncryptedUserId())
                            put("AccountNumber", it.accountNumber)
                            put("UtilityAccountNumber", it.utilityAccountNumber)
                        }
                    }
                )
            }
            else -> {
                // Any index other than 0, 1 or 2 lands here and records the cancel event for
                // profile deletion.
                fragment.trackScreen(
                    "Click_CancelButton_OpenMyProfilePage_Deletemyprofile",
                    "ACC_01_04_43",
                    ""
                )
            }
        }
    }
}
