/*
 * Shows a full-screen dialog for picking one or several options from a list. onViewCreated reads
 * the title, button text, search settings, choice mode and both option lists from the arguments.
 * It then sets up the toolbar, search view and buttons and creates an OptionAdapter over
 * optionItems and selectedItems. Row clicks, button clicks, search queries and the back key are
 * routed through listener objects that hold this fragment. toggleSelection changes selectedItems
 * in place, and because the adapter holds the same list it redraws the new state.
 */
package app.chooser2

import app.footprint.FootPrintCallback
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.chooser.BackKeyListener
import app.chooser.DismissCallback
import app.chooser.SearchQueryListener
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import app.decor.SpacingDecoration
import electricvehicle.TargetHolder
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.layout.FilterSelectionBinding
import app.option.OptionBase
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.show

class OptionChooserDialog : BaseDialogFragment(), FootPrintCallback {

    lateinit var itemAdapter: OptionAdapter
    /**
     * onViewCreated overwrites this from the arguments, with false when the key is missing, but
     * only when arguments exist.
     */
    var multiChoice = true
    var listener: FootPrintCallback? = null
    /** The screen that gets the choices when the chooser is multiple-choice. */
    var multiListener: app.footprint.options.FootPrintOptionsCallback? = null
    /**
     * binding is non-null only between onCreateView and onDestroyView, and the !! uses rely on
     * that.
     */
    private var binding: FilterSelectionBinding? = null
    var optionItems = arrayListOf<OptionBase>()
    var presenter: TargetHolder? = null
    /**
     * onViewCreated replaces this with the list from the arguments, and the adapter receives that
     * same object, so in-place changes show in the rows.
     */
    var selectedItems = arrayListOf<OptionBase>()
    var callback: DismissCallback? = null

    private var pageTitle = ""
    private var buttonTitle = ""
    private var searchEnabled = false
    private var searchHint = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)

    }

    /**
     * In multi choice this toggles membership. In single choice an item that is already selected
     * is left as it is, and an unselected one replaces the contents of selectedItems. It needs itemAdapter to be
     * set, which only happens in onViewCreated.
     */
    fun toggleSelection(item: OptionBase) {
        if (selectedItems.contains(item)) {
            if (multiChoice) {
                selectedItems.remove(item)
            }
        } else {
            if (!multiChoice) {
                selectedItems.clear()
                selectedItems.add(item)
            } else {
                selectedItems.add(item)
            }
        }
        // All rows are rebound because one change can affect two rows; in single choice both the
        // old and the new selection change.
        this@OptionChooserDialog.itemAdapter.notifyDataSetChanged()
    }


    /**
     * This is created with the fragment, before any view exists. It is attached to the search view
     * only when search is enabled.
     */
    private val searchQueryListener = SearchQueryListener(this, 3)



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FilterSelectionBinding.inflate(inflater, container)
        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }



    override fun onResume() {
        super.onResume()
        // The key listener is installed on each resume and replaces any earlier one on the dialog.
        dialog?.setOnKeyListener(BackKeyListener(this, 4))
    }

    override fun onStart() {
        super.onStart()
        // The window is stretched to fill the screen in both directions.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val it = arguments
        if (it != null) {
            pageTitle = it.getString("extra_page_title", "")
            buttonTitle = it.getString("extra_button_title", "")
            searchHint = it.getString("extra_search_hint", "")
            it.getInt("extra_nav_button_style")
            multiChoice = it.getBoolean("extra_is_multi_choice", false)
            searchEnabled = it.getBoolean("extra_enable_search", false)
            // A missing list falls back to an empty one, so the adapter never receives null.
            optionItems = it.getParcelableArrayList("extra_option_items") ?: arrayListOf()
            selectedItems = it.getParcelableArrayList("extra_selected_items") ?: arrayListOf()
        }

        val toolbarConfig = ToolbarConfig()
        toolbarConfig.setLeftIcon(
            GlobalAccess.appContext
                .getString(R.string.scm_arrow_left), OptionClickListener(
                this, 0
            ), icon = 1,
            accessibilityText = AppUtils.getStringResource(R.string.go_back)
        )
        toolbarConfig.setCenterText(centerType = 2, centerText = pageTitle)
        toolbarConfig.setToolbarText(pageTitle)
        // context is cast to Activity, so the host must be an Activity or this throws.
        AppHelper2.applyToolbarConfigToView(context as Activity, toolbarConfig, view)

        binding!!.apply {

            if (buttonTitle.isNotEmpty()) {
                doneButton.text = buttonTitle
            }

            // The search view is shown only when enabled, and the hint is applied only if the text
            // passes isValidText.
            if (searchEnabled) {
                searchView.show()
                if (searchHint.isValidText()) {
                    searchView.queryHint = searchHint
                }
                searchView.setOnQueryTextListener(searchQueryListener)
            } else {
                searchView.hide()
            }

            val tvCancel: String = LabelHelper.getResourceLabel(R.string.ML_OTP_Btn_Cancel)
            clearButton.text = tvCancel

            val tvSubmit: String =
                LabelHelper.getResourceLabel(R.string.ML_Master_accbtn_Submit)
            doneButton.text = tvSubmit

            // action 1 submits the selection, and action 2 reaches the listener's else branch,
            // which closes the dialog.
            doneButton.setOnClickListener(
                OptionClickListener(
                    this@OptionChooserDialog,
                    1
                )
            )
            clearButton.setOnClickListener(
                OptionClickListener(
                    this@OptionChooserDialog,
                    2
                )
            )





            recyclerView.apply {

                val linearLayoutManager = LinearLayoutManager(this@OptionChooserDialog.context)
                layoutManager = linearLayoutManager
                // The adapter gets this fragment as its FootPrintCallback, so row clicks come back
                // here.
                itemAdapter = OptionAdapter(
                    requireContext(),
                    optionItems,
                    selectedItems,
                    this@OptionChooserDialog
                )
                addItemDecoration(
                    SpacingDecoration(
                        UiHelper.getDimensionPixels(R.dimen.margin_16dp),
                        1
                    )
                )
                adapter = itemAdapter
            }
        }
    }

    fun closeWithResult(cancelled: Boolean, noSearch: Boolean) {
        // When cancelled is true, dismissAllowingStateLoss closes the dialog even after the state
        // is saved; otherwise the plain dismiss is used.
        if (cancelled) dismissAllowingStateLoss() else dismiss()
    }
}
