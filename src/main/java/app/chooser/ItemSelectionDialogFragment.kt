/*
 * Shows a full-screen option list whose contents, preselection and flags arrive in the arguments
 * bundle that ItemSelectionBuilder2.show writes. onCreateView checks that the buttons, list and
 * search view exist and stores them in a binding. onViewCreated then reads the bundle, sets up the
 * toolbar, search box and cancel button, and builds the adapter. Row taps return through
 * onItemSelected, which edits selectedItems in place, keeps the done button enabled only while
 * something is selected, and redraws. ItemSelectionClickListener closes the dialog and passes the
 * result to whichever listener the builder set.
 */
package app.chooser

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing5.AppHelper2
import app.decor.SpacingDecoration
import app.layout.FilterSelectionBinding
import app.storage.ViewFinder
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.show
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.SCMButton

class ItemSelectionDialogFragment : BaseDialogFragment(), ActionInterface {
    var multiChoice = false
    private var searchEnabled = false
    lateinit var itemAdapter: OptionItemAdapter
    /**
     * The builder sets only one of itemListener and multiChoiceListener, depending on multiChoice.
     * ItemSelectionClickListener calls cancelListener for code 2, which the toolbar back icon
     * uses.
     */
    var itemListener: ActionInterface? = null
    var multiChoiceListener: OptionsResultCallback? = null
    var cancelListener: DismissCallback? = null
    private var searchView: SearchView? = null
    private var optionRecyclerView: RecyclerView? = null
    lateinit var binding: FilterSelectionBinding
    private val queryListener = SearchQueryListener(this, 1)
    var optionItems = ArrayList<OptionItem>()
    var selectedItems = ArrayList<OptionItem>()
    var pageTitle = ""
    private var  buttonTitle = ""
    private var cancelButtonVisible =false
    private var searchHint = ""
    /**
     * Matches by optionId rather than equals, so two instances with the same optionId count as
     * one. A matched item is removed only in multi-choice mode; in single-choice mode it stays
     * selected. An unmatched item is added, after the list is cleared in single-choice mode.
     * Example, multi choice with [A]: tapping A leaves [], which disables the done button.
     */
    override fun onItemSelected(optionItem: OptionItem) {
        var contains = false
        if (selectedItems.size != CONST_ZERO) {
        for(option in selectedItems){
            if (option.optionId == optionItem.optionId) {
                contains=true
            }
        }
            if (contains){
                val position = selectedItems.indexOfFirst { it.optionId == optionItem.optionId }
                if (multiChoice) {
                    if(position != -1) selectedItems.removeAt(position)
                }
                Log.e("SelectedItems", "onItemSelected: $selectedItems")
            }else{
                if (multiChoice.not()) {
                    selectedItems.clear()
                }
                selectedItems.add(optionItem)
            }
        } else {
            if (multiChoice.not()) {
                selectedItems.clear()
            }
            selectedItems.add(optionItem)
        }
        binding.doneButton.isEnabled = selectedItems.size > 0
        itemAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent; the root must be a CoordinatorLayout, or the cast below throws.
        val view = inflater.inflate(R.layout.fragment_item_selection_dialog,null,false)
        val btnCancel: SCMButton? = ViewFinder.findChildViewById<SCMButton>(view, R.id.btnCancel)
        // Each required view is checked as soon as it is looked up, and a missing one throws with
        // its full resource name.
        if (btnCancel==null) {
            val missingId = view.resources.getResourceName(R.id.btnCancel)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val btnDone: SCMButton? = ViewFinder.findChildViewById<SCMButton>(view, R.id.btnDone)
        if (btnDone==null) {
            val missingId = view.resources.getResourceName(R.id.btnDone)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val rootView = view as CoordinatorLayout
        val rvOptionItem: RecyclerView? = ViewFinder.findChildViewById<RecyclerView>(view, R.id.rvOptionItem)
        if (rvOptionItem==null) {
            val missingId = view.resources.getResourceName(R.id.rvOptionItem)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val searchView: SearchView? = ViewFinder.findChildViewById<SearchView>(view, R.id.searchView)
        if (searchView==null) {
            val missingId = view.resources.getResourceName(R.id.searchView)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        // onViewCreated reaches the done and cancel buttons through this binding, so it must be
        // set first.
        binding= FilterSelectionBinding(
            rootView,
            btnCancel,
            btnDone,
            rvOptionItem,
            searchView,
            1)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // A new BackKeyListener with code 1 is set on every resume, and the call is skipped while
        // dialog is null.
        val callback = BackKeyListener(this, 1)
        dialog?.setOnKeyListener(callback)
    }

    override fun onStart() {
        super.onStart()
        if (dialog?.window != null) {
            // Stretches the dialog window to fill the screen in both directions.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Missing keys fall back to empty values or false; with no arguments, every field keeps
        // its initial value.
        arguments?.also {
            pageTitle = it.getString("extra_page_title", "")
            buttonTitle = it.getString("extra_button_title", "")
            searchHint = it.getString("extra_search_hint", "")
            it.getInt("extra_nav_button_style")
            multiChoice = it.getBoolean("extra_is_multi_choice", false)
            searchEnabled = it.getBoolean("extra_enable_search", false)
            optionItems = it.getParcelableArrayList("extra_option_items") ?: ArrayList()
            selectedItems = it.getParcelableArrayList("extra_selected_items") ?: ArrayList()
            cancelButtonVisible = it.getBoolean("extra_cancel_button", false)
        }

        val toolbarConfig = ToolbarConfig().apply {
            // Code 2 is the only click code that also calls cancelListener after dismissing.
            setLeftIcon(
                GlobalAccess.appContext.getString(R.string.scm_arrow_left),
                ItemSelectionClickListener(this@ItemSelectionDialogFragment, 2),
                1,
                AppUtils.getStringResource(R.string.go_back)
            )
            setCenterText(2, pageTitle)
            setToolbarText(pageTitle)
        }

        // Throws if the fragment's context is not an Activity.
        AppHelper2.applyToolbarConfigToView(context as Activity, toolbarConfig, view)

        if(buttonTitle.isNotEmpty()){
            binding.doneButton.text = buttonTitle
        }

        optionRecyclerView= view.findViewById<RecyclerView>(R.id.rvOptionItem)
        searchView= view.findViewById<SearchView>(R.id.searchView)
        // The hint and query listener are applied only when search is enabled.
        if (searchEnabled) {
            searchView?.show()
            if (searchHint.isValidText()) {
                searchView?.queryHint = searchHint
            }
            searchView?.setOnQueryTextListener(queryListener)
        } else {
            searchView?.hide()
        }

        val cancelButton = binding.clearButton

        // Visibility follows extra_cancel_button, which the builder sets from cancelButtonVisible.
        if(cancelButtonVisible){
            cancelButton.show()
        }else{
            cancelButton.hide()
        }

        // Starts enabled when the bundle carried a preselected item, for example the builder's
        // selectedOption; otherwise a row must be tapped first.
        binding.doneButton.isEnabled = selectedItems.size > 0

        // Done uses code 0; the cancel button uses code 1, which dismisses without calling
        // cancelListener.
        binding.doneButton.setOnClickListener(ItemSelectionClickListener(this,0))
        binding.clearButton.setOnClickListener(ItemSelectionClickListener(this,1))

        val linearLayoutManager = LinearLayoutManager(context)
        optionRecyclerView?.layoutManager = linearLayoutManager

        // Receives multiChoice and the lists read from the bundle, so it must be built after them.
        itemAdapter = OptionItemAdapter(optionItems, selectedItems, this, multiChoice)
        val marginDecoration = SpacingDecoration(UiHelper.getDimensionPixels(R.dimen.margin_16dp), RecyclerView.VERTICAL)
        optionRecyclerView?.addItemDecoration(marginDecoration)
        optionRecyclerView?.adapter = itemAdapter
    }

    companion object {
        const val CONST_ZERO = 0
    }
}
