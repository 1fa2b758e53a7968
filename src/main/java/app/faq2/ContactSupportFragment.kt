/*
 * Builds the contact-and-support screen in two steps. onCreateView inflates the layout, requires
 * each child view and wraps them in a ContactAndSupportFragmentBinding. onViewCreated then fills
 * in the support and billing contacts, shows or hides the four social rows, builds the option list
 * and wires the click listeners. Row visibility and list content come from
 * ResourceUtils.isHiddenItem checks on ConnectMe and ContactUs keys, and the request options are
 * also gated by session and read rights. The binding field is shared state that is only set in
 * onCreateView, so onViewCreated and every listener handed the binding depend on that call coming
 * first.
 */
package app.faq2

import app.callbacks.FragmentCallback
import app.faq2.SocialMediaClickListener
import app.faq2.ContactClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import app.resources.ResourceUtils
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.ModuleHelper
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.show
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import app.callbacks2.SimpleListItem
import app.storage.ViewFinder
import com.pelnelio.intellismart.mgvcl.databinding.ContactAndSupportFragmentBinding
import app.decor.DividerDecoration
import app.menu.ModuleAdapterDelegate
import adapter.ViewTypeRegistry
import adapter.MixedItemAdapter
import ui.modules.DataModuleData

class ContactSupportFragment : BaseFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Read by getToolbarConfig but only assigned in onViewCreated from the FROM_DASHBOARD
     * argument; until then it stays false, so a toolbar built earlier uses the back-arrow variant.
     */
    var fromDashboard = false

    /**
     * Being lateinit, reading it before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ContactAndSupportFragmentBinding
    /**
     * Dashboard entry gets the account toolbar with both flags false and zero margin; any other
     * entry gets a back toolbar titled with the CONTACT_SUPPORT module title.
     */
    override fun getToolbarConfig(): ToolbarConfig? {
        return if (fromDashboard) buildAccountToolbar(false, false).apply {
            margin = 0f
        }
        else createToolbarWithBack(
            ModuleHelper.getModuleTitle("CONTACT_SUPPORT")
        )
    }

    fun initData() {}

    fun initViews() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container; the view is returned as is and attached by the fragment framework.
        val view = inflater.inflate(R.layout.contact_and_support_fragment, null, false)

        // Local helper typed Nothing so it can end each ?: chain; its message carries the resource
        // entry name of the missing ID.
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )

        // Each lookup both casts and null-checks: a view of another type fails the cast with
        // ClassCastException, and an absent one reaches missingView and throws
        // NullPointerException, so layout IDs and widget types must match these declarations.
        val imgFBIcon = ViewFinder.findChildViewById(view, R.id.imgFBIcon) as AppCompatImageView?
            ?: missingView(R.id.imgFBIcon)
        val imgInstagram = ViewFinder.findChildViewById(view, R.id.imgInstagram) as AppCompatImageView?
            ?: missingView(R.id.imgInstagram)
        val imgTwitter = ViewFinder.findChildViewById(view, R.id.imgTwitter) as AppCompatImageView?
            ?: missingView(R.id.imgTwitter)
        val imgYoutube = ViewFinder.findChildViewById(view, R.id.imgYoutube) as AppCompatImageView?
            ?: missingView(R.id.imgYoutube)
        val rcvContactSupportList =
            ViewFinder.findChildViewById(view, R.id.rcvContactSupportList) as RecyclerView?
                ?: missingView(R.id.rcvContactSupportList)
        val rlFacebook = ViewFinder.findChildViewById(view, R.id.rlFacebook) as RelativeLayout?
            ?: missingView(R.id.rlFacebook)
        val rlinstagram = ViewFinder.findChildViewById(view, R.id.rlinstagram) as RelativeLayout?
            ?: missingView(R.id.rlinstagram)
        val rltwitter = ViewFinder.findChildViewById(view, R.id.rltwitter) as RelativeLayout?
            ?: missingView(R.id.rltwitter)
        val rlyoutube = ViewFinder.findChildViewById(view, R.id.rlyoutube) as RelativeLayout?
            ?: missingView(R.id.rlyoutube)
        val tvBillingNumberDial =
            ViewFinder.findChildViewById(view, R.id.tvBillingNumberDial) as SCMTextView?
                ?: missingView(R.id.tvBillingNumberDial)
        val tvBillingSupport = ViewFinder.findChildViewById(view, R.id.tvBillingSupport) as SCMTextView?
            ?: missingView(R.id.tvBillingSupport)
        val tvNumberDial = ViewFinder.findChildViewById(view, R.id.tvNumberDial) as SCMTextView?
            ?: missingView(R.id.tvNumberDial)
        val tvSupport = ViewFinder.findChildViewById(view, R.id.tvSupport) as SCMTextView?
            ?: missingView(R.id.tvSupport)

        // The layout root must be a CoordinatorLayout or this cast throws.
        val root = view as CoordinatorLayout
        // Arguments are positional, so their order must follow the binding constructor's
        // parameters.
        binding = ContactAndSupportFragmentBinding(
            root,
            imgFBIcon,
            imgInstagram,
            imgTwitter,
            imgYoutube,
            rcvContactSupportList,
            rlFacebook,
            rlinstagram,
            rltwitter,
            rlyoutube,
            tvBillingNumberDial,
            tvBillingSupport,
            tvNumberDial,
            tvSupport
        )

        return root

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments or a missing key both give false, because of the == true comparison on
        // a nullable result.
        fromDashboard = arguments?.getBoolean("FROM_DASHBOARD") == true
        binding.tvNumberDial.text = AppUtils.getSupportNumber()
        binding.tvSupport.text = AppUtils.getSupportEmail()

        // The billing number goes through UiHelper.applyMaskedSpannable with an eleven-character
        // pattern before display, while the general support number is shown exactly as AppUtils
        // returns it.
        binding.tvBillingNumberDial.text = UiHelper.applyMaskedSpannable(
            UtilityDataProvider.getUtilityData()?.billingEnquiriesNumber.toString(),
            "###########"
        )

        binding.tvBillingSupport.text =
            UtilityDataProvider.getUtilityData()?.billingEnquiriesEmail.toString()

        // Underlining is applied to all four contact views, and each of them also gets a click
        // listener further down.
        AppUtils.underlineText(binding.tvNumberDial)
        AppUtils.underlineText(binding.tvSupport)
        AppUtils.underlineText(binding.tvBillingNumberDial)
        AppUtils.underlineText(binding.tvBillingSupport)

        // A social row is shown when either the ConnectMe or the ContactUs module enables it
        if (ResourceUtils.isHiddenItem("ConnectMe.Facebook") || ResourceUtils.isHiddenItem(
                "ContactUs.Facebook"
            )
        ) {
            show(binding.rlFacebook)
        } else {
            hide(binding.rlFacebook)
        }

        if (ResourceUtils.isHiddenItem("ConnectMe.Twitter") || ResourceUtils.isHiddenItem(
                "ContactUs.Twitter"
            )
        ) {
            show(binding.rltwitter)
        } else {
            hide(binding.rltwitter)
        }

        if (ResourceUtils.isHiddenItem("ConnectMe.Instagram") || ResourceUtils.isHiddenItem(
                "ContactUs.Instagram"
            )
        ) {
            show(binding.rlinstagram)
        } else {
            hide(binding.rlinstagram)
        }

        if (ResourceUtils.isHiddenItem("ConnectMe.YouTube") || ResourceUtils.isHiddenItem(
                "ContactUs.YouTube"
            )
        ) {
            show(binding.rlyoutube)
        } else {
            hide(binding.rlyoutube)
        }

        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size, and
        // turning off nested scrolling keeps it from driving nested scrolls in the
        // CoordinatorLayout parent.
        binding.rcvContactSupportList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ContactSupportFragment.context)
            itemAnimator = DefaultItemAnimator()
            isNestedScrollingEnabled = false
            addItemDecoration(DividerDecoration(context))
            // Items are appended in a fixed order (FAQ, create request, track request, saved
            // forms), and each carries a distinct id: 1, 2, 7 and 8.
            val items = ArrayList<DataModuleData>()

            if (ResourceUtils.isHiddenItem("FAQ")) {
                items.add(
                    DataModuleData(
                        SimpleListItem(
                            id = 1,
                            text = LabelHelper.getResourceLabel(R.string.ML_FREQUENTLY_ASKED_QUES)
                        )
                    )
                )
            }

            // Request options need three conditions together: either module enabled, a valid
            // session, and read right on either module's Access address. Example: with FAQ enabled
            // but no session, the list holds only the FAQ entry.
            if ((ResourceUtils.isHiddenItem("ConnectMe") || ResourceUtils.isHiddenItem("ContactUs")) && SessionManager.isSessionValid() && (AppUtils.hasReadRightForAddress(
                    "ConnectMe.Access"
                ) || AppUtils.hasReadRightForAddress("ContactUs.Access"))
            ) {
                if (ResourceUtils.isHiddenItem("ConnectMe.ContactUs") || ResourceUtils.isHiddenItem(
                        "ContactUs.ContactUs"
                    )
                ) {
                    items.add(
                        DataModuleData(
                            SimpleListItem(
                                id = 2,
                                text = getLocalizedString(R.string.ML_ContactUs_CreateRequest)
                            )
                        )
                    )
                }
                // Track Request and Saved Forms check only the ContactUs keys, unlike Create
                // Request, which accepts either module.
                if (ResourceUtils.isHiddenItem("ContactUs.TrackRequest")) {
                    items.add(
                        DataModuleData(
                            SimpleListItem(
                                id = 7,
                                text = getLocalizedString(R.string.ML_Track_Request)
                            )
                        )
                    )
                }
                if (ResourceUtils.isHiddenItem("ContactUs.SavedForms")) {
                    items.add(
                        DataModuleData(
                            SimpleListItem(
                                id = 8,
                                text = getLocalizedString(R.string.ML_Saved_Forms)
                            )
                        )
                    )
                }
            }

            // Only one view type, 1, is registered; its delegate gets a FragmentCallback bound to
            // this fragment with index 0.
            val viewTypes = ViewTypeRegistry().apply {
                register(
                    1,
                    ModuleAdapterDelegate(FragmentCallback(this@ContactSupportFragment, 0))
                )
            }

            adapter = MixedItemAdapter(items, viewTypes)
        }

        // Index per row: 0 Facebook, 1 Twitter, 2 Instagram, 3 YouTube; listeners are set even on
        // rows hidden above.
        binding.rlFacebook.setOnClickListener(SocialMediaClickListener(this, 0))
        binding.rltwitter.setOnClickListener(SocialMediaClickListener(this, 1))
        binding.rlinstagram.setOnClickListener(SocialMediaClickListener(this, 2))
        binding.rlyoutube.setOnClickListener(SocialMediaClickListener(this, 3))

        // Phone listeners take the binding first and the fragment second, with index 0 for the
        // support number and 1 for the billing number.
        binding.tvNumberDial.setOnClickListener(
            ContactClickListener(
                binding,
                this,
                0
            )
        )
        binding.tvBillingNumberDial.setOnClickListener(
            ContactClickListener(
                binding,
                this,
                1
            )
        )
        // Email listeners take the fragment first and the binding second, with index 2 for the
        // support email and 3 for the billing email; keep each argument order as written.
        binding.tvSupport.setOnClickListener(
            ContactClickListener(
                this,
                binding,
                2
            )
        )
        binding.tvBillingSupport.setOnClickListener(
            ContactClickListener(this, binding, 3)
        )

        // The page-load event is recorded only while the session is valid, and again on every
        // onViewCreated call.
        if (SessionManager.isSessionValid()) {
            trackUserBehaviour(
                "Contact_Us",
                "Contact_Us",
                "Load_PageLoad_OpenContactUsPage",
                "CON_01_01_01"
            )
        }

    }
}
