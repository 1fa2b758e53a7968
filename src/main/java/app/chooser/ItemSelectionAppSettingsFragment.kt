/*
 * Shows a full-screen selection dialog. Its options, preselected items, title, button text and
 * flags come from the arguments bundle, which onViewCreated reads before it builds the list
 * adapter. onCreateView inflates the layout, requires each listed child view to exist and wraps
 * them in a binding, which later steps use for the buttons and the pay-as-you-go text. Row taps
 * come back through onItemSelected, which edits selectedItems in place and redraws the list. The
 * toolbar icon, both buttons and the terms link each get an ActionClickListener built with this
 * fragment and a different integer code.
 */
package app.chooser

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing5.AppHelper2
import app.db.schema.FragmentOutageListBinding
import app.decor.SpacingDecoration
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
import com.pelnelio.scm.application.widget.SCMTextView

class ItemSelectionAppSettingsFragment: BaseDialogFragment(), ActionInterface {

    /**
     * When false, tapping an unselected item replaces the whole selection with it; when true, taps
     * add and remove items freely.
     */
    var multiChoice = false
    private var searchEnabled = false

    lateinit var itemAdapter: OptionItemAdapter
    var itemListener : ActionInterface? = null
    var cancelListener: DismissCallback? = null
    private var searchView: SearchView? = null
    private var optionRecyclerView: RecyclerView? = null

    lateinit var binding: FragmentOutageListBinding

    private var termsText: TextView? = null
    private var termsClickText: TextView? = null

    /**
     * Created with this fragment and code 0, and attached to the search box only when search is
     * enabled.
     */
    private val queryListener = SearchQueryListener(this, 0)

    /**
     * Both lists are replaced from the arguments in onViewCreated, so a value set here first is
     * overwritten whenever a bundle is present.
     */
    var optionItems = ArrayList<OptionItem>()
    var selectedItems = ArrayList<OptionItem>()
    var pageTitle: String = ""
    var buttonTitle: String = ""
    var searchHint: String = ""

    /**
     * termsVisible only decides whether the terms link is underlined; paperlessVisible chooses
     * between the paperless title and the terms and pay-as-you-go texts.
     */
    private var termsVisible =false
    private var paperlessVisible =false

    /**
     * Toggles by equals. A selected item is removed only in multi-choice mode; in single-choice
     * mode, tapping it again leaves it selected. An unselected item is added, after the list is
     * cleared in single-choice mode. Example, single choice with [A]: tapping B gives [B], and
     * tapping B again keeps [B]. Multi choice with [A, B]: tapping A gives [B]. Needs itemAdapter,
     * so it must not run before onViewCreated.
     */
    override fun onItemSelected(optionItem: OptionItem) {
        if (selectedItems.contains(optionItem)) {
            if (multiChoice) {
                selectedItems.remove(optionItem)
            }
        } else {
            if (multiChoice.not()) {
                selectedItems.clear()
            }
            selectedItems.add(optionItem)
        }
        // Redraws every row, since one tap can change two rows at once, the old and the new single
        // choice.
        itemAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because DialogFragment reads the style when it builds its dialog, which
        // happens later.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and not attached; the dialog hosts the returned root.
        val view = inflater.inflate(R.layout.fragment_item_selection_app_settings, null, false)
        val btnCancel: SCMButton? = ViewFinder.findChildViewById<SCMButton>(view, R.id.btnCancel)
        val btnDone: SCMButton? = ViewFinder.findChildViewById<SCMButton>(view, R.id.btnDone)
        // The layout root must be a CoordinatorLayout, or this cast throws ClassCastException.
        val rootView = view as CoordinatorLayout
        val rvOptionItem: RecyclerView? = ViewFinder.findChildViewById<RecyclerView>(view, R.id.rvOptionItem)
        val tvPaperlessText: SCMTextView? = ViewFinder.findChildViewById<SCMTextView>(view, R.id.tvPaperlessBillingTitleText)
        val tvTermsPayAsYouGoText: SCMTextView? = ViewFinder.findChildViewById<SCMTextView>(view, R.id.tvPayAsYouGo)
        val tvTermsText: SCMTextView? = ViewFinder.findChildViewById<SCMTextView>(view, R.id.tvTermsAndConditions)
        val tvTermsClickText: SCMTextView? = ViewFinder.findChildViewById<SCMTextView>(view, R.id.tvTermsAndConditionsClick)
        // Each required child is checked in turn, and the first missing one throws with its full
        // resource name in the form package:id/name. A changed layout therefore fails here rather
        // than later in onViewCreated.
        if (btnCancel==null) {
            val missingId = view.resources.getResourceName(R.id.btnCancel)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        if (btnDone==null) {
            val missingId = view.resources.getResourceName(R.id.btnDone)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        if (rvOptionItem==null) {
            val missingId = view.resources.getResourceName(R.id.rvOptionItem)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        if (tvPaperlessText==null) {
            val missingId = view.resources.getResourceName(R.id.tvPaperlessBillingTitleText)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        if (tvTermsPayAsYouGoText==null) {
            val missingId = view.resources.getResourceName(R.id.tvPayAsYouGo)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        if (tvTermsText==null) {
            val missingId = view.resources.getResourceName(R.id.tvTermsAndConditions)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        if (tvTermsClickText==null) {
            val missingId = view.resources.getResourceName(R.id.tvTermsAndConditionsClick)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        // onViewCreated reads btnDone, btnCancel and tvPayAsYouGo from this binding, so it must be
        // set before that runs.
        binding= FragmentOutageListBinding(
            rootView,
            btnCancel,
            btnDone,
            rootView,
            rvOptionItem,
            tvPaperlessText,
            tvTermsPayAsYouGoText,
            tvTermsText,
            tvTermsClickText,
            11)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val callback = BackKeyListener(this, 0)
        // A new BackKeyListener with code 0 is set on every resume; when the fragment is not shown
        // as a dialog, dialog is null and the call is skipped.
        dialog?.setOnKeyListener(callback)
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to fill the screen in both directions, once the dialog
        // exists in onStart.
        if (dialog?.window != null) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Missing keys fall back to empty strings, false or an empty list; with no arguments at
        // all, every field keeps its initial value.
        arguments?.also {
            pageTitle = it.getString("extra_page_title", "")
            buttonTitle = it.getString("extra_button_title", "")
            searchHint = it.getString("extra_search_hint", "")
            it.getInt("extra_nav_button_style")
            multiChoice = it.getBoolean("extra_is_multi_choice", false)
            searchEnabled = it.getBoolean("extra_enable_search", false)
            optionItems = it.getParcelableArrayList("extra_option_items") ?: ArrayList()
            selectedItems = it.getParcelableArrayList("extra_selected_items") ?: ArrayList()
            termsVisible = it.getBoolean("TERMS_CONDITIONS_VISIBILITY", false)
            paperlessVisible = it.getBoolean("PAPERLESS_BILLING_VISIBILITY", false)
        }

        // The left icon uses ActionClickListener code 0, and the page title is both the center
        // text and the toolbar text.
        val toolbarConfig = ToolbarConfig().apply {
            setLeftIcon(
                GlobalAccess.appContext.getString(R.string.scm_arrow_left),
                ActionClickListener(this@ItemSelectionAppSettingsFragment, 0),
                1,
                AppUtils.getStringResource(R.string.go_back)
            )
            setCenterText(2, pageTitle)
            setToolbarText(pageTitle)
        }

        // Throws if the fragment's context is not an Activity.
        AppHelper2.applyToolbarConfigToView(context as Activity, toolbarConfig, view)

        // An empty title keeps the layout's own button text.
        if(buttonTitle.isNotEmpty()){
            binding.btnDone.text = buttonTitle
        }


        optionRecyclerView = view.findViewById<RecyclerView>(R.id.rvOptionItem)
        searchView = view.findViewById<SearchView>(R.id.searchView)
        // The query listener is attached only when search is enabled, so a hidden search box gets
        // no listener here.
        if (searchEnabled) {
            searchView?.show()
            if (searchHint.isValidText()) {
                searchView?.queryHint = searchHint
            }
            searchView?.setOnQueryTextListener(queryListener)

        } else {
            searchView?.hide()
        }

        termsText = view.findViewById<TextView>(R.id.tvTermsAndConditions)
        termsClickText = view.findViewById<TextView>(R.id.tvTermsAndConditionsClick)

        val paperlessBillText = view.findViewById<TextView>(R.id.tvPaperlessBillingTitleText)

        // The two groups are mutually exclusive: true shows only the paperless title, and false
        // shows the terms text, its link and the pay-as-you-go text.
        if(paperlessVisible){
            paperlessBillText?.show()
            termsText?.hide()
            termsClickText?.hide()
            binding.tvPayAsYouGo.hide()
        }else{
            paperlessBillText?.hide()
            termsText?.show()
            termsClickText?.show()
            binding.tvPayAsYouGo.show()
        }

        val doneButton = view.findViewById<Button>(R.id.btnDone)
        // Done, cancel and the terms link use ActionClickListener codes 1, 2 and 3. The link gets
        // its listener even when termsVisible is false.
        doneButton?.setOnClickListener(
            ActionClickListener(
                this,
                1
            )
        )

        binding.btnCancel.setOnClickListener(ActionClickListener(this, 2))

        if (termsVisible) {
            termsClickText?.let { AppUtils.underlineText(it) }
        }

        termsClickText?.setOnClickListener(ActionClickListener(this, 3))


        val linearLayoutManager = LinearLayoutManager(context)
        optionRecyclerView?.setLayoutManager(linearLayoutManager)

        // Built after the arguments are read, so it receives the final optionItems and
        // selectedItems lists.
        itemAdapter = OptionItemAdapter(optionItems, selectedItems, this, false)
        val marginDecoration = SpacingDecoration(
            UiHelper.getDimensionPixels(R.dimen.margin_16dp),
            RecyclerView.VERTICAL
        )
        // Each call adds one more spacing decoration; this runs once per created view.
        optionRecyclerView?.addItemDecoration(marginDecoration)
        optionRecyclerView?.adapter = itemAdapter
    }

    /**
     * Closes the dialog without reporting a selection from here.
     */
    fun prepareSelection() {
        dismiss()
    }

    /**
     * dismissAllowingStateLoss avoids the IllegalStateException that dismiss throws once the host
     * has saved its state.
     */
    fun submitSelection(allowStateLoss: Boolean, fromOnDismiss: Boolean) {
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }
}
