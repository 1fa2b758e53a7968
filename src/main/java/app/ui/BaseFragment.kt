/*
 * Common base for the app's screens: it builds toolbar configurations, opens document, PDF and
 * media pickers, shows dialogs, snackbars and the progress indicator, and sends user behaviour
 * events. Each picker method stores the caller's AccountSelectedCallback in pickCallback before
 * launching, so onActivityResult can hand the selection back to it, and a later pick replaces the
 * earlier callback. onAttach subscribes backPressCallback to EventBus and adds backStackListener
 * to the child fragment manager, and onDetach removes both, so the two must stay paired. onResume
 * reapplies the subclass's getToolbarConfig to the host activity every time the screen comes back
 * to the foreground.
 */
package app.ui

import app.actions.MediaItem
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.google.android.material.shape.ShapeAppearanceModel
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R
import app.stepper.ChangePageCallback
import app.navigation.ModuleHost
import com.pelnelio.scm.application.filepicking.NormalFilePickActivity
import com.pelnelio.scm.application.widget.SCMButton
import api.base.ErrorDetails
import analytics2.AnalyticsTracker
import app.animation.AppDialog
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.callbacks.DispatchAdapter
import app.dialog.ActionCallback
import app.login.LoginEventHandler
import app.mediapicker.PickerLauncher
import app.actions.CaptureRequest
import app.outage.address.ChooseAddressFragment
import app.payment.BillingApiClient
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.tracking.TrackingData
import app.tracking.TrackingPayload
import app.proto.WireDecoders
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.currentCalendar
import app.ui.util.UiHelper
import app.ui.util.DialogUtils
import app.ui.util.isValidText
import app.ui.util.parseIntOrDefault
import app.ui.util.trimOrEmpty
import app.util.StringUtils
import event.EventBus
import app.ui.util.SessionManager
import com.google.android.material.shape.MaterialShapeDrawable

/**
 * onCreate calls initViewModel and then observeViewModel, in that order, so a subclass's observers
 * can rely on its view model already being set up.
 */
abstract class BaseFragment : Fragment(), BaseView {

    /**
     * Set in onAttach only when the attaching context is an Activity; with any other context it
     * keeps its previous value.
     */
    var attachedActivity: Activity? = null
    /**
     * Receives the result of the current pick; every picker method overwrites it, so only the
     * latest request is answered.
     */
    var pickCallback: AccountSelectedCallback? = null
    /**
     * Chooses the arrow in buildAccountToolbar: up while the account list is open, down otherwise.
     */
    var isAccountWindowShowing = false
    /**
     * The same instance is registered with EventBus under key 0 in onAttach and removed in
     * onDetach, so removal matches the registration.
     */
    val backPressCallback = DashboardEventHandler(this, 1)
    /**
     * Activity result launchers must be registered while the fragment is being created, which is
     * why both are field initialisers. This one launches the chooser intents from
     * openDocumentPicker with a count of 0 and from openPdfPicker.
     */
    val documentLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        FilePickResultCallback(this, 0)
    )
    /**
     * Launches NormalFilePickActivity when openDocumentPicker gets a nonzero count; its result
     * callback is built with 1 where documentLauncher's uses 0.
     */
    val filePickLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        FilePickResultCallback(this, 1)
    )
    /**
     * Attached to the account arrow and text in buildAccountToolbar, and only when there is more
     * than one service address.
     */
    val toolBarClickListener = AccountPopupClickListener(this, 3)
    /**
     * Added to the child fragment manager in onAttach and removed in onDetach.
     */
    val backStackListener = FragmentBackStackListener(this, 0)
    /**
     * Holds the last limit passed to openPdfPicker and starts at 5 until a PDF pick sets it.
     */
    var selectionLimit = 5

    /**
     * The parent fragment is checked before the host context, so a nested screen reaches its
     * container first; null when neither implements ModuleHost.
     */
    val fragmentCommListener: ModuleHost?
        get() = if (parentFragment is ModuleHost) parentFragment as ModuleHost
        else if (context is ModuleHost) context as ModuleHost else null

    /**
     * Reads the string through the application context instead of this fragment's context, so the
     * fragment need not be attached, then passes it through AppUtils.localize.
     */
    fun getLocalizedString(resId: Int): String =
        AppUtils.localize(BillingApiClient.APP_CONTEXT.getString(resId))

    fun getLabel(resId: Int): String = getLocalizedString(resId)

    /**
     * Same lookup order as fragmentCommListener: parent fragment first, then the context, else
     * null.
     */
    val changePageCallback: ChangePageCallback?
        get() = if (parentFragment is ChangePageCallback) parentFragment as ChangePageCallback
        else if (context is ChangePageCallback) context as ChangePageCallback else null

    fun buildAccountToolbar(hasGradient: Boolean, showMargin: Boolean): ToolbarConfig {
        val address = SessionManager.getCurrentAddress()
        val addressList = SessionManager.getServiceAddresses()
        val config = ToolbarConfig()
        config.hasLeftIcon = hasGradient
        config.hasToolbarText = true
        config.setLeftIcon(BillingApiClient.APP_CONTEXT.getString(R.string.scm_address_icon), padding = 25)
        // The right text joins the My Account label, " -#" and the current utility account number;
        // for example, a label "My Account" and account 12345 give "My Account -#12345".
        val leftHeaderText = LabelHelper.getResourceLabel(R.string.ML_My_Account) + " -#" + address?.utilityAccountNumber
        config.hasCenterAction = true
        config.rightIconType = 1
        config.rightText = leftHeaderText
        // With one address or none there is no list to switch between, so no arrow, account info
        // text or click listener is set.
        if (addressList.size > 1) {
            // The arrow follows isAccountWindowShowing at build time, so the toolbar has to be
            // rebuilt after that flag changes before the arrow flips.
            val arrowIcon = if (isAccountWindowShowing) {
                BillingApiClient.APP_CONTEXT.getString(R.string.scm_arrow_up)
            } else {
                BillingApiClient.APP_CONTEXT.getString(R.string.scm_arrow_down)
            }
            val clickListener = toolBarClickListener
            config.setRightIcon(arrowIcon, clickListener)
            config.setToolbarText(getLocalizedString(R.string.ML_BILLING_Lbl_AccountInfo))
            // The same listener instance is passed both to setRightIcon and to rightListener.
            config.rightListener = clickListener
        }
        // hasGradient also set hasLeftIcon above, so the gradient screens are the ones that show
        // the address icon.
        if (hasGradient) {
            BillingApiClient.APP_CONTEXT
            currentCalendar()
            config.backgroundColor = R.drawable.morning_afternoon_gradient
            config.iconColor = AppUtils2.getUiBackgroundColor(BillingApiClient.APP_CONTEXT)
        }
        // The margin is zeroed only on request; otherwise ToolbarConfig keeps its default.
        if (!showMargin) {
            config.margin = 0.0f
        }
        return config
    }

    /**
     * Returning null makes applyToolbar, and so onResume, leave the activity's toolbar as it is.
     */
    abstract fun getToolbarConfig(): ToolbarConfig?

    open fun refreshData() {
        // The base version only dismisses the progress dialog, so a subclass that does not
        // override this gets no reload when onDefaultAddressChanged calls it.
        AppUtils2.dismissProgress()
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    open fun onPostResume() {}

    /**
     * Told when the selected service address changes; the screen reloads its data for the new one.
     */
    open fun onDefaultAddressChanged() {
        refreshData()
    }

    /**
     * Shows a dialog offering image, video, PDF and docx, plus a cancel button. Each choice gets a
     * FragmentActionClickListener carrying the dialog, this fragment, the callback, the limit and
     * an index from 0 to 3 that tells the choices apart. Storing the callback first also lets
     * onActivityResult reopen this dialog with it on request code 2296.
     */
    fun showDocPickDialog(callback: AccountSelectedCallback, limit: Int) {
        pickCallback = callback
        val view = layoutInflater.inflate(R.layout.doc_pick_layout, null as ViewGroup?)
        val dialog = AppDialog(requireActivity(), R.style.NewDialog)
        dialog.setContentView(view)
        dialog.show()
        // Every button lookup is null-safe, so a layout without one of these ids leaves that
        // choice out instead of crashing.
        val cancelButton = dialog.findViewById<SCMButton>(R.id.btnCancel)
        val imageButton = dialog.findViewById<SCMButton>(R.id.selectImage)
        // Color.parseColor throws IllegalArgumentException unless UiHelper.getButtonColor returns
        // a colour string it can parse.
        imageButton?.setTextColor(Color.parseColor(UiHelper.getButtonColor()))
        val videoButton = dialog.findViewById<SCMButton>(R.id.selectVideo)
        videoButton?.setTextColor(Color.parseColor(UiHelper.getButtonColor()))
        val pdfButton = dialog.findViewById<SCMButton>(R.id.selectPdf)
        pdfButton?.setTextColor(Color.parseColor(UiHelper.getButtonColor()))
        val docxButton = dialog.findViewById<SCMButton>(R.id.selectDocx)
        docxButton?.setTextColor(Color.parseColor(UiHelper.getButtonColor()))
        cancelButton?.setOnClickListener(DialogDismissClickListener(dialog, 0))
        imageButton?.setOnClickListener(FragmentActionClickListener(dialog, this, callback, limit, 0))
        videoButton?.setOnClickListener(FragmentActionClickListener(dialog, this, callback, limit, 1))
        pdfButton?.setOnClickListener(FragmentActionClickListener(dialog, this, callback, limit, 2))
        docxButton?.setOnClickListener(FragmentActionClickListener(dialog, this, callback, limit, 3))
    }

    /**
     * Stores the callback. When maxCount is 0, this opens the system chooser for a single .docx
     * file; otherwise it opens NormalFilePickActivity for up to maxCount doc, docx or txt files.
     */
    fun openDocumentPicker(callback: AccountSelectedCallback, maxCount: Int) {
        pickCallback = callback
        if (maxCount == 0) {
            val intent = Intent("android.intent.action.GET_CONTENT")
            intent.type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            // FLAG_ACTIVITY_NO_HISTORY keeps the picking activity off the back stack once it
            // returns.
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            val chooserIntent = Intent.createChooser(intent, getLocalizedString(R.string.ML_Select_Document))
            documentLauncher.launch(chooserIntent)
        } else {
            val intent = Intent(context, NormalFilePickActivity::class.java)
            // MaxNumber carries the cap and Suffix the accepted extensions, as plain string keys
            // that have to match the ones the picker activity reads.
            intent.putExtra("MaxNumber", maxCount)
            intent.putExtra("isNeedFolderList", true)
            intent.putExtra(
                "Suffix",
                arrayOf(
                    "doc",
                    "docx",
                    "txt"
                )
            )
            filePickLauncher.launch(intent)
        }
    }

    /**
     * Uses OPEN_DOCUMENT for PDFs and allows several files for any positive limit, while a limit
     * of 0 asks for one. ALLOW_MULTIPLE has no count of its own, so the limit is kept in
     * selectionLimit.
     */
    fun openPdfPicker(callback: AccountSelectedCallback, limit: Int) {
        pickCallback = callback
        selectionLimit = limit
        val intent = Intent("android.intent.action.OPEN_DOCUMENT")
        intent.type = "application/pdf"
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        if (limit > 0) {
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
        }
        val chooserIntent = Intent.createChooser(intent, getLocalizedString(R.string.ML_Select_Document))
        documentLauncher.launch(chooserIntent)
    }

    /**
     * Returns data to whatever opened this screen. A target fragment gets the intent through
     * onActivityResult with RESULT_OK after a back stack pop is requested on its manager.
     * Otherwise the activity sets RESULT_OK only when it was started for a result, and it finishes
     * in either case.
     */
    fun finishWithResult(intent: Intent?) {
        if (targetFragment != null) {
            targetFragment?.fragmentManager?.popBackStack()
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        } else {
            if (activity?.callingActivity != null) {
                activity?.setResult(Activity.RESULT_OK, intent)
            }
            activity?.finish()
        }
    }

    /**
     * Gives the card a MaterialShapeDrawable with only its top-left and top-right corners
     * configured, from DispatchAdapter 9 and 10, filled with the theme's scmCardBackgroundColor.
     */
    fun applyCardStyle(view: CardView) {
        val builder = ShapeAppearanceModel.Builder(ShapeAppearanceModel())
        builder.setTopLeftCorner(0, DispatchAdapter(9))
        builder.setTopRightCorner(0, DispatchAdapter(10))
        val drawable = MaterialShapeDrawable(builder.build())
        val scmCardBackgroundColor = R.attr.scmCardBackgroundColor
        drawable.setFillColor(
            context?.let {
                ColorStateList.valueOf(
                    AppUtils2.resolveThemeColor(
                        it,
                        scmCardBackgroundColor
                    )
                )
            }
        )
        // invalidate asks the card to redraw with the new elevation and background.
        view.cardElevation = 30.0f
        view.background = drawable
        view.invalidate()
    }

    /**
     * Does nothing when detached; only error.message is shown, with the default dialog config.
     */
    fun showError(error: ErrorDetails) {
        activity?.let {
            AppUtils.showAlertDialog(
                AlertDialogViews.DEFAULT_CONFIG,
                error.message,
                it
            )
        }
    }

    /**
     * Uses the window token of the fragment's root view, or of the activity's focused view when
     * the fragment has no view; with neither, the token is null and no keyboard is hidden.
     */
    open fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow((view ?: activity?.currentFocus)?.windowToken, 0)
    }

    /**
     * Configures a PickerLauncher for images (type 1) or videos (type 2) and launches it. The hint
     * swaps [MediaType] in the localized template for the Images or Videos label, so "Select up to
     * [MediaType]" would become "Select up to Images". A limit of 0 sends maxCount 10 with
     * videoMode false; a positive limit is sent as maxCount with videoMode true.
     */
    fun openMediaPicker(limit: Int, isImage: Boolean) {
        val template = getLocalizedString(R.string.ML_Select_Upto_Media_Type)
        val hintText = if (isImage) {
            StringUtils.replace(template, "[MediaType]", getLocalizedString(R.string.ML_Images), false)
        } else {
            StringUtils.replace(template, "[MediaType]", getLocalizedString(R.string.ML_Videos), false)
        }
        val videoMediaType = 2
        // The two branches differ only in videoMode and maxCount; every other setting is the same.
        if (limit == 0) {
            val picker = PickerLauncher(this)
            val request = picker.config
            request.multiSelect = true
            request.rootDirectory = CaptureRequest.ROOT_DIRECTORY_NAME
            val folderName = "SCM"
            request.folderName = folderName
            request.videoMode = false
            request.mediaType = if (isImage) 1 else videoMediaType
            val selectTitle = if (isImage) getLocalizedString(R.string.ML_Select_Images) else getLocalizedString(R.string.ML_Select_Videos)
            request.selectTitle = selectTitle
            val selectSubtitle = if (isImage) getLocalizedString(R.string.ML_Select_Images) else getLocalizedString(R.string.ML_Select_Videos)
            request.selectSubtitle = selectSubtitle
            request.showPicker = true
            request.maxCount = 10
            request.hintText = hintText
            request.maxSizeMb = 100
            picker.launch()
        } else {
            val picker = PickerLauncher(this)
            val request = picker.config
            request.multiSelect = true
            request.rootDirectory = CaptureRequest.ROOT_DIRECTORY_NAME
            val folderName = "SCM"
            request.folderName = folderName
            request.videoMode = true
            request.mediaType = if (isImage) 1 else videoMediaType
            val selectTitle = if (isImage) getLocalizedString(R.string.ML_Select_Images) else getLocalizedString(R.string.ML_Select_Videos)
            request.selectTitle = selectTitle
            val selectSubtitle = if (isImage) getLocalizedString(R.string.ML_Select_Images) else getLocalizedString(R.string.ML_Select_Videos)
            request.selectSubtitle = selectSubtitle
            request.showPicker = true
            request.maxCount = limit
            request.hintText = hintText
            request.maxSizeMb = 100
            picker.launch()
        }
    }

    /**
     * The screen's progress dialog, shown over the host activity while a request runs.
     */
    fun showLoader() {
        activity?.let { AppUtils2.showProgress(it) }
    }

    /**
     * Dismisses through AppUtils2 without needing the activity, so it also runs while this
     * fragment is detached.
     */
    fun hideLoader() {
        AppUtils2.dismissProgress()
    }

    /**
     * Shows the no-connection dialog on this fragment's child fragment manager and passes callback
     * along to it.
     */
    fun setChildFragmentListener(callback: ActionCallback) {
        val childFragManager = childFragmentManager
        UiHelper.showNoConnectionDialog(childFragManager, callback)
    }

    /**
     * Nothing happens unless the host is a BaseActivity. The listener is registered for the
     * "choose_address" key, scoped to the activity's lifecycle, before the chooser is added to
     * R.id.fragmentContainer under its class's simple name, so a result set under that key reaches
     * resultListener.
     */
    fun openAddressChooser(chooseAddressFragment: ChooseAddressFragment, resultListener: LoginEventHandler) {
        if (activity is BaseActivity) {
            val baseActivity = activity as BaseActivity
            baseActivity.supportFragmentManager.setFragmentResultListener("choose_address", baseActivity, resultListener)
            val supportFragmentManager = baseActivity.supportFragmentManager
            val tag = ChooseAddressFragment::class.java.simpleName
            AppUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, chooseAddressFragment, tag, true, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only RESULT_OK (-1) is handled; a cancelled or failed result is ignored.
        if (resultCode == -1) {
            // 100 delivers the media picker selection
            if (requestCode == 100) {
                // A missing extra becomes an empty list, so the callback is still called, with
                // zero items.
                val pickedFiles = intent?.getParcelableArrayListExtra<Parcelable?>("MediaPickerImages") ?: arrayListOf()
                @Suppress("UNCHECKED_CAST")
                pickCallback?.onAttachmentsLoaded(pickedFiles as ArrayList<MediaItem>)
            } else if (requestCode == 2296) {
                pickCallback?.let { showDocPickDialog(it, 0) }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) {
            attachedActivity = context
        }
        EventBus.observe(0, this, backPressCallback)
        childFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        initViewModel()
        observeViewModel()
        val childFragManager = childFragmentManager
        // Added in onCreate, while backStackListener is added in onAttach, and it keeps the child
        // manager it watches.
        childFragManager.addOnBackStackChangedListener(AccessibilityFocusCallback(childFragManager, 1))
    }

    override fun onDetach() {
        super.onDetach()
        k_2.i("Fragment", "Detached")
        EventBus.removeObserver(0, backPressCallback)
        childFragmentManager.removeOnBackStackChangedListener(backStackListener)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so coming back from another screen restores this screen's
        // toolbar.
        applyToolbar()
        k_2.m("Current_Fragment: ", "(" + javaClass.simpleName + ".kt:0)")
    }

    @get:JvmName("hostStepperData")
    val stepperData: Any?
        get() = if (parentFragment is StepperHost) {
            (parentFragment as StepperHost).getStepperData()
        } else if (activity is StepperHost) {
            (activity as StepperHost).getStepperData()
        } else {
            null
        }

    fun goBack() {
        // Goes through the activity's own back handling, so the back stack responds as it does to
        // the system back button.
        activity?.onBackPressed()
    }

    /**
     * Closes the host activity, and this fragment with it.
     */
    fun finish() {
        activity?.finish()
    }

    /** Back-arrow toolbar for this fragment; see the companion form. */
    fun createToolbarWithBack(title: String): ToolbarConfig = createToolbarWithBack(this, title)

    /**
     * Same result as createToolbarWithBack(title).
     */
    fun buildToolbarConfig(title: String): ToolbarConfig = createToolbarWithBack(this, title)

    /** Back-arrow toolbar whose right icon shows only when showMore is true. */
    fun createToolbarWithBack(title: String, showMore: Boolean): ToolbarConfig =
        createToolbarWithBack(this, title).apply { hasRightIcon = showMore }

    /** Title-only toolbar, with the back arrow unless [showBack] is false. */
    fun createSimpleToolbar(title: String, showBack: Boolean = true): ToolbarConfig =
        if (showBack) createToolbarWithBack(this, title) else ToolbarConfig().apply {
            // Without the back arrow only the centre text and toolbar text are set, using the same
            // centre style 2 as the back-arrow form.
            setCenterText(2, title)
            setToolbarText(title)
        }

    /** Toolbar of a screen opened before login: a close icon and the title. */
    fun createGuestToolbar(title: String): ToolbarConfig = createToolbarWithClose(this, title, null)

    /**
     * The list is copied into an ArrayList because the companion form takes one; null stays null.
     */
    fun createToolbarWithClose(title: String, rightButtons: List<ToolbarAction>?): ToolbarConfig =
        createToolbarWithClose(this, title, rightButtons?.let { ArrayList(it) })

    /**
     * Does nothing when getToolbarConfig returns null or the fragment is detached; otherwise
     * AppHelper2 applies the config to the host activity.
     */
    fun applyToolbar() {
        if (getToolbarConfig() != null) {
            getActivity()?.let { AppHelper2.applyToolbarConfig(it, getToolbarConfig() ?: ToolbarConfig()) }
        }
    }

    /**
     * Sends a user behaviour event for this fragment; see the companion form for the fields.
     */
    fun trackUserBehaviour(
        screenName: String,
        appVersion: String,
        actionType: String,
        customAttribute2: String,
        eventDetailReplace: String = "",
        eventNameReplace: String = "",
        customAttribute9: String = "",
        customAttribute22: String = ""
    ) {
        trackUserBehaviour(
            this, screenName, appVersion, actionType, customAttribute2, eventDetailReplace,
            eventNameReplace, customAttribute9, customAttribute22
        )
    }

    /**
     * Same event without eventNameReplace, customAttribute9 or customAttribute22, which keep their
     * empty defaults.
     */
    fun trackEvent(
        screenName: String,
        appVersion: String,
        actionType: String,
        customAttribute2: String,
        eventDetailReplace: String = ""
    ) {
        trackUserBehaviour(screenName, appVersion, actionType, customAttribute2, eventDetailReplace)
    }

    /**
     * Four-field form in which every optional field defaults to empty text.
     */
    fun logAnalyticsEvent(screenName: String, appVersion: String, actionType: String, customAttribute2: String) {
        trackUserBehaviour(screenName, appVersion, actionType, customAttribute2)
    }

    /**
     * Sends a user behaviour event; a missing action or screen code is sent as empty text.
     */
    fun logEvent(
        screenName: String,
        appVersion: String,
        actionType: String?,
        customAttribute2: String?,
        eventDetailReplace: String = "",
        eventNameReplace: String = "",
        customAttribute9: String = ""
    ) {
        // customAttribute22 is left empty here, so the current utility account number fills it
        // when there is one.
        trackUserBehaviour(
            screenName, appVersion, actionType ?: "", customAttribute2 ?: "", eventDetailReplace,
            eventNameReplace, customAttribute9
        )
    }

    fun showProgress() {
        // Unlike showLoader, requireContext throws IllegalStateException when the fragment is not
        // attached.
        AppUtils2.showProgress(requireContext())
    }

    /**
     * A message dialog. With [twoButtonMode] it also offers Cancel; [callback] gets
     * [AlertCallback.POSITIVE] for OK and [AlertCallback.NEGATIVE] for Cancel.
     */
    fun showMessage(title: String, message: String, twoButtonMode: Boolean = false, callback: ((Int) -> Unit)? = null) {
        // Without an activity no dialog appears and the callback is never called.
        val activity = activity ?: return
        DialogUtils.alertDialog.showAlertDialog(
            message, activity, title, showTitle = title.isNotEmpty(),
            positiveClick = View.OnClickListener { callback?.invoke(AlertCallback.POSITIVE) },
            negativeText = if (twoButtonMode) LabelHelper.getResourceLabel(R.string.ML_Common_Navigation_cancel) else null,
            negativeClick = if (twoButtonMode) View.OnClickListener { callback?.invoke(AlertCallback.NEGATIVE) } else null
        )
    }

    /** The progress dialog under the names some screens use; see [showLoader] and [hideLoader]. */
    fun showLoading(show: Boolean) {
        if (show) showLoader() else hideLoader()
    }

    fun hideLoading() = hideLoader()

    /**
     * A snackbar over the host activity. [isError] tells a failure from a notice; both read the
     * same.
     */
    fun showSnackBar(message: String, isError: Boolean) {
        activity?.let { AppHelper2.showActivitySnackbar(it, message) }
    }

    /** A success snackbar: the [title], then the [message] when there is one. */
    fun showSnackBarSuccess(title: String, message: String = "") {
        // For example, title "Saved" with message "Done" shows the two on separate lines, and an
        // empty message shows only "Saved".
        showSnackBar(if (message.isEmpty()) title else "$title\n$message", false)
    }

    /** This fragment's back-arrow toolbar titled [toolbarText]. */
    fun createToolbarWithRequired(toolbarText: String?): ToolbarConfig =
        createToolbarWithRequired(this, toolbarText)

    /** The screen's state handling: this fragment, whose states are its progress dialog. */
    val delegate: BaseFragment? get() = this

    /**
     * clearStates and handleEmpty both do nothing more than dismiss the progress dialog.
     */
    fun clearStates() = hideLoader()

    fun handleEmpty() = hideLoader()

    fun showToolbar(show: Boolean) {
        // Passing false does nothing; it does not hide a toolbar that is already shown.
        if (show) applyToolbar()
    }

    fun setToolbarText(text: String) {
        // Sets the text on whatever getToolbarConfig returns; the activity shows it only once that
        // config is applied, as applyToolbar does.
        getToolbarConfig()?.setToolbarText(text)
    }

    /** The screen's shared views: this fragment. */
    val baseResources: BaseFragment? get() = this

    /** The toolbar title of the host activity. */
    val group: android.widget.TextView? get() = activity?.findViewById(R.id.tvCenterHeaderText)

    /** The answers [showMessage] hands its callback. */
    object AlertCallback {
        const val POSITIVE = 1
        const val NEGATIVE = 0
    }

    companion object {
        /**
         * Companion fields are shared by every BaseFragment instance for the life of the process.
         */
        var sharedText = ""

        /**
         * Title of the request to repeat once a fresh pre-login id has been fetched after a 401.
         */
        var pendingRequestTag = ""

        fun trackUserBehaviour(
            fragment: BaseFragment,
            screenName: String,
            appVersion: String,
            actionType: String,
            customAttribute2: String,
            eventDetailReplace: String = "",
            eventNameReplace: String = "",
            customAttribute9: String = "",
            customAttribute22: String = ""
        ) {
            val emptyValue = ""
            // The tracker comes from this fragment's ViewModelStore, so repeated calls from one
            // fragment reuse the same AnalyticsTracker.
            val tracker = ViewModelProvider(fragment).get(AnalyticsTracker::class.java)
            val trackingData = TrackingData()
            trackingData.appName = "https://analytics.example/UserBehaviourAPI/api/1/userbehavior/api/js"
            trackingData.appVersion = appVersion
            trackingData.deviceId = "string"
            trackingData.deviceModel = "string"
            trackingData.eventType = "string"
            val address = SessionManager.getCurrentAddress()
            // With no current address the session id is empty text.
            val accountNumber = address?.accountNumber ?: ""
            trackingData.sessionId = accountNumber
            // The user fields are read only while the session is valid; otherwise userId is empty
            // and responseCode stays 0.
            val userId = if (!SessionManager.isSessionValid()) "" else SessionManager.getCurrentAddress()?.userID ?: ""
            trackingData.userId = userId
            val isSessionValid = SessionManager.isSessionValid()
            var responseCode = 0
            if (isSessionValid) {
                val currentAddress = SessionManager.getCurrentAddress()
                responseCode = parseIntOrDefault(0, currentAddress?.userID)
            }
            trackingData.responseCode = responseCode
            trackingData.eventAction = actionType
            // Reset before any custom attribute below is written.
            trackingData.resetCustomAttribute()
            trackingData.screenName = screenName
            // While signed in, userType is the current address's selectedIndex as text, so index 2
            // gives "2"; signed out it is "0".
            val userType = if (SessionManager.isSessionValid()) {
                val currentAddress = SessionManager.getCurrentAddress()
                trimOrEmpty((currentAddress?.selectedIndex).toString())
            } else {
                "0"
            }
            trackingData.customAttributes["userType"] = userType
            // Label and name are resolved from the action type together with the replace texts,
            // and a null result becomes empty text.
            trackingData.eventLabel = WireDecoders.resolveActionLabel(actionType, eventNameReplace) ?: ""
            trackingData.eventName = WireDecoders.resolveActionMessage(actionType, eventDetailReplace) ?: ""
            var attribute22 = customAttribute22
            val latestAddress = SessionManager.getCurrentAddress()
            val utilityAccountNumber = latestAddress?.utilityAccountNumber
            // A current utility account number overrides the customAttribute22 argument, which is
            // used only when there is no such number.
            if (utilityAccountNumber != null) {
                attribute22 = utilityAccountNumber
            }
            trackingData.customAttributes["customAttribute22"] = attribute22
            // customAttribute9 is always written, as empty text when it is not valid, while
            // customAttribute2 is added only when valid.
            trackingData.customAttributes["customAttribute9"] = if (isValidText(customAttribute9)) customAttribute9 else emptyValue
            if (isValidText(customAttribute2)) {
                trackingData.customAttributes.put("customAttribute2", customAttribute2)
            }
            val payload: TrackingPayload = trackingData.toPayload()
            tracker.sendEvent(payload = payload)
        }

        /**
         * The left icon handler is AccountPopupClickListener with code 2 for this fragment;
         * createToolbarWithClose passes 0 and createToolbarWithRequired passes 1, and that code is
         * the only thing that differs between their back actions.
         */
        fun createToolbarWithBack(
            fragment: BaseFragment,
            centerText: String,
            leftIconString: String = UiHelper.getString2(R.string.scm_arrow_left),
            iconLabel: String = AppUtils.getStringResource(R.string.go_back),
            showMargin: Boolean = true
        ): ToolbarConfig {
            val config = ToolbarConfig()
            config.setLeftIcon(leftIconString, AccountPopupClickListener(fragment, 2), 1, iconLabel)
            config.setCenterText(2, centerText)
            config.setToolbarText(centerText)
            if (!showMargin) {
                config.margin = 0.0f
            }
            return config
        }

        fun createToolbarWithClose(
            fragment: BaseFragment,
            centerText: String,
            rightButtons: ArrayList<ToolbarAction>?
        ): ToolbarConfig {
            val config = ToolbarConfig()
            config.setLeftIcon(
                BillingApiClient.APP_CONTEXT.getString(R.string.scm_arrow_left),
                AccountPopupClickListener(fragment, 0),
                1,
                AppUtils.getStringResource(R.string.go_back)
            )
            // Centre style 1 here, where the back-arrow forms use 2.
            config.setCenterText(1, centerText)
            // hasRightIcon is set even when rightButtons is null.
            config.hasRightIcon = true
            config.rightButtons = rightButtons
            config.setToolbarText(centerText)
            return config
        }

        fun createToolbarWithRequired(
            fragment: BaseFragment,
            centerText: String?,
            rightButtons: ArrayList<ToolbarAction>? = null,
            showMargin: Boolean = true
        ): ToolbarConfig {
            val config = ToolbarConfig()
            config.setLeftIcon(
                BillingApiClient.APP_CONTEXT.getString(R.string.scm_arrow_left),
                AccountPopupClickListener(fragment, 1),
                1,
                AppUtils.getStringResource(R.string.go_back)
            )
            config.setCenterText(2, centerText ?: "")
            config.setToolbarText(centerText ?: "")
            // requireActivity throws IllegalStateException when the fragment is detached, so this
            // builder, unlike the other two, needs an attached fragment.
            val activity = fragment.requireActivity()
            config.iconColor = AppUtils2.getTextColorPrimary(activity)
            // Right icons are turned on only when buttons are given.
            if (rightButtons != null) {
                config.hasRightIcon = true
                config.rightButtons = rightButtons
            }
            if (!showMargin) {
                config.margin = 0.0f
            }
            return config
        }
    }
}
