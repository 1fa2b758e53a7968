/*
 * Shows device types in a full-screen dialog with a back toolbar, a cancel button and a next
 * button. onCreateView inflates the layout and stores its parts in binding, onStart stretches the
 * dialog window, and onViewCreated fills the toolbar, list and buttons from that binding.
 * deviceTypeList must be set before the view is created, and binding is valid only from
 * onCreateView to onDestroyView.
 */
package app.smarthome

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing5.AppHelper2
import animation.AnimationHolder
import app.layout.ButtonBarBinding
import app.cache.sync.LabelHelper
import app.clicks.ClickHandler
import app.decor.SpacingDecoration
import app.device.DeviceTypeAdapter
import app.text.StringFormat
import app.text.StringResolver
import app.smarthome.model.DeviceType
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.storage.ViewFinder
import com.pelnelio.intellismart.mgvcl.R

class DeviceSelectionFragment : BaseDialogFragment() {
    companion object {
        @JvmField
        val DEFAULT_MODE = 0
    }

    // View binding for list_item_to_add.xml
    var binding: AnimationHolder? = null
    /**
     * Read with !! when the adapter is built, so it must be assigned before onViewCreated runs.
     */
    var deviceTypeList: ArrayList<DeviceType>? = null
    var deviceSelectionListener: DeviceSelectionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(
            R.layout.list_item_to_add, container, false
        )

        // Id of the child view looked up last, reported when it is missing.
        var missingId = R.id.action
        // Children are looked up in the order action, llButtonLayout, recyclerViewFolderList.
        // missingId is moved to each id before its lookup, so if action is found but
        // llButtonLayout is not, the exception names llButtonLayout.
        val actionLayout = ViewFinder.findChildViewById(rootView, R.id.action) as LinearLayout?
        if (actionLayout != null) {
            missingId = R.id.llButtonLayout
            val buttonLayout = ViewFinder.findChildViewById<View>(rootView, R.id.llButtonLayout)
            if (buttonLayout != null) {
                val buttonBar = ButtonBarBinding.bind(buttonLayout)
                missingId = R.id.recyclerViewFolderList
                val recyclerView = ViewFinder.findChildViewById(rootView, R.id.recyclerViewFolderList) as RecyclerView?
                if (recyclerView != null) {
                    // Binding is stored only when all three children exist. rootView is cast to
                    // LinearLayout, so the layout's root must be one.
                    val holder = AnimationHolder(rootView as LinearLayout, actionLayout, buttonBar, recyclerView, 20)
                    binding = holder
                    return holder.root
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Same fragment can recreate its view; clear binding to avoid stale view references.
        this.binding = null
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog

        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT

            // MATCH_PARENT on both sides makes the dialog fill the screen. A null dialog or window
            // is skipped.
            dialog.window?.setLayout(width, height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbarConfig = ToolbarConfig()

        // The back arrow uses DialogButtonClickListener action 0, which hides the keyboard before
        // dismissing.
        toolbarConfig.setLeftIcon(
            StringResolver.getNonNullString(R.string.scm_arrow_left, "GlobalAccess.getGlobalAp\u2026(R.string.scm_arrow_left)"),
            DialogButtonClickListener(this, 0),
            1,
            AppUtils.getStringResource(R.string.go_back)
        )

        val toolbarNameKey = LabelHelper.getResourceLabel(R.string.ML_SelectYourDevice)
        // The same label is used for the centre text and the toolbar text.
        toolbarConfig.setCenterText(2, toolbarNameKey)
        toolbarConfig.setToolbarText(
            LabelHelper.getResourceLabel(R.string.ML_SelectYourDevice)
        )

        // The cast throws if context is not an Activity, including when the fragment is detached
        // and context is null.
        AppHelper2.applyToolbarConfigToView(
            context as Activity,
            toolbarConfig,
            view
        )

        // onCreateView returns normally only after setting binding, so it is non-null here.
        val safeBinding = binding!!

        // Setup recycler view with linear layout and consistent item spacing.
        val recyclerView = safeBinding.recyclerView

        recyclerView.layoutManager =  LinearLayoutManager(activity)

        // A 16dp margin converted to pixels for the space between list items.
        val padding = UiHelper.getDimensionPixels(R.dimen.margin_16dp)

        recyclerView.addItemDecoration(SpacingDecoration(padding, 1))

        recyclerView.adapter = DeviceTypeAdapter(deviceTypeList!!)

        // Wire action buttons from the nested button-bar binding.
        safeBinding.buttonBar.btnCancel.setOnClickListener(DialogButtonClickListener(this, 1))

        safeBinding.buttonBar.btnSubmit.
        setText( LabelHelper.getResourceLabel(R.string.ML_UserRegistration_Btn_Next))
        // Next is handled by ClickHandler with code 8, which is given the binding and this
        // fragment.
        safeBinding.buttonBar.btnSubmit.
        setOnClickListener(
            ClickHandler(8,safeBinding,this)
        )
    }


}
