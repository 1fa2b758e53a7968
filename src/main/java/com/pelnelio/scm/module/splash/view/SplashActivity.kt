/*
 * Gates app startup behind a chain of root checks and then starts loading startup data. The checks
 * run in order: known packages, su binaries, getprop values, writable system mounts, a shell su
 * lookup, a native su search and magisk. The first check that fires ends in a blocking
 * rooted-device snackbar. Only when none fires and developer mode is off does the activity show
 * progress and sync labels in the background. The observers set up in observeViewModel pass each
 * ConfigViewModel response to SplashListCallback or SplashResultObserver. loadInitialData chooses
 * the next request from ConfigViewModel flags, or opens login when no flag is set.
 */
package com.pelnelio.scm.module.splash.view

import app.listeners2.AttachmentCallback
import app.api.ApiRequestSender.Companion.sendWithFiles
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import app.ui.BaseActivity
import com.braintreepayments.api.k_2
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import com.scottyab.rootbeer.RootBeerNative
import app.coroutines.AppDispatchers
import app.coroutines.CoroutineScopes
import config.SplashConfig
import core.RootDetector
import androidx.lifecycle.ViewModelProvider
import app.events.CallbackObserver
import app.billing5.AppHelper2
import logging.RootLog
import rootcheck.RootIndicators
import splash.SplashFinishClickListener
import splash.SplashLayoutCallback
import splash.SplashListCallback
import splash.SplashResultObserver
import app.cache.sync.syncLabelMlData
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.config2.ConfigViewModel
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Date
import java.util.Scanner

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {

    private var splashConfig: SplashConfig? = null

    /**
     * Views of the splash layout, set by SplashLayoutCallback once the labels are synced.
     */
    lateinit var binding: AttachmentCallback

    /**
     * This empty bundle is handed to UiHelper.navigateToLogin in loadInitialData, and nothing in
     * this class adds to it.
     */
    val extrasBundle = Bundle()
    private lateinit var splashViewModel: ConfigViewModel

    companion object {
        val DEFAULT_FLAG = 0

        /**
         * Flags are tested in the fixed order "3", "4", "6", "8", "10", and only the request for
         * the first one set is sent. For example, if both "4" and "8" are set, only
         * GET_HIDE_SHOW_TAG goes out. Because this lives in the companion object, it takes the
         * activity explicitly.
         */
        fun loadInitialData(activity: SplashActivity) {

            // Progress from the previous step is dismissed first, and dispatchRequest shows it
            // again for the next request.
            AppUtils2.dismissProgress()

            k_2.i("LoginActivity", "LoadDataStart: , " + Date())

            when {
                ConfigViewModel.queryFlag("3") -> {
                    activity.dispatchRequest("GET_ALL_URL_TAG")
                }

                ConfigViewModel.queryFlag("4") -> {
                    activity.dispatchRequest("GET_HIDE_SHOW_TAG")
                }

                ConfigViewModel.queryFlag("6") -> {
                    activity.dispatchRequest("MOBILE_VALIDATION_TAG")
                }

                ConfigViewModel.queryFlag("8") -> {
                    activity.dispatchRequest("GET_MULTILINGUAL_TAG")
                }

                ConfigViewModel.queryFlag("10") -> {
                    activity.dispatchRequest("SUPPORTED_LANGUAGES")
                }

                else -> {

                    AppUtils2.dismissProgress()
                    UiHelper.navigateToLogin(activity, activity.extrasBundle)

                    k_2.i("LoginActivity", "LoadDataEnd: , " + Date())
                }
            }
        }
    }

    /**
     * splashViewModel is lateinit, so initViewModel must run before this or the first access
     * throws UninitializedPropertyAccessException. Each observer uses this activity as lifecycle
     * owner, so delivery stops once it is destroyed. The integer given with this activity differs
     * per stream, so keep each value paired with its LiveData when adding or reordering observers.
     */
    override fun observeViewModel() {
        splashViewModel.preLoginTokenLiveData.observe(
            this,
            CallbackObserver(SplashListCallback(this, 0), 9)
        )

        splashViewModel.masterLiveData.observe(
            this,
            CallbackObserver(SplashListCallback(this, 1), 9)
        )

        splashViewModel.allUrlLiveData.observe(
            this,
            CallbackObserver(SplashListCallback(this, 2), 9)
        )

        splashViewModel.supportedLanguagesLiveData.observe(
            this,
            SplashResultObserver(this, 0)
        )

        splashViewModel.multilingualLiveData.observe(
            this,
            CallbackObserver(SplashListCallback(this, 3), 9)
        )

        splashViewModel.maintenanceLiveData.observe(
            this,
            CallbackObserver(SplashListCallback(this, 4), 9)
        )

        splashViewModel.hideShowLiveData.observe(
            this,
            CallbackObserver(SplashListCallback(this, 5), 9)
        )

        splashViewModel.mobileValidationLiveData.observe(
            this,
            CallbackObserver(SplashListCallback(this, 6), 9)
        )

        splashViewModel.liveData.observe(
            this,
            SplashResultObserver(this, 1)
        )
    }

    /**
     * Scoping to this activity returns the same ConfigViewModel instance across configuration
     * changes.
     */
    override fun initViewModel() {
        splashViewModel =
            ViewModelProvider(this).get(ConfigViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The session is cleared here and again in onResume, so it is reset both on creation and
        // on every return to this screen.
        SessionManager.clearSession()
        // When the launcher starts this activity again on top of an already running task, the new
        // copy finishes at once and the existing task stays as it was.
        if (!isTaskRoot) {
            val intent: Intent = getIntent()
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.getAction() != null && intent.getAction()
                    .equals(Intent.ACTION_MAIN, false)
            ) {
                finish()
                return
            }
        }

        val rootDetector = RootDetector(this@SplashActivity)
        // Every root indicator that is found leaves this block and ends in the rooted-device message
        run rootCheck@{
            // Each check sits inside the previous one's negative result, so a hit at any depth
            // skips every deeper check and falls through to the rooted-device snackbar after this
            // block.
            if (!rootDetector.isAnyPackageInstalled(ArrayList(listOf(*RootIndicators.ROOT_APP_PACKAGES)))) {
                val dangerousApps = ArrayList<String>()
                dangerousApps.addAll(listOf(*RootIndicators.DANGEROUS_APP_PACKAGES))
                if (!rootDetector.isAnyPackageInstalled(dangerousApps) && !RootDetector.hasBinary("su")) {
                    // A property counts only if a single getprop line contains both the key and
                    // the bracketed value. For example, "[ro.debuggable]: [1]" contains both
                    // ro.debuggable and [1].
                    val dangerousProps = HashMap<String, String>()
                    dangerousProps["ro.debuggable"] = "1"
                    dangerousProps["ro.secure"] = "0"
                    var propLines: Array<String>? = null
                    try {
                        val run: Process = Runtime.getRuntime().exec("getprop")
                        try {
                            val inputStream: InputStream? = run.getInputStream()
                            if (inputStream != null) {
                                // The \A delimiter makes next() return the whole output as one
                                // token. Empty output throws NoSuchElementException, which is
                                // caught below and leaves propLines null, so the property check is
                                // skipped.
                                propLines = Scanner(inputStream).use { it.useDelimiter("\\A").next() }
                                    .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            }
                        } finally {
                            // The process is destroyed in finally so it is released even when
                            // reading throws.
                            run.destroy()
                        }
                    } catch (ioe: IOException) {
                        ioe.printStackTrace()
                    } catch (nse: NoSuchElementException) {
                        nse.printStackTrace()
                    }

                    if (propLines != null) {
                        // All lines are scanned rather than stopping at the first hit, so every
                        // matching property gets logged before the block is left.
                        var propAnswered = false
                        for (line: String in propLines) {
                            for (key: String in dangerousProps.keys) {
                                if (line.contains(key)) {
                                    val value = "[" + dangerousProps[key] + "]"
                                    if (line.contains(value)) {
                                        RootLog.verbose(
                                            key + " = " + value
                                                    + " detected!"
                                        )
                                        propAnswered = true
                                    }
                                }
                            }
                        }
                        if (propAnswered) {
                            return@rootCheck
                        }
                    }
                    var mountLines: Array<String>? = null
                    try {
                        val run: Process = Runtime.getRuntime().exec("mount")
                        try {
                            val inputStream: InputStream? = run.getInputStream()
                            if (inputStream != null) {
                                mountLines = Scanner(inputStream).use { it.useDelimiter("\\A").next() }
                                    .split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            }
                        } finally {
                            run.destroy()
                        }
                    } catch (ioe: IOException) {
                        ioe.printStackTrace()
                    } catch (nse: NoSuchElementException) {
                        nse.printStackTrace()
                    }

                    if (mountLines != null) {
                        var found = false
                        for (line: String in mountLines) {
                            // The code expects lines like "dev on /system type ext4
                            // (ro,seclabel)", where index 2 is the mount point and index 5 holds
                            // the options. Lines with fewer than six fields are logged and
                            // skipped.
                            val split = line.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (split.size < 6) {
                                RootLog.error("Error formatting mount line: $line")
                                continue
                            }

                            val mountPoint = split[2]
                            var mountOptions = split[5]
                            for (pathToCheck in RootIndicators.NOT_WRITABLE_PATHS) {
                                if (mountPoint.equals(pathToCheck, ignoreCase = true)) {
                                    // Stripping parentheses turns "(rw,seclabel)" into
                                    // "rw,seclabel", which splits into "rw" and "seclabel". The
                                    // break only ends the option loop, so the remaining paths and
                                    // lines are still checked.
                                    mountOptions = mountOptions.replace("(", "").replace(")", "")
                                    val opts = mountOptions.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                        .toTypedArray()
                                    for (opt: String in opts) {
                                        if (opt.equals("rw", ignoreCase = true)) {
                                            RootLog.verbose(
                                                pathToCheck + " path is mounted with rw permissions! "
                                                        + line
                                            )
                                            found = true
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        if (found) {
                            return@rootCheck
                        }
                    }

                    val tags = Build.TAGS
                    // A build tagged with test-keys skips this whole block and ends in the
                    // rooted-device snackbar.
                    if (tags == null || !tags.contains("test-keys")) {
                        var p: Process? = null
                        var suFound = false
                        try {
                            // When su is on PATH, "which su" prints its location, so any first
                            // line of output counts as found. Every failure, including a missing
                            // which command, is swallowed and leaves suFound false.
                            p = Runtime.getRuntime().exec(
                                arrayOf<String?>(
                                    "which",
                                    "su"
                                )
                            )
                            val inputStream = p.getInputStream()
                            val `in` = BufferedReader(InputStreamReader(inputStream))
                            suFound = `in`.readLine() != null
                        } catch (t: Throwable) {
                        } finally {
                            p?.destroy()
                        }
                        if (suFound) {
                            return@rootCheck
                        }

                        // If the native library did not load, the native search is skipped with
                        // only an error log, and the magisk check still runs.
                        if (!RootBeerNative().wasNativeLibraryLoaded()) {
                            RootLog.error("We could not load the native library to test for root")
                        } else {
                            val paths = RootIndicators.suSearchPaths()
                            // Each search path is joined directly with "su", so an entry such as
                            // "/system/xbin/" becomes "/system/xbin/su".
                            val pathsWithSu = arrayOfNulls<String>(paths.size)
                            for (i in paths.indices) {
                                val builder = StringBuilder()
                                builder.append(paths[i])
                                builder.append("su")
                                pathsWithSu[i] = builder.toString()
                            }
                            val rootBeerNative = RootBeerNative()
                            try {
                                rootBeerNative.setLogDebugMessages(rootDetector.logDebugMessages)
                                // A result above zero counts as root. Zero or less, or an
                                // UnsatisfiedLinkError from the native call, lets the checks
                                // continue.
                                val result: Int = rootBeerNative.checkForRoot(pathsWithSu)
                                if (result > 0) {
                                    return@rootCheck
                                }
                            } catch (ignored: UnsatisfiedLinkError) {
                            }
                        }

                        // This is reached only after every earlier check came up empty. A magisk
                        // binary skips this block and ends in the rooted-device snackbar.
                        if (!RootDetector.hasBinary("magisk")) {
                            // The setting is read with a default of 0, so a missing value counts
                            // as developer mode being off.
                            val isDevMode = Settings.Secure.getInt(
                                contentResolver,
                                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
                            ) != 0
                            if (isDevMode) {
                                AppHelper2.showActivitySnackbar(
                                    this@SplashActivity,
                                    "Please turn off developer mode from settings.",
                                    Snackbar.LENGTH_INDEFINITE,
                                    "Ok",
                                    SplashFinishClickListener(this, 1)
                                )
                            } else {
                                AppUtils2.showProgress(this@SplashActivity)
                                // The sync runs on the background dispatcher, and startup moves
                                // past the progress display only through the SplashLayoutCallback
                                // passed in.
                                CoroutineScopes.create(
                                        AppDispatchers.background
                                    ).launch { syncLabelMlData(SplashLayoutCallback(this@SplashActivity, 0)) }
                            }
                            // Because run is inline, this plain return leaves onCreate itself and
                            // skips the snackbar below. The return@rootCheck calls only leave the
                            // run block, so they do reach that snackbar.
                            return
                        }
                    }
                }
            }
        }
        // This runs after any return@rootCheck, and also when the test-keys or magisk branches
        // leave the block without reaching the return above.
        AppHelper2.showActivitySnackbar(
            this@SplashActivity,
            "This device is Rooted, So you can't proceed . ",
            Snackbar.LENGTH_INDEFINITE,
            "Ok",
            SplashFinishClickListener(this, 0)
        )
    }

    override fun onResume() {
        super.onResume()
        SessionManager.clearSession()
        UiHelper.setStatusBarColor(this, AppUtils2.getUiBackgroundColor(this))
    }

    /**
     * Only the progress indicator is dismissed here, and the locale is not touched in this class.
     */
    override fun refreshLocale() {
        AppUtils2.dismissProgress()
    }

    /**
     * Shows progress and starts the request that belongs to [masterTag]
     */
    fun dispatchRequest(masterTag: String) {
        AppUtils2.showProgress(this)
        // Three tags go straight to a repository's sendWithFiles with a fixed URL and the tag
        // itself, while the others call ConfigViewModel fetch methods.
        when (masterTag) {
            "GET_MASTER_URL_TAG" -> splashViewModel.loginRepository.sendWithFiles(
                "https://service.example/API/UserLogin/GetMasterDataStatus",
                "GET_MASTER_URL_TAG"
            )
            "GET_ALL_URL_TAG" -> splashViewModel.fetchAllUrls()
            "GET_HIDE_SHOW_TAG" -> splashViewModel.fetchHideShowFeatures()
            "MOBILE_VALIDATION_TAG" -> splashViewModel.fetchMobileValidation()
            "GET_MAINTENANCE_TAG" -> splashViewModel.fetchSiteStatus()
            "SUPPORTED_LANGUAGES" -> splashViewModel.commonRepository.sendWithFiles(
                "https://service.example/API/Common/GetAllLanguage",
                "SUPPORTED_LANGUAGES"
            )
            "GET_MULTILINGUAL_TAG" -> splashViewModel.fetchMultilingual()
            "USERLOGIN_GETID" -> splashViewModel.loginRepository.sendWithFiles(
                "https://service.example/API/UserLogin/GetId",
                "USERLOGIN_GETID"
            )
            else -> { // NO OP
            }
        }
    }

    /**
     * Same as [dispatchRequest], but without the supported languages request
     */
    fun dispatchRequestFallback(masterTag: String) {
        AppUtils2.showProgress(this)
        // A SUPPORTED_LANGUAGES tag falls into the else branch here, so only the progress display
        // is shown for it.
        when (masterTag) {
            "GET_MASTER_URL_TAG" -> splashViewModel.loginRepository.sendWithFiles(
                "https://service.example/API/UserLogin/GetMasterDataStatus",
                "GET_MASTER_URL_TAG"
            )
            "GET_ALL_URL_TAG" -> splashViewModel.fetchAllUrls()
            "GET_HIDE_SHOW_TAG" -> splashViewModel.fetchHideShowFeatures()
            "MOBILE_VALIDATION_TAG" -> splashViewModel.fetchMobileValidation()
            "GET_MAINTENANCE_TAG" -> splashViewModel.fetchSiteStatus()
            "GET_MULTILINGUAL_TAG" -> splashViewModel.fetchMultilingual()
            "USERLOGIN_GETID" -> splashViewModel.loginRepository.sendWithFiles(
                "https://service.example/API/UserLogin/GetId",
                "USERLOGIN_GETID"
            )
            else -> { // NO OP
            }
        }
    }
}
