/*
 * Routes a click to one of fourteen handlers chosen by the integer kind, covering media picking,
 * toolbar buttons, city and zip autocomplete, FAQ and ways-to-save lists, electric vehicles, login
 * quick links, attachments and thermostat setup. Each branch casts target and payload to the types
 * it expects, so a listener built with the wrong pair for its kind throws ClassCastException on
 * the first click. Most branches use position as an index into a list held by the target or
 * payload, and the row must still exist when the click arrives. Handlers that hang off a fragment
 * mostly end by asking its fragmentCommListener or UiHelper to open a named module with a Bundle.
 */
package app.ui.listeners3

import adapter.MixedItemAdapter
import app.chooser.OptionItem
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.MediaItem
import app.animation.AppDialog
import app.autocomplete.AutocompletePresenter
import ui.modules.MultiTypeAdapter
import app.billing.CityZip
import app.billing5.AppHelper
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import app.config3.PreferenceHelper
import app.demandresponse.DialogFlagIds
import app.demandresponse.DialogHost
import app.demandresponse.EnrollCardViewHolder
import app.demandresponse.StatusCardViewHolder
import app.demandresponse.StatusListAdapter
import app.demandresponse.WaysToSaveAdapter
import app.demandresponse.WaysToSaveAdapter2
import app.demandresponse.WaysToSaveFragment
import app.demandresponse.WrappedItemHolder
import app.evrepository.ElectricVehicleParser
import app.efficiency.report.IntentFactory
import app.efficiency.report.StatusResult
import app.faq.FaqModule
import app.faq.FaqItem
import app.faq2.FaqAdapter
import app.faq2.FaqFragment
import app.faq2.FaqViewHolder
import app.faq2.ItemListPayload
import app.faq2.ListItemWrapper
import app.login.GuestLoginFragment
import app.login.LoginBottomListAdapter
import app.login.ModuleViewHolder
import app.media.MediaItemUtils
import app.message.ControllerBinder
import app.message.adapterdelegate.ModuleData
import app.module.NotificationType
import app.ui.util.DataHolder
import app.ui.util.share
import app.service.VehicleModuleData
import app.adapters.CityZipAutoCompleteView
import app.smarthome.SmartHomeFragment
import app.smarthome.AccountModule
import app.smarthome.ThermostatFragment
import app.smarthome.model.DeviceType
import app.ui.DialogDismissClickListener
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.UrlBuilder
import app.ui.util.isInvalidText
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.common.view.CommonActivity
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.services.view.ServiceActivity
import com.pelnelio.scm.module.smart_form.model.AutoCompleteTableItemData
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import electricvehicle.ElectricVehicleDetailFragment
import electricvehicle.ElectricVehicleFragment
import electricvehicle.TargetHolder

/**
 * Click listener shared by several lists and dialogs: [kind] selects the handler,
 * [target] and [payload] are the values it works on and [position] is the clicked row.
 */
class ClickDispatcher(
    val target: Any?, val position: Int, val payload: Any?, val kind: Int,
) : View.OnClickListener {

    /**
     * Takes payload before position; it only reorders the arguments into the primary constructor,
     * so both call orders build the same listener.
     */
    constructor(target: Any?, payload: Any?, position: Int, kind: Int) : this(target, position, payload, kind)

    /**
     * The clicked view is passed on only by kind 1; every other branch works from the constructor
     * values alone.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Kind 0 toggles one media item in the picker; the adapter supplies the request
                // settings, the current selection and the owning listener.
                val adapter = target as MediaAdapter
                val item    = payload as MediaItem
                val request = adapter.request
                val listener = adapter.listener
                // In multi-select mode a click removes the item if it is already selected and adds
                // it otherwise; in single-select mode it replaces the whole selection.
                if (request.multiSelect) {
                    val selected = adapter.selectedItems
                    // A result of -1 means the item is not in the current selection, which sends
                    // control to the add path.
                    val idx = MediaItemUtils.indexOf(item, selected)
                    if (idx != -1) {
                        selected.removeAt(idx)
                        // The clicked row is rebound with a partial-update payload rather than
                        // fully redrawn.
                        adapter.notifyItemChanged(position.toInt(), ClickListenerAdapter())
                        val media = adapter.items

                        // Rows of the items still selected are refreshed as well
                        val highest = ArrayList<Int>()
                        // After a removal, every item still selected is looked up by uri in the
                        // adapter's list so its row can be rebound too; the cost grows with
                        // selected count times list size.
                        for (sel in selected) {
                            val count = media.size
                            for (i in 0 until count) {
                                // Only the first row with a matching uri is recorded, so duplicate
                                // uris in the list refresh a single row per selected item.
                                if (media[i].uri == sel.uri) { highest.add(i); break }
                            }
                        }
                        for (i in highest) adapter.notifyItemChanged(i, ClickAction())
                    } else {
                        val maxCount = request.maxCount
                        val size     = selected.size
                        // The limit check runs before adding: with maxCount 5 and five items
                        // already selected, the sixth click shows a message and selects nothing.
                        if (size >= maxCount) {
                            var errorMsg = request.limitMessage
                            // A custom limit message on the request takes priority; otherwise the
                            // string resource is formatted with maxCount, for example with 5.
                            if (errorMsg == null) {
                                val ctx      = adapter.context
                                val fmt      = ctx.resources
                                    .getString(R.string.imagepicker_msg_limit_images)
                                errorMsg     = String.format(fmt, maxCount)
                            }
                            AppHelper.showToast(adapter.context, errorMsg)
                            // Returning here also skips the view model update below, so the
                            // published selection stays as it was.
                            return
                        }
                        selected.add(item)
                        adapter.notifyItemChanged(position.toInt(), ClickAction())
                    }
                    // Reached after both a removal and an addition; the listener must be a
                    // MediaPickerActivity, and its view model is given the adapter's own selection
                    // list.
                    val picker = listener as MediaPickerActivity
                    picker.viewModel.getSelectedImages().setValue(selected)
                } else {
                    val picker = listener as MediaPickerActivity
                    // Single-select mode passes a new one-element list, so any earlier choice is
                    // dropped.
                    val list   = ArrayList<MediaItem>()
                    list.add(item)
                    picker.setSelectedItems(list)
                }
            }
            1 -> {
                val config = target as ToolbarConfig
                val tv     = payload as TextView
                // Kind 1 toggles the highlighted flag of the right toolbar button at position;
                // rightButtons must be non-null or the !! throws.
                val action = config.rightButtons!![position.toInt()]
                action.highlighted = !action.highlighted
                if (action.highlighted) k_2.q(tv, action.parent)
                else                    k_2.q(tv, action)
                // The same entry is read again after the toggle, so its listener sees the new
                // highlighted state when the click is forwarded.
                val rightButton = config.rightButtons!![position.toInt()]
                val inner = rightButton.listener
                // The original clicked view is handed to the button's own listener; a button
                // without one does nothing further.
                inner?.onClick(v)
            }
            2 -> {
                val ms   = target as MultiTypeAdapter
                val pres = payload as AutocompletePresenter
                // Kind 2 passes the autocomplete row at position, which must be a CityZip, to the
                // presenter.
                pres.select(ms.items[position] as CityZip)
            }
            3 -> {
                // A null wrapper makes kinds 3 to 8 do nothing; the payload adapter holds the list
                // that position indexes.
                val item  = target as ListItemWrapper?
                val faqAdp = payload as FaqAdapter
                FaqViewHolder.DEFAULT_TYPE
                if (item != null) {
                    val faqData = faqAdp.faqDataList[position]
                    val bundle  = Bundle()
                    // The FAQ entry at position travels to the detail module under the "FAQ_DATA"
                    // key.
                    bundle.putSerializable("FAQ_DATA", faqData)
                    val displayData = CommonActivity.helper
                    val fragment    = item.item
                    // requireActivity throws IllegalStateException if the fragment is not attached
                    // when the click lands.
                    val activity    = fragment.requireActivity()
                    val intent = displayData.createModuleIntent(activity, "FAQ_DETAIL", bundle)
                    // The module intent is started with FLAG_ACTIVITY_NEW_TASK from the fragment.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    fragment.startActivity(intent)
                }
            }
            4 -> {
                val host = target as DialogHost?
                val ctl  = payload as WaysToSaveAdapter
                StatusCardViewHolder.VIEW_TYPE
                if (host != null) {
                    val item = ctl.dataList[position]
                    // Kind 4 opens external entries in the in-app browser with their link and a
                    // localized title; other entries open the application detail module.
                    if (item.isExternal) {
                        val fragment = host.fragment
                        val i = SCMBrowserActivity.DEFAULT_VALUE
                        AppHelper.openBrowser(
                            fragment.requireActivity(),
                            item.externalLink,
                            fragment.getLocalizedString(R.string.ML_MY_APPLICATIONS),
                            false,
                        )
                    } else {
                        val bundle = Bundle()
                        bundle.putSerializable("WaysToSaveData", item)
                        DialogFlagIds.Companion
                        val fragment = host.fragment
                        val comListener = fragment.fragmentCommListener
                        // When the fragment has no communication listener the internal detail is
                        // silently not shown.
                        comListener?.showModule(bundle, "EFFICIENCY_MY_APPLICATION_DETAIL")
                    }
                }
            }
            5 -> {
                val host = target as DialogHost?
                val ctl  = payload as WaysToSaveAdapter
                StatusCardViewHolder.VIEW_TYPE
                if (host != null) {
                    // Kind 5 shows a status bottom sheet for the application at position.
                    val item = ctl.dataList[position]
                    k_2.h("Status", item.programStatus)
                    val fragment = host.fragment
                    // Inflating with a null root leaves the sheet's layout parameters to the
                    // dialog's content view.
                    val view     = fragment.layoutInflater.inflate(R.layout.my_application_status_bottom_sheet, null)
                    val parent   = fragment.requireActivity()
                    val dialog   = AppDialog(parent, R.style.NewDialog)
                    // The transparent window background lets the inflated layout's own background
                    // define the sheet's shape.
                    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    dialog.setContentView(view)

                    DialogFlagIds.Companion
                    // The five status steps are built here in a fixed order with their given
                    // numbers and do not vary with the clicked item.
                    val items = ArrayList<StatusResult>()
                    LabelHelper.mlPasswordKeys
                    items.add(StatusResult(LabelHelper.getResourceLabel(R.string.ML_Applied), 1))
                    items.add(StatusResult(LabelHelper.getResourceLabel(R.string.ML_PRE_INSPECTION), 1))
                    items.add(StatusResult(LabelHelper.getResourceLabel(R.string.ML_Authorized), 2))
                    items.add(StatusResult(LabelHelper.getResourceLabel(R.string.ML_POST_INSPECTION), 3))
                    items.add(StatusResult(LabelHelper.getResourceLabel(R.string.ML_Approvepayment), 3))
                    val rv     = dialog.findViewById<RecyclerView>(R.id.rcvApplicationStatus)
                    val close  = dialog.findViewById<IconTextView>(R.id.crossIcon)
                    // Each view lookup may return null; a missing close icon or list is skipped,
                    // and the dialog is still shown.
                    if (close != null) {
                        close.setOnClickListener(DialogDismissClickListener(dialog, 3))
                    }
                    if (rv != null) {
                        rv.setHasFixedSize(true)
                    }
                    if (rv != null) {
                        val ctx = fragment.context
                        val androidxLinearLayoutManager = LinearLayoutManager(ctx)
                        rv.setLayoutManager(androidxLinearLayoutManager)
                    }
                    if (rv != null) {
                        val animator = DefaultItemAnimator()
                        rv.setItemAnimator(animator)
                    }
                    val adapterCtx = fragment.requireContext()
                    // The adapter gets its context and items before it is attached to the list.
                    val statusAdapter = StatusListAdapter()
                    statusAdapter.context     = adapterCtx
                    statusAdapter.statusItems = items
                    if (rv != null) {
                        rv.setAdapter(statusAdapter)
                    }
                    dialog.show()
                }
            }
            6 -> {
                val holder = target as WrappedItemHolder?
                val ctl    = payload as WaysToSaveAdapter2
                EnrollCardViewHolder.VIEW_TYPE
                if (holder != null) {
                    val item = ctl.waysToSaveDataList[position]
                    // Kind 6 shares a ways-to-save tip; the key passed to the image URL builder
                    // comes from a different secure preference depending on whether a session is
                    // valid.
                    val key  = if (SessionManager.isSessionValid()) {
                        PreferenceHelper.getSecurePreference("ENC_KEY", "")
                    } else {
                        PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
                    }
                    val fragment = holder.item
                    // A tip with an image URL is shared through DataHolder with the built URL; a
                    // tip without one is shared as plain text.
                    if (item.imageURL.length > 0) {
                        val url = AppUtils.buildSecureImageUrl(item.imageURL, "Efficiency", key)
                        // If the built URL is null or empty nothing is shared, and the plain-text
                        // path is not tried.
                        if (url != null && url.length != 0) {
                            val imgUrl = AppUtils.buildSecureImageUrl(item.imageURL, "Efficiency", key)
                            DataHolder(fragment.requireActivity())
                                .share(imgUrl, item.topic, Html.fromHtml(item.descriptionM, Html.FROM_HTML_MODE_LEGACY).toString())
                        }
                    } else {
                        val topic     = item.topic
                        val shareText = Html.fromHtml(item.descriptionM, Html.FROM_HTML_MODE_LEGACY).toString()
                        val i = WaysToSaveFragment.DEFAULT_INDEX
                        // The text share needs a context; if the fragment is detached the click
                        // does nothing.
                        if (fragment.context != null) {
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.setType("text/plain")
                            intent.putExtra(Intent.EXTRA_SUBJECT, topic)
                            intent.putExtra(Intent.EXTRA_TEXT, shareText)
                            // The chooser uses the tip topic both as its title and as the message
                            // subject.
                            fragment.requireActivity().startActivity(Intent.createChooser(intent, topic))
                        }
                    }
                }
            }
            7 -> {
                val holder = target as WrappedItemHolder?
                val ctl    = payload as WaysToSaveAdapter2
                EnrollCardViewHolder.VIEW_TYPE
                if (holder != null) {
                    val item = ctl.waysToSaveDataList[position]
                    // Kind 7 records an analytics event for categories "1" to "4" only; any other
                    // category still opens the detail below without tracking.
                    when (item.categoryId) {
                        "1"  -> { val i = WaysToSaveFragment.DEFAULT_INDEX; val frag = holder.item; frag.trackTabSelection("Click_ForwardIcon_OpenDetailedView_ST",    "WAY_01_01_18") }
                        "2"  -> { val i = WaysToSaveFragment.DEFAULT_INDEX; val frag = holder.item; frag.trackTabSelection("Click_ForwardIcon_OpenDetailedView_ET",    "WAY_01_01_25") }
                        "3"  -> { val i = WaysToSaveFragment.DEFAULT_INDEX; val frag = holder.item; frag.trackTabSelection("Click_ForwardIcon_OpenDetailedView",       "WAY_01_01_04") }
                        "4"  -> { val i = WaysToSaveFragment.DEFAULT_INDEX; val frag = holder.item; frag.trackTabSelection("Click_ForwardIcon_OpenDetailedView_Programs","WAY_01_01_11") }
                    }
                    val bundle = Bundle()
                    bundle.putSerializable("WAYS_TO_SAVE_DATA", item)
                    val fragment = holder.item
                    // The label passed to the detail screen follows the selected tab: ordinals 0
                    // to 3 map to the four program labels, and any higher ordinal throws
                    // NoWhenBranchMatchedException.
                    val i        = when (fragment.selectedTab.ordinal) {
                        0    -> fragment.getLocalizedString(R.string.ML_Programs_Navigation_Rebates)
                        1    -> fragment.getLocalizedString(R.string.ML_Programs)
                        2    -> fragment.getLocalizedString(R.string.ML_Programs_Navigation_Savings_Tips)
                        3    -> fragment.getLocalizedString(R.string.ML_Programs_Navigation_Educational_Tips)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    bundle.putSerializable("LABEL_TEXT", i)
                    val navController = fragment.requireContext()
                    // The detail module receives the tip under "WAYS_TO_SAVE_DATA" and the tab
                    // label under "LABEL_TEXT".
                    UiHelper.openModule(navController, "WAYS_TO_SAVE_DETAIL", bundle)
                }
            }
            8 -> {
                val holder    = target as WrappedItemHolder?
                val ctl       = payload as WaysToSaveAdapter2
                EnrollCardViewHolder.VIEW_TYPE
                if (holder != null) {
                    val item         = ctl.waysToSaveDataList[position]
                    // Kind 8 splits on category: "1" adds the tip to the user's goals, and every
                    // other category opens the contact form.
                    val tipFromEnroll = item.categoryId == "1"
                    val controller   = holder.item
                    if (tipFromEnroll) {
                        val i = WaysToSaveFragment.DEFAULT_INDEX
                        controller.trackTabSelection("Click_AddTipButton_AddSelectedTipsToGoals_ST", "WAY_01_01_20")
                        controller.hideKeyboard()
                        // The chosen tip is stored on the fragment before the view model call, so
                        // later handling can see which tip was added.
                        controller.selectedWay = item
                        val viewModel = controller.viewModel
                        val rawAccount = SessionManager.getServiceAddress()?.defaultAccountNumber
                        // Without a service address or default account the view model receives an
                        // empty account number.
                        var accountNo: String = if (rawAccount != null) rawAccount else ""
                        viewModel.addSavingTip(accountNo, item.promotionId)
                    } else {
                        val categoryId = item.categoryId
                        // Only categories "3" and "4" are tracked before the form opens; others
                        // open it without an event.
                        if (categoryId == "3") {
                            val i = WaysToSaveFragment.DEFAULT_INDEX
                            controller.trackTabSelection("Click_EnrollButton_OpenContactUsForm", "WAY_01_02_05")
                        } else if (categoryId == "4") {
                            val i = WaysToSaveFragment.DEFAULT_INDEX
                            controller.trackTabSelection("Click_EnrollButton_OpenContactUsForm_Programs", "WAY_01_02_12")
                        }
                        GarvaVioActivity.Companion
                        // The linked id comes from the tab, not the category: tab ordinal 1 gives
                        // "3", while ordinal 0 and every other tab give "4".
                        var linkedId = when (controller.selectedTab.ordinal) {
                            0    -> "4"
                            1    -> "3"
                            else -> "4"
                        }
                        val topicName  = item.topic
                        val promoId    = item.promotionId
                        // The form bundle is built with two empty leading arguments plus the tip's
                        // promotion id, linked id and topic.
                        val bundle     = IntentFactory.createBundle("", "", promotionId = promoId, linkedId = linkedId, topicName = topicName)
                        UiHelper.openModule(controller.requireActivity(), "DYNAMIC_FORM_CONNECT_ME", bundle)
                    }
                }
            }
            9 -> {
                // These locals shadow the class properties for the rest of kind 9.
                val target = target as TargetHolder?
                val payload = payload as VehicleModuleData
                if (target != null) {
                    // The vehicle comes from the payload, not from position, and the full list
                    // from the fragment goes with it so the detail screen has both.
                    val vehicle = payload.vehicle
                    ElectricVehicleFragment.INITIAL_STATE
                    val fragment = target.target
                    val listener = fragment.fragmentCommListener
                    if (listener != null) {
                        ElectricVehicleDetailFragment.enabled
                        val vehicles = fragment.vehicleList
                        val bundle = Bundle()
                        bundle.putParcelable("com.pelnelio.scm.ELECTRIC_VEHICLE", vehicle)
                        bundle.putParcelableArrayList("ELECTRIC_VEHICLE_LIST", vehicles)
                        listener.showModule(bundle, "ELECTRIC_VEHICLE_DETAIL")
                    }
                }
            }
            10 -> {
                val adapter    = target as LoginBottomListAdapter
                val data       = payload as FaqItem
                ModuleViewHolder.VIEW_TYPE
                // Kind 10 serves login bottom lists; the adapter's listener must be an
                // ItemListPayload, whose mode picks the handler, whose extra is the host screen
                // and whose items are indexed by position.
                val listener   = adapter.listener
                if (listener != null) {
                    val idxPair   = listener as ItemListPayload
                    val kindType  = idxPair.mode.toInt()
                    val mediaItem = idxPair.extra
                    val baseArgs  = idxPair.items
                    when (kindType) {
                        0 -> {
                            val mod   = baseArgs[position] as FaqModule
                            // Tracking depends on session state: a valid session logs one code,
                            // and a pre-login click logs another with a "_Pre" suffix on the
                            // label.
                            val valid = SessionManager.isSessionValid()
                            val item  = mod.moduleName
                            if (valid) {
                                val tab = mediaItem as FaqFragment
                                // For a module named "Billing" the label reads
                                // "Click_FAQBillingTile_OpenHelpFAQBilling".
                                val label = "Click_FAQ" + item + "Tile_OpenHelpFAQ" + item
                                tab.trackUserBehaviour("Contact_Us", "FAQs", label, "CON_01_01_09")
                            } else {
                                val tab = mediaItem as FaqFragment
                                val label = "Click_FAQ" + item + "Tile_OpenHelpFAQ" + item + "_Pre"
                                tab.trackUserBehaviour("Contact_Us", "FAQs", label, "CON_00_01_11")
                            }
                            val act = mediaItem.activity
                            // Without an attached activity the event is still tracked but no page
                            // opens.
                            if (act != null) {
                                val maybeControlText = mod.controlText
                                // The browser title is controlText unless isInvalidText rejects
                                // it, in which case the module name is used.
                                var base = if (isInvalidText(maybeControlText)) item else maybeControlText
                                val builder = UrlBuilder("https://utility.example/portal/renderFAQs.aspx")
                                val moduleId = mod.moduleId
                                // moduleId is added only when present; language code and display
                                // mode are always added.
                                if (moduleId != null) {
                                    UrlBuilder.addParam(builder, "moduleId", moduleId.toString())
                                }
                                UrlBuilder.addParam(builder, "LanguageCode", AppUtils2.getLanguageCode())
                                // The mobilerequest parameter is 2 in dark mode and 1 otherwise,
                                // so the page can match the app theme.
                                if (AppUtils.isDarkMode()) {
                                    val darkCode = 2
                                    UrlBuilder.addParam(builder, "mobilerequest", darkCode.toString())
                                } else {
                                    val lightCode = 1
                                    UrlBuilder.addParam(builder, "mobilerequest", lightCode.toString())
                                }
                                val url = builder.build()
                                SCMBrowserActivity.DEFAULT_VALUE
                                AppHelper.openBrowser(act, url, base, false, false)
                            }
                        }
                        1 -> {
                            val nt  = baseArgs[position] as NotificationType
                            val mod = nt.key
                            // Only "CONNECT_ME" gets a request bundle; every other key opens its
                            // module with a null bundle.
                            val bundle = if (mod == "CONNECT_ME") {
                                ServiceActivity.Companion
                                ServiceActivity.createRequestBundle()
                            } else null
                            // Mode 1 opens the module named by the row's key directly in the
                            // LoginActivity held as the extra.
                            UiHelper.openModule(mediaItem as LoginActivity, mod, bundle)
                        }
                        else -> {
                            // Any mode other than 0 or 1 treats the extra as a GuestLoginFragment.
                            val nt  = baseArgs[position] as NotificationType
                            val tab = mediaItem as GuestLoginFragment
                            GuestLoginFragment.DEFAULT_SPAN_COUNT
                            val mod = nt.key
                            if (mod == "SERVICES") {
                                tab.trackUserBehaviour("Services", "Login", "Click_ServicesQuickLink_OpenPreloginServicesPage", "SER_00_01_01")
                            }
                            val bundle = if (mod == "CONNECT_ME") {
                                ServiceActivity.Companion
                                ServiceActivity.createRequestBundle()
                            } else null
                            if (mod == "PAY_BILL_PRELOGIN") {
                                val utility = UtilityDataProvider.getUtilityData()
                                // Pay-bill opens the utility's external payment link only when
                                // utility data exists and marks the link as external; a missing
                                // link becomes an empty string.
                                if (utility != null && utility.isExternalPaymentLink) {
                                    val i = SCMBrowserActivity.DEFAULT_VALUE
                                    val active = tab.requireActivity()
                                    val utility2 = UtilityDataProvider.getUtilityData()
                                    val extUrl: String = utility2?.externalPaymentLink ?: ""
                                    AppHelper.openBrowser(
                                        active,
                                        extUrl,
                                        tab.getLocalizedString(R.string.ML_BILLING_BTN_PayBill),
                                    )
                                }
                            }
                            // After any of the steps above, "EFFICIENCY" maps to the
                            // "WAYS_TO_SAVE" module and every other key is passed through
                            // unchanged, including after the pay-bill browser step.
                            if (mod == "EFFICIENCY") {
                                val listener = tab.fragmentCommListener
                                listener?.showModule(bundle, "WAYS_TO_SAVE")
                            } else {
                                val listener = tab.fragmentCommListener
                                listener?.showModule(bundle, mod)
                            }
                        }
                    }
                }
            }
            11 -> {
                val listener = target as ControllerBinder?
                val data     = payload as ModuleData
                if (listener != null) {
                    val n = listener.controller
                    val activityCtx = n.requireActivity()
                    val keys        = LabelHelper.mlPasswordKeys
                    // Kind 11 shows a snackbar made of a localized label, a space and the row
                    // position, for example the label followed by " 2" for position 2.
                    AppHelper2.showActivitySnackbar(
                        activityCtx,
                        LabelHelper.getResourceLabel(R.string.ML_VIEW_ATTACHMENT_CLICKED) + " " + position,
                    )
                }
            }
            12 -> {
                val adapter = target as MixedItemAdapter<*>
                val handler = payload as CityZipAutoCompleteView
                // The row at position must be an AutoCompleteTableItemData or the cast throws.
                val item    = adapter.items[position] as AutoCompleteTableItemData
                // The placeholder row shown for an empty search is not selectable
                if (!item.name.equals("No matches found", ignoreCase = true)) {
                    handler.select(item)
                }
            }
            else -> {
                // Every kind not listed above ends here; the adapter's dataSource must be an
                // AccountModule, and a null one makes the click do nothing.
                val ctx    = target as MixedItemAdapter<*>
                val dtype  = payload as DeviceType
                val holder = ctx.dataSource as AccountModule?
                if (holder != null) {
                    SmartHomeFragment.Companion
                    val fragment = holder.fragment
                    val listener = fragment.fragmentCommListener
                    if (listener != null) {
                        ThermostatFragment.DEFAULT_PADDING
                        val base   = fragment.deviceSelection
                        // The device type's name is used as both values of the new option,
                        // replacing whatever was selected before.
                        base.selectedOption = OptionItem(dtype.name, dtype.name)
                        // It is read back from the selection so the bundle holds the same option
                        // that the selection now stores.
                        val device = base.selectedOption!!
                        val bundle = Bundle()
                        bundle.putParcelable("SELECTED_THERMOSTATE_KEY", device)
                        // The selection is serialized after the new option is set, so the JSON
                        // already includes it; the device type is serialized separately under its
                        // own key.
                        bundle.putString("DEVICE_DETAIL_KEY", AppUtils.toJson(base))
                        bundle.putString("DEVICE_DETAIL_HONEYWELL", AppUtils.toJson(dtype))
                        listener.showModule(bundle, "ADD_THERMOSTAT_DEVICE")
                    }
                }
            }
        }
    }
}
