/*
 * Shows the FAQ screen as a grid of module tiles that can be searched, and can also show a list of
 * questions. onViewCreated reads the module ids from the arguments, hooks up the activity's search
 * field and cancel icon, sets up the grid, then calls fetchModules. Results come back through the
 * observers in observeViewModel, which fill the lists and call setupAdapter. moduleItems keeps the
 * full module list. faqItems holds what is on screen and is rebuilt by the search watcher.
 * viewModel is lateinit, so initViewModel must run before anything else reads it.
 */
package app.faq2

import app.faq.FaqModule
import app.faq.FaqItem
import app.login.LoginBottomListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.contactsupport.ContactSupportViewModel
import app.core.base.LazyProvider
import app.layout.WeatherOptionsBinding
import app.params.CommonUtils
import androidx.lifecycle.ViewModelProvider
import app.storage.ViewFinder
import app.track.GridSpacingDecoration
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import com.pelnelio.scm.application.widget.DelayAutoCompleteTextView
import com.pelnelio.scm.application.widget.IconTextView
import payment.location.FragmentEditorActionListener
import payment.location.FunctionObserverAdapter

/**
 * FAQ[Frequently Asked Question] Fragment.
 */
class FaqFragment : BaseFragment() {

    private lateinit var viewModel: ContactSupportViewModel
    private var moduleId: String = ""
    private var subModuleId: String = ""
    lateinit var binding: WeatherOptionsBinding
    var searchView: DelayAutoCompleteTextView? = null
    /**
     * Holds the items on screen; the search watcher replaces it with a new list on every query.
     */
    var faqItems = ArrayList<Any?>()
    /**
     * Holds the full module list from the last faqModulesView result; it is shown again when the
     * query is short or the search is cancelled.
     */
    val moduleItems = ArrayList<Any?>()
    private val spanCount = 2
    private val editorActionListener = FragmentEditorActionListener(this, 1)

    /**
     * The lambda reads viewLifecycleOwner, which is only valid once the view exists; onViewCreated
     * calls textWatcher.get() when it attaches the watcher.
     */
    private val textWatcher = LazyProvider({
        SearchTextWatcher(
            viewLifecycleOwner,
            {
                try {
                    faqItems = ArrayList()
                    val text = it.toString()
                    // Queries under three characters show the full list. For example, "bi" shows
                    // every module, while "bil" keeps only modules whose name contains it, such as
                    // "Billing". An empty query also hides the keyboard.
                    if (text.length >= 3) {
                        (binding.delegate as RecyclerView).adapter?.notifyDataSetChanged()
                        faqItems.clear()
                        moduleItems.forEach { faqModules ->
                            faqModules as FaqModule
                            if (faqModules.moduleName!!.contains(text, true)) {
                                faqItems.add(faqModules)
                            }
                        }
                        // With no match, delegate's handleEmpty is called and the adapter is not
                        // replaced.
                        if (faqItems.isEmpty()) delegate!!.handleEmpty()
                        else {
                            delegate!!.clearStates()
                            setupAdapter(faqItems)
                        }
                    } else {
                        (binding.delegate as RecyclerView).adapter?.notifyDataSetChanged()
                        delegate!!.clearStates()
                        setupAdapter(moduleItems)
                        if (text.isEmpty()) {
                            hideKeyboard()
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while filtering is wrapped in CustomException and thrown again.
                    throw CustomException(e)
                }
            },300,disposeOnLifeCycleDestroy = true
        )
    })

    private var cachedToolbarConfig: ToolbarConfig? = null

    /**
     * The config is built once and cached, so the toolbarText set in the liveData observer changes
     * this same object.
     */
    override fun getToolbarConfig(): ToolbarConfig =
         cachedToolbarConfig ?: createToolbarWithRequired(
            toolbarText = LabelHelper.getResourceLabel(R.string.ML_FREQUENTLY_ASKED_QUES),
        ).also { cachedToolbarConfig = it }

    override fun observeViewModel() {
        viewModel.faqs.observe(this, FunctionObserverAdapter({ apiResponse ->
            val data = apiResponse
            // Question results are added to faqItems without clearing it first, then shown with
            // FaqAdapter.
            faqItems.addAll(data)
            delegate!!.clearStates()
            setupAdapter(data)
        }, 8))
        viewModel.faqModulesView.observe(this, FunctionObserverAdapter({ apiResponse ->
            val data = apiResponse
            // Both lists are cleared and filled from the same data, so after a module result the
            // full list and the shown list are the same.
            if (data != null) {
                moduleItems.clear()
                faqItems.clear()
                moduleItems.addAll(data)
                faqItems.addAll(data)
                delegate!!.clearStates()
                setupAdapter(data)
            }
        }, 8))
        viewModel.liveData.observe(this, FunctionObserverAdapter<ToolbarConfig>({
            // Only a title that is non-null and not blank updates the toolbar, the cached config
            // and the text of baseResources' group.
            if (it.toolbarText.isNotNullAndBlank()){
                host.showToolbar(true)
                host.setToolbarText(it.toolbarText)
                getToolbarConfig().toolbarText = it.toolbarText
                baseResources?.group?.setText(it.toolbarText)

            }

        }, 8))
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(ContactSupportViewModel::class.java)
    }

    /**
     * Asks for all modules: every id is 0 and ExperienceId is 1. The reply reaches the screen only
     * through the view-model observers.
     */
    fun fetchModules() {
        hideKeyboard()
        val faqSource = viewModel.repository.get()
        val params = HashMap<String, Any?>()
        params["LanguageCode"] = AppUtils2.getLanguageCode()
        params["ModuleId"] = 0
        params["SubModuleId"] = 0
        params["ExperienceId"] = 1
        params["faq_id"] = 0
        params["UtilityId"] = 0
        faqSource.sendRequest("https://api.utility.example/FAQapi/FAQ/GetModules", "GET_FAQ_MODULES", params)
    }

    //____________________________________________________________________________________________
    // Adapters
    fun setupAdapter(items: ArrayList<*>) {
        // Modules show as tiles whose click opens the module's FAQ page; questions as FaqAdapter rows.
        if (items.firstOrNull() is FaqModule) {
            val list = binding.delegate as RecyclerView
            @Suppress("UNCHECKED_CAST")
            list.adapter = LoginBottomListAdapter(list.context, items as ArrayList<FaqItem>, list.width - list.paddingStart - list.paddingEnd)
                .also { it.listener = ItemListPayload(items, this, 0) }
            return
        }
        (binding.delegate as RecyclerView).adapter = FaqAdapter(
            (binding.delegate as RecyclerView).context, items,
            ListItemWrapper(this))
    }

    /**
     * Inflates with no parent. If rcvFaqList is missing, it throws with that view's resource name.
     * The rest of the class reads the list back as binding.delegate cast to RecyclerView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_faq, null, false)
        val layout = view as LinearLayout
        val rcvFaqList = ViewFinder.findChildViewById(view, R.id.rcvFaqList) as RecyclerView?
        if (rcvFaqList == null) {
            val resourceName = view.resources.getResourceName(R.id.rcvFaqList)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = WeatherOptionsBinding(layout, layout, rcvFaqList, 3)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val arguments = arguments
        // A missing argument becomes the text "null", because toString on a null String? returns
        // "null". That value is later sent as ModuleId or SubModuleId.
        moduleId = arguments?.getString("MODULE_ID").toString()
        subModuleId = arguments?.getString("SUBMODULE_ID").toString()

        searchView = activity?.let { AppHelper2.findAutoCompleteView(it) }
        // Cancel hides the keyboard, clears the query and its focus, and shows the full module
        // list again.
        activity?.findViewById<IconTextView>(R.id.tvSearchCancelIcon)?.setOnClickListener {
            AppUtils2.hideKeyboard(requireContext(), requireView())
            searchView!!.text = null
            searchView!!.clearFocus()
            delegate!!.clearStates()
            setupAdapter(moduleItems)
        }

        // The editor-action listener and the search watcher are attached only when the activity
        // supplies a search field.
        searchView?.run {
            setOnEditorActionListener(editorActionListener)
            addTextChangedListener(textWatcher.get())
        }
        // Setup Layout manager and decoration
        (binding.delegate as RecyclerView).setHasFixedSize(true)
        (binding.delegate as RecyclerView).layoutManager = GridLayoutManager(context, spanCount)
        (binding.delegate as RecyclerView).itemAnimator = DefaultItemAnimator()
        (binding.delegate as RecyclerView).addItemDecoration(GridSpacingDecoration(spanCount, (UiHelper.getDimensionPixels(
            R.dimen.margin_24dp
        )), 1))

        // Runs last, so the list and listeners are ready when results arrive.
        fetchModules()
    }

    fun fetchCustomerFaq() = fetchCustomerFaq(this)

    /** The toolbar host: this fragment, which applies its toolbar to the activity. */
    val host: BaseFragment get() = this

    companion object{
        const val DEFAULT_INDEX = 0
        /**
         * The companion reads the fragment's private viewModel and ids. It sends a GET_FAQ request
         * for the current module and submodule.
         */
        fun fetchCustomerFaq(faqFragment: FaqFragment){
            faqFragment.hideKeyboard()
            val viewModel = faqFragment.viewModel
            val moduleId = faqFragment.moduleId
            val subModuleId = faqFragment.subModuleId
            val faqSource = viewModel.repository.get()
            val params = HashMap<String, Any?>()
            // Account details are only sent for a logged-in user
            if (SessionManager.isLoggedIn()) {
                // The account number and user id both come from the selected service address. Each
                // falls back to "" when there is no address or the field is null.
                val address: ServiceAddress? = SessionManager.getSelectedServiceAddress()
                params["AccountNumber"] = address?.accountNumber ?: ""
                params["UserId"] = SessionManager.getSelectedServiceAddress()?.userId ?: ""
            }
            params["LanguageCode"] = AppUtils2.getLanguageCode()
            params["ModuleId"] = moduleId
            params["SubModuleId"] = subModuleId
            params["ExperienceId"] = 1
            faqSource.sendRequest("https://api.utility.example/FAQapi/FAQ/GetCustomerFAQ", "GET_FAQ", params)
        }
    }
}

/**
 * True only for text with at least one non-whitespace character; null, "" and "  " all give false.
 */
private fun String?.isNotNullAndBlank() = !isNullOrBlank()
