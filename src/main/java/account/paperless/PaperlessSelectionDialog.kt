/*
 * Full-screen dialog that lets the user pick billing options from a list and confirm them with an
 * update button. Its settings arrive as arguments read in onViewCreated. The view binding is built
 * in onCreateView and cleared in onDestroyView. The list adapter reports taps back to
 * onItemSelected, which keeps selectedItems in step with single or multi choice mode. The update,
 * cancel and toolbar back buttons are handled by SelectionClickListener, which hands the selection
 * to multiChoiceListener or singleChoiceListener.
 */
package account.paperless

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chooser.ActionInterface
import app.chooser.DismissCallback
import app.chooser.OptionItem
import app.chooser.OptionItemAdapter
import app.chooser.OptionsResultCallback
import app.listener.FragmentGuestUserBinding
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.billing5.AppHelper2
import app.chooser.BackKeyListener
import app.ui.util.ResourceHelper
import app.decor.SpacingDecoration
import app.ui.util.UiHelper
import app.res.GlobalStrings
import app.storage.ViewFinder
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView

class PaperlessSelectionDialog : BaseDialogFragment(), ActionInterface {

    /**
     * Set only between onCreateView and onDestroyView; the non-null uses below rely on
     * onViewCreated and item taps happening inside that window.
     */
    var binding: FragmentGuestUserBinding? = null
    lateinit var itemAdapter: OptionItemAdapter
    var pageTitle: String = ""
    var buttonTitle: String = ""
    var isMultiChoice = false
    var optionItems = ArrayList<OptionItem>()
    /**
     * Read by SelectionClickListener on update, which delivers only its first entry in single
     * choice mode.
     */
    var selectedItems = ArrayList<OptionItem>()
    var multiChoiceListener: OptionsResultCallback? = null
    var singleChoiceListener: ActionInterface? = null
    /**
     * Called only after the toolbar back button dismisses the dialog, not by the cancel button.
     */
    var cancelListener: DismissCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyTheme(R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_paperless_selection_dialog, container, false)
        // Id of the view looked up last; reported when that lookup fails
        var missingId = R.id.btnCancel
        // Each required view is looked up in turn; the first one missing ends the chain, and its
        // resource name goes into the exception below.
        val btnCancel = ViewFinder.findChildViewById(view, R.id.btnCancel) as SCMButton?
        if (btnCancel != null) {
            missingId = R.id.btnUpdate
            val btnUpdate = ViewFinder.findChildViewById(view, R.id.btnUpdate) as SCMButton?
            if (btnUpdate != null) {
                // The inflated root must itself be a CoordinatorLayout; it is passed to the
                // binding both as the root and as a layout.
                val rootLayout = view as CoordinatorLayout
                missingId = R.id.icInfoIcon
                val icInfoIcon = ViewFinder.findChildViewById(view, R.id.icInfoIcon) as IconTextView?
                if (icInfoIcon != null) {
                    missingId = R.id.rvOptionItem
                    val rvOptionItem = ViewFinder.findChildViewById(view, R.id.rvOptionItem) as RecyclerView?
                    if (rvOptionItem != null) {
                        missingId = R.id.tvDisclaimerPaperless
                        val tvDisclaimerPaperless = ViewFinder.findChildViewById(view, R.id.tvDisclaimerPaperless) as SCMTextView?
                        if (tvDisclaimerPaperless != null) {
                            val newBinding = FragmentGuestUserBinding(rootLayout, btnCancel, btnUpdate, rootLayout, icInfoIcon, rvOptionItem, tvDisclaimerPaperless, 27)
                            binding = newBinding
                            return newBinding.root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Key events on the dialog go to BackKeyListener kind 6; the listener is set again each
        // time the dialog resumes.
        dialog?.setOnKeyListener(BackKeyListener(this, 6))
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            // Width and height of -1 are MATCH_PARENT, so the dialog fills the window.
            window.setLayout(-1, -1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing keys fall back to empty titles, single choice and empty lists; with no arguments
        // at all, the field defaults stay.
        arguments?.let {
            pageTitle = it.getString("extra_page_title", "")
            buttonTitle = it.getString("extra_button_title", "")
            it.getInt("extra_nav_button_style")
            isMultiChoice = it.getBoolean("extra_is_multi_choice", false)
            it.getBoolean("extra_enable_search", false)
            optionItems = it.getParcelableArrayList<OptionItem>("extra_option_items") ?: arrayListOf()
            selectedItems = it.getParcelableArrayList<OptionItem>("extra_selected_items") ?: arrayListOf()
        }
        val toolbar = ToolbarConfig()
        toolbar.setLeftIcon(GlobalStrings.getString(R.string.scm_arrow_left, "GlobalAccess.getGlobalAp\u2026_arrow_left\n            )"), SelectionClickListener(this, 2), 1, ResourceHelper.getStringResource(R.string.go_back))
        toolbar.setTitleText(2, pageTitle)
        toolbar.actionBtnText = pageTitle
        AppHelper2.applyToolbarConfigToView(context as Activity, toolbar, view)
        // The button keeps its layout text unless a title was passed in.
        if (buttonTitle.isNotEmpty()) {
            binding!!.btnUpdate.text = buttonTitle
        }
        // The button starts disabled even when preselected items were passed; onItemSelected
        // enables it once at least one item is chosen.
        binding!!.btnUpdate.isEnabled = false
        trackDialogEvent("Account", "Account Information", "Click_EditBillType_Openpopup", "ACC_01_01_93")
        val btnUpdate: Button? = view.findViewById(R.id.btnUpdate)
        val btnCancel: Button? = view.findViewById(R.id.btnCancel)
        // Listeners go on views found directly in the inflated layout; action 0 confirms and
        // action 1 cancels.
        btnUpdate?.setOnClickListener(SelectionClickListener(this, 0))
        btnCancel?.setOnClickListener(SelectionClickListener(this, 1))
        val layoutManager = LinearLayoutManager(context)
        binding!!.rvOptionItem.layoutManager = layoutManager
        // Passing this as the ActionInterface routes item taps to onItemSelected.
        itemAdapter = OptionItemAdapter(optionItems, selectedItems, this, false)
        val margin = UiHelper.getDimensionPixels(R.dimen.margin_16dp)
        binding!!.rvOptionItem.addItemDecoration(SpacingDecoration(margin, 1))
        binding!!.rvOptionItem.adapter = itemAdapter
    }

    /**
     * Tapping a selected item deselects it only in multi choice mode; in single choice mode it
     * stays selected. A new item replaces the selection in single choice mode or is added in multi
     * choice mode; for example, with [A] selected, tapping B gives [B] in single choice and [A, B]
     * in multi choice.
     */
    override fun onItemSelected(item: OptionItem) {
        if (selectedItems.contains(item)) {
            if (isMultiChoice) {
                selectedItems.remove(item)
            }
        } else {
            if (!isMultiChoice) {
                selectedItems.clear()
            }
            selectedItems.add(item)
        }
        binding!!.btnUpdate.isEnabled = selectedItems.isNotEmpty()
        // The whole list is redrawn so every row can show the new selection state.
        itemAdapter.notifyDataSetChanged()
    }
}
