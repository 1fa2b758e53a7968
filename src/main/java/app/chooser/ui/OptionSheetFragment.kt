/*
 * Shows a full-screen dialog that lists OptionItems taken from the fragment arguments, with single
 * or multiple choice, optional search, and done and clear buttons. onViewCreated must run before
 * any tap, because it fills optionItems and selectedItems and creates itemAdapter around both
 * lists. Each tap comes back through onItemSelected, which edits selectedItems in place, enables
 * the done button only while something is selected, and redraws the whole list. confirmResults
 * only dismisses the dialog, so the selection stays in selectedItems.
 */
package app.chooser.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing5.AppHelper2
import app.chooser.ActionInterface
import app.chooser.BackKeyListener
import app.chooser.DismissCallback
import app.chooser.OptionItem
import app.chooser.OptionsResultCallback
import app.chooser.SearchQueryListener
import app.decor.SpacingDecoration
import app.layout.FilterSelectionBinding
import app.text.StringFormat
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.show
import com.pelnelio.intellismart.mgvcl.R

class OptionSheetFragment : BaseDialogFragment(), ActionInterface {

    private var pageTitle = ""
    private var buttonTitle = ""
    /**
     * The default of true lasts only until onViewCreated reads the arguments, where a missing key
     * gives false, meaning single choice.
     */
    var multiChoice = true
    private var searchEnabled: Boolean = false
    private var searchHint = ""
    lateinit var itemAdapter: OptionItemAdapter

    private var optionItems = ArrayList<OptionItem>()
    /**
     * Filled with entries taken from optionItems rather than the copies passed in, so it holds the
     * same instances as the list given to the adapter.
     */
    val selectedItems = ArrayList<OptionItem>()

    var selectionListener: ActionInterface? = null
    var confirmCallback: OptionsResultCallback? = null
    var pageBinding: DismissCallback? = null
    private var searchView: SearchView? = null
    private var recyclerView: RecyclerView? = null
    private lateinit var binding: FilterSelectionBinding

    /**
     * Created once with the fragment and attached only when search is enabled.
     */
    private val searchQueryListener = SearchQueryListener(this, 2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = FilterSelectionBinding.inflate(inflater, null)
        binding = view
        return view.rootLayout
    }

    override fun onStart() {
        super.onStart()
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Done in onStart because the dialog's window exists by then, so the sheet fills the
        // screen each time it starts.
        dialog?.window?.setLayout(params.width, params.height)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        arguments?.let {
            pageTitle = it.getString("extra_page_title", "")
            buttonTitle = it.getString("extra_button_title", "")
            searchHint = it.getString("extra_search_hint", "")
            it.getInt("extra_nav_button_style")
            multiChoice = it.getBoolean("extra_is_multi_choice", false)
            searchEnabled = it.getBoolean("extra_enable_search", false)
            // A missing list becomes an empty one, so the adapter still gets a list to show.
            optionItems = it.getParcelableArrayList<OptionItem>("extra_option_items") ?: ArrayList<OptionItem>()
            val allList = it.getParcelableArrayList<OptionItem>("extra_selected_items") ?: ArrayList<OptionItem>()
            // Selected entries are matched to options by id, and ids with no matching option are
            // dropped; for example, options with ids "0", "a" and "b" plus selected ids "b" and
            // "x" give a selection holding only option "b".
            for(item in allList) {
                val optionItem = optionItems.firstOrNull { it.id == item.id }
                optionItem?.let {
                    selectedItems.add(optionItem)
                }
            }
        }
        val toolbarConfig = ToolbarConfig()
        toolbarConfig.setLeftIcon(
            StringFormat.getString(
                R.string.scm_arrow_left,
                "GlobalAccess.getGlobalAp\u2026(R.string.scm_arrow_left)"
            ),
            ChooserButtonListener(this, 0),
            1,
            AppUtils.getStringResource(R.string.go_back)
        )
        toolbarConfig.setCenterText(
            2, pageTitle
        )
        toolbarConfig.setToolbarText(pageTitle)
        // The cast requires the fragment's context to be an Activity.
        AppHelper2.applyToolbarConfigToView(
            context as Activity,
            toolbarConfig,
            v
        )
        // An empty title leaves the button text set by the layout.
        if (buttonTitle.isNotEmpty()) {
            binding.doneButton.text = buttonTitle
        }
        recyclerView = v.findViewById(R.id.rvOptionItem)
        searchView = v.findViewById(R.id.searchView)
        if (searchEnabled) {
            searchView?.show()
            if (searchHint.isValidText()) {
                searchView?.queryHint = searchHint
            }
            searchView?.setOnQueryTextListener(searchQueryListener)
        } else {
            searchView?.hide()
        }

        // Sets the initial enabled state from the preselected items before any tap can happen.
        updateConfirmButton()
        binding.doneButton.setOnClickListener(
            ChooserButtonListener(this, 1)
        )
        binding.clearButton.setOnClickListener(
            ChooserButtonListener(this, 2)
        )
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = linearLayoutManager
        // The adapter receives the same list objects, so edits made in onItemSelected become
        // visible to it once notifyDataSetChanged runs.
        itemAdapter = OptionItemAdapter(
            requireContext(),
            optionItems,
            selectedItems,
            this,
            multiChoice
        )
        recyclerView?.let {
            val width = UiHelper.getDimensionPixels(R.dimen.margin_16dp)
            it.addItemDecoration(SpacingDecoration(width, 1))
        }
        recyclerView?.adapter = itemAdapter
    }

    fun updateConfirmButton() {
        // With DEFAULT_CHOICE_MODE at 0, the button is enabled as soon as one item is selected.
        val shouldSetEnable = selectedItems.size > DEFAULT_CHOICE_MODE
        binding.doneButton.isEnabled = shouldSetEnable
    }


    /**
     * In multi-choice, id "0" acts as select-all. For example, with options "0", "a" and "b" all
     * selected, deselecting "a" finds the selection size equal to the option count, removes
     * optionItems[0] and then "a", and leaves only "b".
     */
    override fun onItemSelected(item: OptionItem) {
        if (multiChoice) {
            if (selectedItems.contains(item)) {
                // Deselecting the item with id "0" clears the whole selection
                if (item.id == "0") {
                    selectedItems.clear()
                } else {
                    // When every option was selected, the first option is deselected as well
                    if (selectedItems.size == optionItems.size) {
                        selectedItems.remove(optionItems[0])
                    }
                    // Then remove the selected item
                    selectedItems.remove(item)
                }
            } else {
                // Selecting the item with id "0" selects every option
                if (item.id == "0") {
                    selectedItems.clear()
                    selectedItems.addAll(optionItems)
                } else {
                    selectedItems.add(item)
                }
            }
        } else {
            // Single choice replaces the selection, so tapping the current item keeps it selected.
            selectedItems.clear()
            selectedItems.add(item)
        }
        updateConfirmButton()
        // The whole list is redrawn because a select-all or clear-all tap changes many rows at
        // once.
        itemAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        dialog?.let {
            // Set in onResume, after the dialog exists, and set again on every resume.
            it.setOnKeyListener(BackKeyListener(this, 3))
        }
    }

    companion object {
        const val DEFAULT_CHOICE_MODE = 0
    }

    fun confirmResults() {
        // Closes the dialog and leaves selectedItems as it is.
        dismiss()
    }
}
