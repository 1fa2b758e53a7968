/*
 * Presents a full-screen dialog that lists OptionItems for single or multiple selection, with
 * optional search. All configuration comes from arguments read in onViewCreated: titles, hint,
 * selection mode, search flag, the options and the items already selected. onCreateView must run
 * first to build the binding. onViewCreated must then create itemAdapter before any row tap, since
 * onItemSelected uses both. OptionItemAdapter reports taps through onItemSelected, which edits
 * selectedItems, enables or disables Done and redraws the list; Done and Cancel both dismiss the
 * dialog.
 */
package app.settings

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.show
import app.chooser.ActionInterface
import app.chooser.BackKeyListener
import app.chooser.DismissCallback
import app.chooser.OptionItem
import app.chooser.OptionItemAdapter
import app.chooser.OptionsResultCallback
import app.chooser.SearchQueryListener
import app.layout.FilterSelectionBinding
import app.billing5.AppHelper2
import app.decor.SpacingDecoration
import app.storage.ViewFinder
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.SCMButton

class OptionSelectionFragment : BaseDialogFragment(), ActionInterface {

    // Define a flag to determine if multiple selections are allowed
    var isMultiChoice: Boolean = false
    private var isSearchEnabled: Boolean = false

    var listener: ActionInterface? = null
    lateinit var itemAdapter: OptionItemAdapter
    var optionsCallback: OptionsResultCallback? = null
    var viewHelper: DismissCallback? = null
    private var searchView: SearchView? = null
    private var recyclerView: RecyclerView? = null

    private var optionItems = arrayListOf<OptionItem>()
    /**
     * This list is replaced in onViewCreated whenever arguments exist, so anything assigned to it
     * before that point is discarded.
     */
    var selectedItems = arrayListOf<OptionItem>()

    // Page title and button title
    private var pageTitle: String = ""
    private var buttonTitle: String = ""
    private var searchHint: String = ""
    /**
     * Created with the fragment itself, and attached to the SearchView only when search is
     * enabled.
     */
    private val searchQueryListener = SearchQueryListener(this, 4)

    companion object {
        const val INITIAL_INDEX = 0
    }

    /** Shows or hides the search box; with clearQuery its text is emptied as well. */
    fun setSearchVisible(visible: Boolean, clearQuery: Boolean) {
        // The safe calls make this a no-op until onViewCreated has stored searchView.
        searchView?.let { if (visible) show(it) else hide(it) }
        if (clearQuery) searchView?.setQuery("", false)
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses in onItemSelected and
     * onViewCreated depend on that window.
     */
    private var binding: FilterSelectionBinding? = null

    /**
     * In single-choice mode, tapping a different item clears the list before adding it, so at most
     * one item is held, and tapping the selected item leaves it selected. In multi-choice mode a
     * tap toggles membership: with [A, B] selected, tapping B gives [A]. Membership follows
     * OptionItem equality through contains and remove.
     */
    override fun onItemSelected(item: OptionItem) {
        if (selectedItems.contains(item)) {
            if (isMultiChoice) {
                selectedItems.remove(item)
            }
        } else {
            if (!isMultiChoice) {
                selectedItems.clear()  // Clear previous selections
            }
            selectedItems.add(item)
        }

        binding!!.apply {
            // Done is disabled whenever nothing is selected, which in multi-choice mode can happen
            // after the last item is deselected.
            doneButton.isEnabled = selectedItems.isNotEmpty()
        }

        //Notify RecyclerView that data has changed
        itemAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyTheme(R.style.AppTheme)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_item_selection_with_update_cancel, container, false)
        val containerView: View = rootView
        // Each required child is looked up in turn, and a missing one throws a
        // NullPointerException naming its resource instead of producing a partial binding.
        val btnCancel: SCMButton = ViewFinder.findChildViewById(containerView, R.id.btnCancel) ?: run {
            val missingId = R.id.btnCancel
            val resourceName = containerView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val btnDone: SCMButton = ViewFinder.findChildViewById(containerView, R.id.btnDone) ?: run {
            val missingId = R.id.btnDone
            val resourceName = containerView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val rvOptionItem: RecyclerView = ViewFinder.findChildViewById(containerView, R.id.rvOptionItem) ?: run {
            val missingId = R.id.rvOptionItem
            val resourceName = containerView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val searchView: SearchView = ViewFinder.findChildViewById(containerView, R.id.searchView) ?: run {
            val missingId = R.id.searchView
            val resourceName = containerView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The root must be a CoordinatorLayout or this cast throws.
        binding = FilterSelectionBinding(containerView as CoordinatorLayout, btnCancel, btnDone, rvOptionItem, searchView, 2)
        return containerView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any !! access to binding throws rather than reaching a destroyed view.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume; when the fragment is not shown as a dialog, dialog is null
        // and nothing is installed.
        dialog?.setOnKeyListener(BackKeyListener(this, 5))
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to fill the screen in both directions.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Retrieve title and button text from arguments
        arguments?.let { bundle ->
            pageTitle = bundle.getString("extra_page_title", "")
            buttonTitle = bundle.getString("extra_button_title", "")
            searchHint = bundle.getString("extra_search_hint", "")
            bundle.getInt("extra_nav_button_style")
            isMultiChoice = bundle.getBoolean("extra_is_multi_choice", false)
            isSearchEnabled = bundle.getBoolean("extra_enable_search", false)
            // Missing lists fall back to new empty lists, so the adapter always receives non-null
            // lists.
            optionItems = bundle.getParcelableArrayList<OptionItem>("extra_option_items") ?: arrayListOf<OptionItem>()
            selectedItems = bundle.getParcelableArrayList<OptionItem>("extra_selected_items") ?: arrayListOf<OptionItem>()
        }

        val toolbarConfig = ToolbarConfig().apply {
            setLeftIcon(
                GlobalAccess.appContext.getString(R.string.scm_arrow_left),
                {
                    dismiss()
                },
                1,
                AppUtils.getStringResource(R.string.go_back)
            )
            setCenterText(2, this@OptionSelectionFragment.pageTitle)
            setToolbarText(pageTitle)
        }
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException.
        AppHelper2.applyToolbarConfigToView(
            context as Activity,
            toolbarConfig,
            view
        )

        // Apply dynamic button title if provided
        if (buttonTitle.isNotEmpty()) {
            binding!!.apply {
                doneButton.text = buttonTitle
            }
        }

        // Initialize Views
        recyclerView = view.findViewById(R.id.rvOptionItem)
        searchView = view.findViewById(R.id.searchView)

        // With search disabled, the box is hidden and no query listener is attached.
        if (isSearchEnabled) {
            searchView?.let { show(it) }

            //Set Search Hint Dynamically
            if(searchHint.isValidText()){
                searchView?.queryHint = searchHint
            }

            //Set Query Text Listener
            searchView?.setOnQueryTextListener(searchQueryListener)
        } else {
            searchView?.let { hide(it) }
        }

        binding!!.apply {
            // Enable/disable Done button based on selection state
            doneButton.isEnabled = selectedItems.isNotEmpty()

            // Handle Done button click
            doneButton.setOnClickListener {
                // The click is passed to an ActionClickListener built for this fragment before
                // dismiss runs.
                ActionClickListener(this@OptionSelectionFragment, 0).onClick(it)
                dismiss()
            }

            // Handle Cancel button click
            clearButton.setOnClickListener {
                dismiss()
            }
        }

        // Setup RecyclerView and Adapter
        val layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager

        // Initialize Adapter
        itemAdapter = OptionItemAdapter(optionItems, selectedItems, this@OptionSelectionFragment, false)

        // RecyclerView Decoration
        recyclerView?.addItemDecoration(
            SpacingDecoration(
                UiHelper.getDimensionPixels(R.dimen.margin_16dp),
                1
            )
        )
        recyclerView?.adapter = itemAdapter
    }
    }
