/*
 * Holds process-wide session state in one object: login data parsed from preferences and cached on
 * first read, the last token holder, the account list with the picked address, and per-user module
 * sets kept in secure preferences. Most getters are aliases that end in getLoginData or
 * getServiceAddress, so they all agree. clearSession drops the tokens, the set table, the
 * addresses and the login cache, so the next getLoginData parses the stored preference again.
 */
package app.ui.util

import android.util.ArraySet
import androidx.biometric.BiometricManager
import app.cache.sync.clearSetTable
import app.config3.PreferenceHelper
import app.efficiency.report.EvCompanion
import app.coroutines.AppDispatchers
import app.maintenance.AuthConfig
import app.model.StringTriple
import app.model.contact.TokenHolder
import kotlinx.coroutines.runBlocking
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import com.pelnelio.scm.module.settings_legal.model.LanguageData
import org.json.JSONObject

object SessionManager {

    @JvmField
    var sessionChecked = false
    /**
     * getPendingModules hands out this same list, so all callers share and change one instance.
     */
    @JvmField
    val pendingModules = ArrayList<LanguageData>(0)
    @JvmField
    var cachedLoginData: AuthConfig? = null
    @JvmField
    var cachedUser: TokenHolder? = null

    /** Touch ID is offered only where the device can authenticate with a strong biometric. */
    @JvmStatic
    fun shouldHideTouchId(): Boolean =
        BiometricManager.from(GlobalAccess.appContext).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) !=
            BiometricManager.BIOMETRIC_SUCCESS

    /**
     * After the first call, the cached copy is returned even if the stored preference changes;
     * only clearSession or the loginData setter replace it.
     */
    @JvmStatic
    fun getLoginData(): AuthConfig? {
        if (cachedLoginData == null) {
            cachedLoginData = loadLoginData()
        }
        return cachedLoginData
    }

    @JvmStatic
    fun loadLoginData(): AuthConfig {
        // A missing preference is parsed from "{}"; the result is never null, so the first call
        // always fills the cache.
        return EvCompanion.parseLoginData(
            JSONObject(PreferenceHelper.getPreference("com.pelnelio.scm.KEY_LOGIN_DATA_DATA", "{}"))
        )
    }

    @JvmStatic
    fun getSessionToken(): String {
        // This reads the plain store; clearSession clears this key in both the plain and the
        // secure store.
        return PreferenceHelper.getPreference("com.pelnelio.scm.SESSION_TOKEN", "")
    }

    @JvmStatic
    fun getEncryptedUserId(): String {
        // Missing login data or a missing id passes null to trimOrEmpty.
        return trimOrEmpty(getLoginData()?.encryptedUserId)
    }

    @JvmStatic
    fun getModuleList(key: String?): ArraySet<String> {
        // A null key becomes the text "null" here and in storeModuleList, so both read and write
        // the same entry (in the secure preferences, where storeModuleList keeps it).
        return ArraySet<String>().also { it.addAll(PreferenceHelper.getSecurePreference<Collection<String>>(key.toString(), HashSet<String>())) }
    }

    // The modules badged for a user by pushes that user has not opened yet, kept as that user's
    // module list.
    @JvmStatic
    fun getBadgeModules(userId: String?): ArraySet<String> =
        ArraySet<String>().also { set -> getModuleList(userId)?.forEach { set.add(it.toString()) } }

    /**
     * Writes to the same secure entry that getBadgeModules reads for that user id.
     */
    @JvmStatic
    fun saveBadgeModules(modules: ArraySet<String>, userId: String?) =
        storeModuleList(modules, userId)

    // The payment token that the last auth-token reply handed out.
    @JvmStatic
    fun setCachedUser(user: TokenHolder?) {
        cachedUser = user
    }

    @JvmStatic
    fun getActiveSession(): TokenHolder? = cachedUser

    @JvmStatic
    fun isSessionValid(): Boolean {
        // Uses the same key as getSessionToken, judged by isValidText.
        return isValidText(
            PreferenceHelper.getPreference("com.pelnelio.scm.SESSION_TOKEN", "")
        )
    }

    /**
     * Whether the signed-in user has two-factor sign-in turned on, as the login data says.
     */
    val isMFAEnabled: Boolean
        get() = getLoginData()?.twoFactorEnabled.parseBooleanSafe()

    @JvmStatic
    fun isLoginWithOtp(): Boolean {
        return PreferenceHelper.getPreference("KEY_IS_LOGIN_WITH_OTP", false)
    }

    @JvmStatic
    fun hasNoServiceAddress(): Boolean {
        val address: ServiceAddress? = getServiceAddress()
        // A null address makes the left side null, and a null String never equals "0", so the
        // result is false; only a defaultPaymentType of exactly "0" gives true.
        return (address?.defaultPaymentType).equals("0", false)
    }

    @JvmStatic
    fun isPrepaidAccount(): Boolean = hasNoServiceAddress()

    @JvmStatic
    fun storeModuleList(moduleList: ArraySet<String>, key: String?) {
        PreferenceHelper.setSecurePreference(key.toString(), moduleList)
    }

    @JvmStatic
    fun clearSession() {
        // Both token keys are nulled in secure storage, and the session token is also nulled in
        // plain storage, which is the store getSessionToken and isSessionValid read.
        PreferenceHelper.setSecurePreference("com.pelnelio.scm.login_token", null)
        PreferenceHelper.setSecurePreference("com.pelnelio.scm.SESSION_TOKEN", null)
        PreferenceHelper.setPreference("com.pelnelio.scm.SESSION_TOKEN", null)
        // runBlocking holds the calling thread until clearSetTable finishes on the background
        // dispatcher.
        runBlocking(AppDispatchers.background) { clearSetTable() }
        selectedServiceAddress = null
        serviceAddresses = ArrayList()
        // cachedUser, pendingModules and sessionChecked are left as they are.
        cachedLoginData = null
    }

    @JvmStatic
    fun saveEncryptionKey(encryptionKey: String) {
        PreferenceHelper.setPreference("com.pelnelio.scm.PRELOGIN_ENCRYPTION_KEY", null)
        PreferenceHelper.setPreference("com.pelnelio.scm.PRELOGIN_ENCRYPTION_KEY", encryptionKey)
    }

    @JvmStatic
    fun savePreLoginToken(preLoginTokenId: StringTriple) {
        PreferenceHelper.setSecurePreference("com.pelnelio.scm.PRELOGIN_TOKEN_KEY", null)
        PreferenceHelper.setSecurePreference("com.pelnelio.scm.PRELOGIN_TOKENID", null)
        // The triple's body goes under the key name and its first under the id name.
        PreferenceHelper.setSecurePreference("com.pelnelio.scm.PRELOGIN_TOKEN_KEY", preLoginTokenId.body)
        PreferenceHelper.setSecurePreference("com.pelnelio.scm.PRELOGIN_TOKENID", preLoginTokenId.first)
    }

    /**
     * The signed-in user's service addresses, as the last account list response gave them.
     */
    @JvmField
    var serviceAddresses: ArrayList<ServiceAddress> = ArrayList()

    /**
     * The address the user picked; null means the default address is in use.
     */
    @JvmField
    var selectedServiceAddress: ServiceAddress? = null

    /**
     * The setter replaces the cache only; the stored preference is not touched, so clearSession
     * brings back the stored value.
     */
    var loginData: AuthConfig?
        @JvmName("loginDataValue") get() = getLoginData()
        @JvmName("loginDataValue") set(value) {
            cachedLoginData = value
        }

    val serviceAddress: ServiceAddress?
        @JvmName("serviceAddressValue") get() = getServiceAddress()

    val currentAddress: ServiceAddress?
        @JvmName("currentAddressValue") get() = getServiceAddress()

    val encryptedUserId: String
        @JvmName("encryptedUserIdValue") get() = getEncryptedUserId()

    val sessionToken: String
        @JvmName("sessionTokenValue") get() = getSessionToken()

    @JvmStatic
    fun readLoginData(): AuthConfig = loadLoginData()

    @JvmStatic
    fun getCachedLoginData(): AuthConfig? = cachedLoginData

    @JvmStatic
    fun getPendingModules(): ArrayList<LanguageData> = pendingModules

    @JvmStatic
    fun isLoggedIn(): Boolean = PreferenceHelper.getBooleanPreference("com.pelnelio.scm.isLogin")

    /**
     * The current address's userID wins; when trimOrEmpty gives it back empty, the login data's
     * userId is used.
     */
    @JvmStatic
    fun getUserId(): String = trimOrEmpty(getServiceAddress()?.userID).ifEmpty { trimOrEmpty(getLoginData()?.userId) }

    @JvmStatic
    fun getServiceList(): ArrayList<ServiceAddress> = serviceAddresses

    @JvmStatic
    fun getServiceAddresses(): ArrayList<ServiceAddress> = serviceAddresses

    @JvmStatic
    fun saveAccounts(addresses: List<ServiceAddress>) {
        // The list is copied, so later changes to the caller's list do not reach it;
        // selectedServiceAddress is kept even if the new list lacks it.
        serviceAddresses = ArrayList(addresses)
    }

    @JvmStatic
    fun setServiceAddresses(addresses: List<ServiceAddress>) = saveAccounts(addresses)

    /**
     * Replaces the address list with one whose default entry is already marked.
     */
    @JvmStatic
    fun setDefaultServiceAddress(addresses: List<ServiceAddress>) = saveAccounts(addresses)

    /**
     * Returns the first entry marked default, or null when none is marked or the list is empty.
     */
    @JvmStatic
    fun findDefaultServiceAddress(): ServiceAddress? = serviceAddresses.firstOrNull { it.isDefaultAccount }

    /**
     * The address the session works on: the picked one, else the default one.
     */
    @JvmStatic
    fun getDefaultServiceAddress(): ServiceAddress? = getServiceAddress()

    @JvmStatic
    fun selectAccount(address: ServiceAddress?) {
        // Passing null makes getServiceAddress fall back to the default entry.
        selectedServiceAddress = address
    }

    /**
     * The picked address, else the default one.
     */
    @JvmStatic
    fun getServiceAddress(): ServiceAddress? = selectedServiceAddress ?: findDefaultServiceAddress()

    @JvmStatic
    fun getCurrentServiceAddress(): ServiceAddress? = getServiceAddress()

    @JvmStatic
    fun currentServiceAddress(): ServiceAddress? = getServiceAddress()

    @JvmStatic
    fun getSelectedAddress(): ServiceAddress? = getServiceAddress()

    @JvmStatic
    fun getSelectedServiceAddress(): ServiceAddress? = getServiceAddress()

    @JvmStatic
    fun getCurrentAddress(): ServiceAddress? = getServiceAddress()

    /**
     * Reads cachedUser, the same value getActiveSession returns.
     */
    val tokenHolder: TokenHolder?
        @JvmName("tokenHolderValue") get() = cachedUser

    @JvmStatic
    fun getCurrentUser(): AuthConfig? = getLoginData()

    @JvmStatic
    fun getUserDetails(): AuthConfig? = getLoginData()

    @JvmStatic
    fun getLoggedUserId(): String = getUserId()
}
