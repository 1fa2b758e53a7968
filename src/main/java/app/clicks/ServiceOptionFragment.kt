/*
 * Hosts three service sections as tabs and swaps the matching child fragment into
 * fragmentContainer. onCreateView checks that both required views exist and wraps them in a
 * TabItemBinding. onViewCreated adds one tab per SCMModule, tagged with that module, attaches
 * tabSelectedListener and opens the first module. showModule selects the tab whose module ID
 * matches, logs a session-dependent event, and adds the matching child fragment. An ID with no tab
 * goes to UiHelper.openModule instead.
 */
package app.clicks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.layout.TabItemBinding
import app.navigation.ModuleHost
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.ModuleHelper
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.setupTabLayout
import com.google.android.material.tabs.TabLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.constants.SCMModule
import tablisteners.TabSelectListener

class ServiceOptionFragment : BaseFragment(), ModuleHost {


    var tabBinding: TabItemBinding? = null
    /**
     * Read-only view of tabBinding, valid only between onCreateView and onDestroyView.
     */
    val binding: TabItemBinding? get() = tabBinding

    /**
     * The value 1 gives the SERVICES title; any other value gives CONNECT_ME.
     */
    var callFor = 1

    override fun getToolbarConfig(): ToolbarConfig? {
        return createToolbarWithBack(
            ModuleHelper.getModuleTitle(if (callFor == 1) "SERVICES" else "CONNECT_ME")
        ).apply { margin = 0f }
    }


    override fun observeViewModel() {}

    override fun initViewModel() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same fallback as the saved-forms screen: no argument keeps 1.
        callFor = arguments?.getInt("com.pelnelio.scm.CALL_FOR", callFor) ?: callFor
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the container only supplies layout parameters.
        val rootView: View = inflater.inflate(R.layout.fragment_service_option, container, false)

        //Fragment
        val fragment = ViewFinder.findChildViewById(rootView, R.id.fragmentContainer) as FrameLayout?
        if (fragment == null) {
            // The container is only checked here. AppUtils.addFragment later targets it by its ID,
            // so a missing view fails early, with its resource name in the message.
            val missingId = rootView.resources.getResourceName(R.id.fragmentContainer)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        //tabLayout
        val tlService = ViewFinder.findChildViewById(rootView, R.id.tlService) as TabLayout?
        if (tlService == null) {
            val missingId = rootView.resources.getResourceName(R.id.tlService)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // The cast requires the layout's root to be a RelativeLayout; any other root throws
        // ClassCastException.
        tabBinding = TabItemBinding(rootView as RelativeLayout, tlService, 1)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tabBinding = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        //tabSetup
        val items = ArrayList<SCMModule>().apply {
            // The list order sets the tab order, and the first entry, NEW_SERVICE_REQUEST, becomes
            // the default section.
            add(SCMModule("NEW_SERVICE_REQUEST"))
            add(SCMModule("TRACK_SERVICE_REQUEST"))
            add(SCMModule("SAVED_SERVICE_REQUEST"))
        }
        tabBinding!!.tabLayout.apply {
            for (item in items) {
                newTab().apply {
                    text = item.title
                    contentDescription = item.title
                    // The module kept in the tag is what lets showModule map a tab back to a
                    // module ID.
                    tag = item
                    addTab(this)

                }
            }
        }
        setupTabLayout(tabBinding!!.tabLayout)
        // Attached after the tabs are added, so TabLayout's automatic selection of the first added
        // tab does not reach the listener. The default section is then opened explicitly with this
        // fragment's own arguments.
        tabBinding!!.tabLayout.addOnTabSelectedListener(tabSelectedListener)

        // Set default
        if (items.size > 0) showModule(arguments, items.first().moduleId)
    }


    /**
     * Scans the tabs for one whose tagged module has this ID. Only then is a child fragment added;
     * otherwise the request is handed to UiHelper.openModule.
     */
    override fun showModule(bundle: Bundle?, moduleId: String) {

        var isTabAvailable = false
        if (tabBinding!!.tabLayout.tabCount > 0) {
            for (i in 0 until tabBinding!!.tabLayout.tabCount) {
                val tabAt = tabBinding!!.tabLayout.getTabAt(i)
                val moduleItem: SCMModule? = tabAt?.tag as? SCMModule
                if (moduleItem?.moduleId == moduleId) {
                    tabAt?.select()
                    isTabAvailable = true
                    break
                }
            }
        }
        if (isTabAvailable) {
            val fragment: BaseFragment
            var tag: String? = null
            // Only the new-request child is added with isRootScreen false; the track and saved
            // sections pass true.
            var isRootScreen = false
            val fragmentManager = childFragmentManager
            when (moduleId) {
                "NEW_SERVICE_REQUEST" -> {
                    tag = "NewRequestFragment"

                    if (SessionManager.isSessionValid()) {
                        trackUserBehaviour(
                            "Services",
                            "Services",
                            "Click_Services_DisplayServicesMenu",
                            "SER_01_01_01"
                        )

                    } else {
                        trackUserBehaviour(
                            "Services",
                            "Services Overview",
                            "Click_NewRequest_OpenServicesTopicTiles_Pre",
                            "SER_00_01_12"
                        )
                    }
                    fragment = ServiceRequestFragment()
                }

                "TRACK_SERVICE_REQUEST" -> {
                    tag = "TrackRequestFragment"
                    isRootScreen = true
                    if (SessionManager.isSessionValid()) {
                        trackUserBehaviour(
                            "Services",
                            "Services Overview",
                            "Click_TrackRequest_OpenTrackRequestSection_SR",
                            "SER_01_01_16"
                        )

                    } else {
                        trackUserBehaviour(
                            "Services",
                            "Services Overview",
                            "Click_TrackRequest_OpenTrackRequestSection_SR_Pre",
                            "SER_00_01_13"
                        )
                    }
                    fragment = TrackRequestFragment()
                }

                "SAVED_SERVICE_REQUEST" -> {
                    tag = "ServiceOptionFragment"
                    isRootScreen = true
                    if (SessionManager.isSessionValid()) {
                        trackUserBehaviour(
                            "Services",
                            "Services Overview",
                            "Click_SavedForms_OpenSavedFormsSection_SR",
                            "SER_01_01_17"
                        )

                    } else {
                        trackUserBehaviour(
                            "Services",
                            "Services Overview",
                            "Click_SavedForms_OpenSavedFormsSection_SR_Pre",
                            "SER_00_01_14"
                        )
                    }
                    fragment = SavedServiceFragment()
                }

                else -> {
                    // A tab whose module is none of the three returns without replacing the
                    // current child.
                    return
                }
            }
            // The same bundle is passed on, so the CALL_FOR value reaches the child's onCreate.
            fragment.arguments = bundle
            AppUtils.addFragment(
                fragmentManager,
                R.id.fragmentContainer,
                fragment,
                tag,
                false,
                isRootScreen
            )
        } else if (context != null) {
            // Guarded by the context check, so requireContext cannot throw here.
            UiHelper.openModule(requireContext(), moduleId, bundle)
        }


    }

    /**
     * Built as the fragment is constructed, with this host and 4. It is attached to the tab layout
     * in onViewCreated.
     */
    val tabSelectedListener = TabSelectListener(this, 4)


}
