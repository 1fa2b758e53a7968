/*
 * Shows a demand-response page made of three vertical lists of option cards, built from localized
 * labels and drawables. onCreateView inflates the layout, checks that the three lists and the
 * summary text exist, and keeps them in a binding holder. onViewCreated then fills three item
 * lists and attaches each one to a list view with its own click handler. The binding lives from
 * onCreateView to onDestroyView, so onViewCreated must run between them. The item lists are fields
 * that are cleared and refilled each time the view is created.
 */
package app.demandresponse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MixedContentAdapter
import app.animation.FabTranslationState
import app.cache.sync.LabelHelper
import app.efficiency.report.CampaignMapper
import app.efficiency.report.SelectableOption
import app.text.SpanLinkHandler
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import http.ViewBindingHolder

class DemandResponseFragment : BaseFragment() {
    /**
     * The toolbar has a back control and a title looked up by LabelHelper from the string
     * resource.
     */
    override fun getToolbarConfig(): ToolbarConfig =
        createToolbarWithBack(
            title = LabelHelper.getResourceLabel(R.string.ML_DemandResponse)
        )

    /**
     * No view model is used here, so both view-model hooks do nothing.
     */
    override fun observeViewModel() = Unit
    override fun initViewModel() = Unit

    /**
     * This is non-null only between onCreateView and onDestroyView. Any !! read of it outside that
     * span throws.
     */
    var binding: ViewBindingHolder? = null
    /**
     * Options for the first list (login, configure, saving), bound to the payload view.
     */
    val primaryItems = ArrayList<SelectableOption>()
    /**
     * Options for the second list, bound to the correlationId view.
     */
    val secondaryItems = ArrayList<SelectableOption>()
    /**
     * Holds the single option for the third list, which is bound to the uri view and carries the
     * device labels.
     */
    val tertiaryItems = ArrayList<SelectableOption>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without attaching it, because the fragment manager adds the
        // returned view itself.
        val root = inflater.inflate(R.layout.fragment_demandresponse, container, false)
        val recyclerView = root.findViewById<RecyclerView?>(R.id.rcvLogin)
        // Each required view is checked in turn. The first one missing throws a
        // NullPointerException whose message names its resource, so a layout lacking rcvLogin
        // fails before the others are looked up.
        if (recyclerView != null) {
            val recyclerView2 = root.findViewById<RecyclerView?>(R.id.rcvrecording)
            if (recyclerView2 != null) {
                val recyclerView3 = root.findViewById<RecyclerView?>(R.id.rcvsupportedproduct)
                if (recyclerView3 != null) {
                    val sCMTextView = root.findViewById<SCMTextView?>(R.id.tv_prg_summary)
                    if (sCMTextView != null) {
                        // The holder keeps the root cast to NestedScrollView, so the layout's root
                        // must be that type or this cast throws. The three lists and the summary
                        // text follow in that order.
                        val binding = ViewBindingHolder(
                            root as NestedScrollView,
                            recyclerView,
                            recyclerView2,
                            recyclerView3,
                            sCMTextView,
                            14
                        )
                        this.binding = binding
                        return binding.root as View
                    } else {
                        throw NullPointerException(
                            "Missing required view with ID: ".plus(
                                root.getResources()
                                    .getResourceName(R.id.tv_prg_summary)
                            )
                        )
                    }
                } else {
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            root.getResources()
                                .getResourceName(R.id.rcvsupportedproduct)
                        )
                    )
                }
            } else {
                throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.getResources()
                            .getResourceName(R.id.rcvrecording)
                    )
                )
            }
        } else {
            throw NullPointerException(
                "Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.rcvLogin))
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The holder is dropped here so the fragment does not keep views after they are destroyed.
        // onCreateView builds a new holder next time.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The lists are cleared first so that a view recreated from the back stack does not show
        // each option twice.
        primaryItems.clear()
        secondaryItems.clear()
        tertiaryItems.clear()
        val likesView = getLocalizedString(R.string.ML_DR_Ecobee)
        val sharesView = getLocalizedString(R.string.ML_DR_Google_Nest)
        val commentsView = getLocalizedString(R.string.ML_DR_Honeywell_Lyric)
        // Pairs three device names with three logos in matching order: holder with flags for the
        // Ecobee label, view with targetY for Google Nest, and location with currentY for
        // Honeywell Lyric.
        val translation = FabTranslationState()
        translation.holder = likesView
        translation.view = sharesView
        translation.location = commentsView
        translation.flags = (R.drawable.ecobee)
        translation.targetY = (R.drawable.google_nest)
        translation.currentY = (R.drawable.honeywell)
        val title = getLocalizedString(R.string.ML_Default_Btn_Login)
        val subtitle = getLocalizedString(R.string.ML_DR_LOGIN_SCM_DETAILS)
        // The six list options use type 1 with a title, a subtitle and an image. The third-list
        // option below uses type 2.
        val login =
            SelectableOption(
                title,
                1,
                subtitle,
                R.drawable.image_login
            )
        val title2 = getLocalizedString(R.string.ML_DR_CONF_SMRT_THERMO)
        val subtitle2 = getLocalizedString(R.string.ML_DR_CONF_SMRT_THERMO_DETAILS)
        val insta =
            SelectableOption(
                title2,
                1,
                subtitle2,
                R.drawable.image_configure
            )
        val title3 = getLocalizedString(R.string.ML_DR_ENJY_SAVING)
        val subtitle3 = getLocalizedString(R.string.ML_DR_ENJY_SAVING_DETAILS)
        val facebook =
            SelectableOption(
                title3,
                1,
                subtitle3,
                R.drawable.image_saving
            )
        val title4 = getLocalizedString(R.string.ML_DR_CONTRIBUTION_SAV_MONY)
        val subtitle4 = getLocalizedString(R.string.ML_DR_CONTRIBUTION_SAV_MONY_DETAILS)
        val snapchat =
            SelectableOption(
                title4,
                1,
                subtitle4,
                R.drawable.saving_money
            )
        val title5 = getLocalizedString(R.string.ML_DR_CONTRIBUTION_SAV_PWR)
        val subtitle5 = getLocalizedString(R.string.ML_DR_CONTRIBUTION_SAV_PWR_DETAILS)
        val telegram =
            SelectableOption(
                title5,
                1,
                subtitle5,
                R.drawable.saving_power
            )
        val title6 = getLocalizedString(R.string.ML_DR_CONTRIBUTION_HLP_ENV)
        val subtitle6 = getLocalizedString(R.string.ML_DR_CONTRIBUTION_HLP_ENV_DETAILS)
        val discord =
            SelectableOption(
                title6,
                1,
                subtitle6,
                R.drawable.helping_the_enviornment
            )
        val title7 = getLocalizedString(R.string.ML_DR_Ecobee)
        // This type 2 option has an empty subtitle and reuses the Ecobee label as its title. The
        // device data reaches the adapter through its state field.
        val linkedin =
            SelectableOption(
                title7,
                2,
                "",
                R.drawable.ecobee
            )
        linkedin.state = translation
        primaryItems.add(login)
        primaryItems.add(insta)
        primaryItems.add(facebook)
        secondaryItems.add(snapchat)
        secondaryItems.add(telegram)
        secondaryItems.add(discord)
        tertiaryItems.add(linkedin)

        // The binding is non-null here because onCreateView either sets it or throws before
        // returning.
        val binding = binding!!

        // Each list gets its own LinearLayoutManager, because a layout manager can serve only one
        // RecyclerView.
        val layoutManager = LinearLayoutManager(getActivity())
        (binding.payload as RecyclerView).setLayoutManager(layoutManager)
        (binding.payload as RecyclerView).setItemAnimator(DefaultItemAnimator())
        val context = requireActivity()
        // The first two lists share one callback class, told apart by kind 0 or 1. The third list
        // uses SpanLinkHandler instead.
        val listener = DemandResponseDetailCallback(this, 0)
        val adapter = MixedContentAdapter(context,primaryItems,listener)
        (binding.payload as RecyclerView).setAdapter(adapter)

        val layoutManager2 = LinearLayoutManager(getActivity())
        (binding.correlationId as RecyclerView).setLayoutManager(layoutManager2)
        (binding.correlationId as RecyclerView).setItemAnimator(DefaultItemAnimator())
        val context2 =requireActivity()
        val listener2 = DemandResponseDetailCallback(this, 1)
        val adapter2 = MixedContentAdapter(context2,secondaryItems,listener2)
        (binding.correlationId as RecyclerView).setAdapter(adapter2)

        val layoutManager3 = LinearLayoutManager(getActivity())
        (binding.uri as RecyclerView).setLayoutManager(layoutManager3)
        (binding.uri as RecyclerView).setItemAnimator(DefaultItemAnimator())
        val context3 =requireActivity()
        val listener3 = SpanLinkHandler()
        val adapter3 = MixedContentAdapter(context3,tertiaryItems,listener3)
        (binding.uri as RecyclerView).setAdapter(adapter3)
    }

    companion object {
        /**
         * The tag string is the same as the class's simple name.
         */
        fun injectTag() = "DemandResponseFragment"

        /** This fragment's page in the section pager, which holds it alone. */
        const val PAGE_INDEX = 0

        /** The campaign mapping that the detail callbacks read before they open a detail. */
        @JvmField
        val DEFAULT_CONFIG = CampaignMapper(0, 0)
    }
}
