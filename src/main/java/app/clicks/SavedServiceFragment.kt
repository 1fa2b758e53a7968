/*
 * Lists a user's saved service request forms and, once one is loaded, opens the new-request form
 * screen with it. onViewCreated sets up the view according to session state. onStart then calls
 * setupSubmitButton, which either loads the saved list straight away or waits for a submit that
 * fetches a template by the typed request ID. Results come back through ServiceViewModel LiveData
 * wired up in observeViewModel. Request tags carried by those results go to handleRequestTag,
 * which issues the follow-up ViewModel call. callFor, read from the arguments in onCreate, goes
 * with every fetch and is forwarded to the next screen.
 */
package app.clicks

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProvider
import app.cache.sync.LabelHelper
import app.data.models.ItemList
import com.pelnelio.intellismart.mgvcl.databinding.FragmentSavedServiceBinding
import app.decor.SpacingDecoration
import app.media2.ActivityResultDispatcher
import androidx.activity.result.contract.ActivityResultContracts
import app.services2.SavedFormAdapterDelegate
import app.services2.SavedFormModuleData
import app.services3.ServiceViewModel
import app.ui.BaseFragment
import app.ui.ToolbarAction
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.ModuleHelper
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.show
import app.billing5.AppHelper2
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.DelayAutoCompleteTextView
import com.pelnelio.scm.module.services.model.SavedMapData

class SavedServiceFragment : BaseFragment() {
    lateinit var serviceViewModel: ServiceViewModel
    /**
     * Set in onCreateView and cleared in onDestroyView, so the !! accesses below hold only while
     * the fragment's view exists.
     */
    var binding: FragmentSavedServiceBinding? = null
    /**
     * Holds the form last delivered by savedMap. handleRequestTag reads its savedID when a
     * deletion tag arrives.
     */
    var selectedForm: SavedMapData? = null

    /**
     * Starts at 1 and is replaced in onCreate when the arguments carry CALL_FOR. It is sent as a
     * string with each fetch. With a valid session, the value 2 makes showSavedForms keep the
     * search bar hidden.
     */
    var callFor = 1

    var savedForms: List<SavedMapData> = ArrayList()

    var searchView: DelayAutoCompleteTextView? = null

    /**
     * Registered as a field initializer, so registration happens while the fragment is being
     * constructed, before it is created. Results are forwarded to an ActivityResultDispatcher
     * built with this fragment and 14.
     */
    val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ActivityResultDispatcher(this, 14)::onActivityResult
    )

    /**
     * Builds a toolbar only when this fragment is top level; when nested in a parent such as the
     * tab host it returns null. Without a valid session it uses a back toolbar with its margin
     * reset. Otherwise it uses a close toolbar with one checkable search action that starts
     * unchecked and is labelled with the request-ID string.
     */
    override fun getToolbarConfig(): ToolbarConfig? {
        return if (parentFragment == null) {
            val callFor = callFor
            val text = ModuleHelper.getModuleTitle("SAVED_SERVICE_REQUEST")

            if (!SessionManager.isSessionValid()) {
                val cfg = createToolbarWithBack(text)
                ToolbarConfig.resetMargin(cfg)
                cfg
            } else {
                val actions = ArrayList<ToolbarAction>()
                val searchAction = ToolbarAction(
                    AppUtils.getStringResource(R.string.scm_search_icon),
                    null,
                    1,
                    getLocalizedString(R.string.ML_Service_Request_ID),
                    spacing = AppUtils.getIntegerResource(R.integer.int_25)
                ).apply {
                    tempCheckable = true
                    checked = false
                    label = getLocalizedString(R.string.ML_Service_Request_ID)
                }
                actions.add(searchAction)
                createToolbarWithClose(this, text, actions).apply {
                    hasLeftAction = true
                }
            }
        } else {
            null
        }
    }
    override fun observeViewModel() {
        serviceViewModel.checkSavedForm.observe(this) {
            handleResult(
                it,
                onSuccess = { result ->
                    handleRequestTag(result.requestTag)

                }
            )

        }
        // Shows the message on both success and error, then lets the result's tag choose the
        // follow-up call; for example, SERVICE_GET_SAVED_FORM_TAG reloads the list.
        serviceViewModel.deleteSavedFormsLiveData.observe(this){
            handleResult(it,
                onSuccess = { result ->
                    showSnackMsg(result.message)
                    handleRequestTag(result.requestTag)

                },
                onError = {result ->
                    showSnackMsg(result.error.message)
                    handleRequestTag(result.requestTag)
                })
        }

        // A success carrying null data is ignored, so whatever list is on screen stays.
        serviceViewModel.savedForm.observe(this) {
            handleResult(
                it,
                onSuccess = { result ->
                    result.data.let { savedForms ->
                        if (savedForms != null) {
                            showSavedForms(savedForms)
                        }
                    }
                }
            )

        }

        // The bundle carries the form's name and doc type, callFor, the form itself as a
        // Parcelable, and the customer data in its toString form, for the new-request screen.
        serviceViewModel.savedMap.observe(this){
            handleResult(it,
                onSuccess = {result->
                    val data = result.data
                    if (data != null) {
                        selectedForm = data
                        val bundle = Bundle().apply {
                            putString(NEXT_SCREEN_TITLE,selectedForm?.getFormName())
                            putString(NEXT_SCREEN_DOC_TYPE,selectedForm?.getDocType())
                            putInt(CALL_FOR, callFor)
                            putParcelable("MAP_DATA", selectedForm as Parcelable)
                            putString("register.customer.data", serviceViewModel.customerData.toString())
                            }
                        openScreenWithBackStack(
                            ScreenMapping.SERVICE_NEW_REQUEST_FORM.screenName,
                            bundle
                        )
                    }
            })
        }

        // Success needs data that is a String parsing to 1. For example, "1" shows the success
        // snack and opens the success screen, while "0" or a non-String value shows the failure
        // message.
        serviceViewModel.liveData.observe(this) {
            handleResult(it, onSuccess = { result ->
                if ((result.data as? String)?.toInt() == 1) {
                    showSnackMsg(getLocalizedString(R.string.LBL_REQ_SUCCESS))
                    openSuccessScreen("App Settings", "ChangeAdvice")
                } else
                    showSnackMsg(getLocalizedString(R.string.lbl_failed))

            })
        }
    }

    /**
     * Scoped to this fragment, so the ViewModel outlives configuration changes but not the
     * fragment itself.
     */
    override fun initViewModel() {
        serviceViewModel = ViewModelProvider(this).get(ServiceViewModel::class.java)
    }


    /**
     * Called from every onStart, so with a valid session the list is fetched again each time the
     * screen returns. The click listener is attached in both branches.
     */
    fun setupSubmitButton() {
        if (!SessionManager.isSessionValid()) {
            binding!!.submitButton.visibility = View.VISIBLE
            binding!!.submitButton.text = getLocalizedString(R.string.ML_Default_Button_Submit)
        } else {
            hideKeyboard()
            serviceViewModel.fetchSavedForms(callFor.toString())
        }

        // Sends the search text exactly as typed, including when it is empty.
        binding!!.submitButton.setOnClickListener {

            serviceViewModel.fetchSavedTemplate(
                callFor.toString(),
                binding!!.searchEditText.text.toString()
            )
        }
    }

    /**
     * Maps a result's request tag to the next call. A null or unrecognised tag does nothing.
     */
    fun handleRequestTag(type: String?) {
        when (type) {
            "SERVICE_GET_SAVED_FORM_TAG" -> {
                serviceViewModel.fetchSavedForms(callFor.toString())
            }

            "PRELOGIN_SERVICE_SAVED_FORMS" -> {
                serviceViewModel.fetchSavedTemplate(
                    callFor.toString(),
                    binding!!.searchEditText.text.toString()
                )
            }

            "DELETE_SAVED_FORMS_TAG" -> {
                // When no form has been loaded, Kotlin's nullable toString sends the text "null"
                // as the ID.
                serviceViewModel.deleteSavedForm(selectedForm?.savedID.toString())
            }
        }
    }

    /**
     * Wraps each saved entry in a SavedFormModuleData and installs a fresh MixedItemAdapter in
     * which view type 1 is drawn by SavedFormAdapterDelegate.
     */
    fun showSavedForms(itemList: ItemList) {
        val items = ArrayList<SavedFormModuleData>()
        if (itemList.items.size > 0) {
            // Only the combination of a valid session and callFor 2 hides the search bar; any
            // other case shows it.
            if (SessionManager.isSessionValid() && callFor == 2) {
                binding!!.searchbar.visibility = View.GONE
            } else {
                binding!!.searchbar.visibility = View.VISIBLE
            }

            binding!!.noDataText.visibility = View.GONE
            for (data in itemList.items) {
                val moduleData = SavedFormModuleData()
                moduleData.savedMapData = data
                items.add(moduleData)
            }
            binding!!.recyclerView.adapter = MixedItemAdapter(
                items, ViewTypeRegistry().apply {
                    // If the fragment is detached, activity is null and no delegate is registered
                    // for view type 1.
                    activity
                        ?.let { register(1, SavedFormAdapterDelegate(it, ServiceHolder(this@SavedServiceFragment))) }
                }
            )

        } else {
            // An empty result still replaces the adapter, with no items, so stale rows disappear
            // behind the no-data text.
            binding!!.noDataText.visibility = View.VISIBLE
            binding!!.recyclerView.adapter = MixedItemAdapter(
                items, ViewTypeRegistry().apply {
                    activity
                        ?.let { register(1, SavedFormAdapterDelegate(it, ServiceHolder(this@SavedServiceFragment))) }
                }
            )
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key keep the current value, 1.
        callFor = arguments?.getInt("com.pelnelio.scm.CALL_FOR", callFor) ?: callFor
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSavedServiceBinding.inflate(inflater, container)


        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // stays alive, for example on a back stack.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        setupSubmitButton()
    }

    /**
     * Without a session, the screen shows the tracking heading and the search bar for lookup by
     * request ID. With a session, it prepares the list's layout manager and 8dp spacing and hides
     * the search bar until showSavedForms reveals it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.searchIcon.contentDescription =
            getLocalizedString(R.string.ML_Outage_Lbl_Search)
        // Stays null when the fragment has no activity.
        searchView = activity?.let { AppHelper2.findAutoCompleteView(it) }
        if (!SessionManager.isSessionValid()) {
            show(binding!!.trackRequestHeading)
            binding!!.trackRequestHeading.text =
                LabelHelper.getResourceLabel(R.string.ML_Track_Heading)
            binding!!.searchEditText.hint =
                LabelHelper.getResourceLabel(R.string.ML_Service_Request_ID)
            show(binding!!.searchbar)


        } else {
            binding!!.searchEditText.hint =
                LabelHelper.getResourceLabel(R.string.ML_Service_Request_ID)

            binding!!.recyclerView.apply {
                layoutManager = LinearLayoutManager(activity)
                setHasFixedSize(true)
                val spacing = UiHelper.getDimensionPixels(R.dimen.margin_8dp)
                addItemDecoration(SpacingDecoration(spacing, 1))

            }

            hide(binding!!.searchbar)
        }

    }


    companion object {
        const val INITIAL_VALUE = 0
    }

}
