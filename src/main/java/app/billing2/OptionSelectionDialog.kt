/*
 * Shows a full-screen list of OptionItem entries passed in arguments, with optional search and an
 * agreement line that contains a link. onCreateView builds the view binding, which onViewCreated
 * then needs in order to read the arguments and set up the toolbar and the adapter. Rows tapped in
 * the adapter come back through onItemSelected, which updates selectedItems and shows or hides
 * part of the layout. submitSelection closes the dialog and hands the result to multiListener in
 * multi-choice mode, or to listener otherwise.
 */
package app.billing2

import android.app.Activity
import android.os.Bundle
import android.support.v4.media.MapTypeSheetBinding
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.chooser.ActionInterface
import app.chooser.BackKeyListener
import app.chooser.DismissCallback
import app.chooser.OptionItem
import app.chooser.OptionItemAdapter
import app.chooser.OptionsResultCallback
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import app.decor.SpacingDecoration
import app.billing5.AppHelper2
import app.ui.util.UiHelper
import app.ui.util.getStringResource
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.show
import app.storage.ViewFinder

class OptionSelectionDialog : BaseDialogFragment(), ActionInterface {

    lateinit var binding: MapTypeSheetBinding

    /**
     * When arguments exist, onViewCreated replaces this with the EXTRA_SELECTED_ITEMS list or a
     * new empty list, so a value set from outside beforehand survives only when the dialog has no
     * arguments.
     */
    var selectedItems = ArrayList<OptionItem>()
    private var optionItems = ArrayList<OptionItem>()
    lateinit var itemAdapter: OptionItemAdapter
    private var pageTitle = ""
    private var buttonTitle = ""
    private var searchHint = ""
    private var isMultiChoice = false
    private var searchEnabled = false
    /**
     * Receives the one chosen item in single-choice mode; multiListener receives the whole
     * selection in multi-choice mode.
     */
    var listener: ActionInterface? = null
    var multiListener: OptionsResultCallback? = null
    var optionCallback: DismissCallback? = null
    private var optionList: RecyclerView? = null
    private val queryListener = SearchQueryListener(this)
    private var searchView: SearchView? = null
    private val linkSpan = NoUnderlineLinkSpan()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing strings fall back to empty and missing lists to new empty lists; with no
        // arguments at all, every field keeps its default.
        arguments?.let { args ->
            pageTitle = args.getString(EXTRA_TITLE, "")
            buttonTitle = args.getString(EXTRA_BUTTON_TITLE, "")
            searchHint = args.getString(EXTRA_SEARCH_HINT, "")
            args.getInt(EXTRA_NAV_BUTTON_STYLE)
            isMultiChoice = args.getBoolean(EXTRA_IS_MULTI_CHOICE, false)
            searchEnabled = args.getBoolean(EXTRA_ENABLE_SEARCH, false)

            optionItems = args.getParcelableArrayList(EXTRA_OPTION_ITEMS) ?: arrayListOf()
            selectedItems = args.getParcelableArrayList(EXTRA_SELECTED_ITEMS) ?: arrayListOf()
        }
        (binding.f as LinearLayout).hide()
        val toolbarConfig = ToolbarConfig()
        // The back arrow and the done button both use TermsClickListener, with types 1 and 0.
        toolbarConfig.setLeftIcon(
            GlobalAccess.appContext.getString(R.string.scm_arrow_left),
            TermsClickListener(this, 1),
            1,
            getStringResource(R.string.go_back)
        )

        toolbarConfig.setCenterText(2, pageTitle)
        toolbarConfig.setToolbarText(pageTitle)
        AppHelper2.applyToolbarConfigToView(context as Activity, toolbarConfig, view)
        if (buttonTitle.isNotEmpty()) (binding.c as SCMButton).text = buttonTitle
        optionList = view.findViewById(R.id.rvOptionItem)
        searchView = view.findViewById(R.id.searchView)
        if (searchEnabled) {
            searchView?.show()
            if (isValidText(searchHint))
                searchView?.setQueryHint(searchHint)
            searchView?.setOnQueryTextListener(queryListener)
        } else {
            searchView?.hide()
        }
        val content = "I agree with the ^1"
        val spanText = SpannableString("direct debit terms and conditions")
        spanText.setSpan(linkSpan, 0, spanText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanText.setSpan(UnderlineSpan(), 0, spanText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The expanded text is then given LinkMovementMethod, which delivers taps to clickable
        // spans; without it the linked phrase would not respond.
        val expanded = TextUtils.expandTemplate(content, spanText)
        (binding.i as SCMTextView).text = expanded
        (binding.i as SCMTextView).movementMethod = LinkMovementMethod.getInstance()


        view.findViewById<Button>(R.id.btnDone)?.setOnClickListener(
            TermsClickListener(
                this, 0
            )
        )

        val layoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )
        optionList?.layoutManager = layoutManager
        // The adapter gets the current optionItems and selectedItems lists and reports taps back
        // to this dialog.
        itemAdapter = OptionItemAdapter(
            items = optionItems,
            selectedItems = selectedItems,
            listener = this,
            multiSelect = false
        )
        optionList?.addItemDecoration(
            SpacingDecoration(
                UiHelper.getDimensionPixels(
                    R.dimen.margin_16dp
                ), RecyclerView.VERTICAL
            )
        )
        optionList?.adapter = itemAdapter
    }

    /**
     * The dialog closes before the callbacks run. In single-choice mode an empty selection sends
     * no callback.
     */
    fun closeDialog() = dismiss()

    /**
     * The dismiss path closes the dialog before its callback hears of it.
     */
    fun prepareSelection() = closeDialog()

    /**
     * In single-choice mode only the first selected item is sent; a selected list from arguments
     * holding two items would send just the first.
     */
    fun submitSelection() {
        closeDialog()
        if (isMultiChoice) {
            multiListener?.onResult(selectedItems)
        } else {
            selectedItems.firstOrNull()?.let { listener?.onItemSelected(it) }
        }
    }

    /**
     * Toggles by equality. In multi-choice mode a tap on a selected item removes it and any other
     * tap adds one; in single-choice mode a selected item stays selected and a new one replaces
     * it. Example: single [A], tap B gives [B]; multi [A, B], tap A gives [B].
     */
    override fun onItemSelected(option: OptionItem) {
        if (selectedItems.contains(option)) {
            if (isMultiChoice) {
                selectedItems.remove(option)
            }
        } else {
            if (!isMultiChoice) selectedItems.clear()
            selectedItems.add(option)
        }
        // Redraws every row, since one tap can change two rows in single-choice mode.
        itemAdapter.notifyDataSetChanged()
        // Follows only the tapped option, so deselecting a DC item in multi-choice mode still
        // shows the section, and tapping another code hides it.
        if ("DC".equals(option.code, ignoreCase = true) ||
            "DD".equals(option.code, ignoreCase = true)
        )
            (binding.f as LinearLayout).show()
        else
            (binding.f as LinearLayout).hide()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so the root's layout attributes are not applied; onStart sizes
        // the window instead.
        val view = inflater.inflate(R.layout.fragment_edit_payment_details_dialog, null, false)
        // Binds the dialog's views; the id of the first missing one is reported.
        var id = R.id.btnDone
        val btnDone = ViewFinder.findChildViewById(view, id) as SCMButton?
        if (btnDone != null) {
            id = R.id.chkAgreement
            val chkAgreement = ViewFinder.findChildViewById(view, id) as SCMCheckBox?
            if (chkAgreement != null) {
                // The root must be a CoordinatorLayout; any other root throws ClassCastException
                // rather than the missing-view exception.
                val rootLayout = view as CoordinatorLayout
                id = R.id.layAgreement
                val layAgreement = ViewFinder.findChildViewById(view, id) as LinearLayout?
                if (layAgreement != null) {
                    id = R.id.rvOptionItem
                    val rvOptionItem = ViewFinder.findChildViewById(view, id) as RecyclerView?
                    if (rvOptionItem != null) {
                        id = R.id.searchView
                        val searchBox = ViewFinder.findChildViewById(view, id) as SearchView?
                        if (searchBox != null) {
                            id = R.id.txtAgreementText
                            val txtAgreementText = ViewFinder.findChildViewById(view, id) as SCMTextView?
                            if (txtAgreementText != null) {
                                // binding is lateinit, so it has to be assigned here before
                                // onViewCreated reads it.
                                binding = MapTypeSheetBinding(
                                    rootLayout,
                                    btnDone,
                                    chkAgreement,
                                    rootLayout,
                                    layAgreement,
                                    rvOptionItem,
                                    searchBox,
                                    txtAgreementText,
                                    10
                                )
                                return binding.b()
                            }
                        }
                    }
                }
            }
        }
        // If chkAgreement is missing, for example, id is still R.id.chkAgreement and its resource
        // name goes into the exception.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; the window fills the screen in
        // both directions.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so back-key presses go to BackKeyListener type 2.
        dialog?.setOnKeyListener(BackKeyListener(this, 2))
    }

    /**
     * Bundle keys that callers must use for the arguments read in onViewCreated.
     */
    companion object {
        const val EXTRA_TITLE = "extra_page_title"
        const val EXTRA_BUTTON_TITLE = "extra_button_title"
        const val EXTRA_SEARCH_HINT = "extra_search_hint"
        const val EXTRA_NAV_BUTTON_STYLE = "extra_nav_button_style"
        const val EXTRA_IS_MULTI_CHOICE = "extra_is_multi_choice"
        const val EXTRA_ENABLE_SEARCH = "extra_enable_search"
        const val EXTRA_OPTION_ITEMS = "extra_option_items"
        const val EXTRA_SELECTED_ITEMS = "extra_selected_items"
    }


}
