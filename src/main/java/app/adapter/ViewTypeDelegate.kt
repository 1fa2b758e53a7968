/*
 * Adapts eight unrelated kinds of list cell to one multi-type RecyclerView adapter framework by
 * tagging a single delegate class with a type number from 0 to 7. Each public constructor fixes
 * that number together with a listener, a host and a lazily supplied module factory. isForViewType
 * claims an item by its class, createViewHolder inflates the matching layout and wraps it with the
 * module, and bindViewHolder routes to bindItem. Binding looks up each cell's child views by id,
 * throws the error built by missingView when one is absent, fills a binding object and the texts
 * from the item, and attaches click handlers built around that item. The listener and host fields
 * are stored untyped and cast back per type, so a constructor's argument pairing and the casts in
 * createViewHolder and bindItem must change together.
 */
package app.adapter

import app.ui.util.AppUtils
import adapter.ItemViewDelegate
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.v4.media.MapTypeSheetBinding
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ViewClickListener
import app.api4.AttachmentApiClient
import app.autocomplete.AutoCompletePopup
import app.autocomplete.AutoCompleteWatcher
import app.autocomplete.builder
import app.billing2.CallbackDispatcher
import binding.CellBinding
import binding.RowBinding
import app.storage.ViewFinder
import pinning.ResultCallback
import clicks.ItemClickListener
import com.google.android.gms.internal.measurement.f3_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMSwitchButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scmimageloadinglib.view.SCMImageView
import app.core.base.LazyProvider
import app.ui2.TextDrawable
import app.efficiency.report.EventTab
import events.DrEventClickListener
import events.DrPastEventClickListener
import evadapters.ConnectorDelegate
import evbinding.StationBinding
import app.service.ChargingStationUpdatedModuleData
import evdelegates.ChargingStationModule
import evdelegates.ChargingStationModuleFactory
import evdelegates.ChargingStationViewHolder
import evdelegates.ConnectorItemData
import evlisteners.ChargingStationClickListener
import evmodel.ConnectorType
import app.inputfilter.CharacterExclusionFilter
import app.font.FontLoader
import footprint.FootprintClickListener
import app.module.view.ModuleData
import footprintdelegates.FootprintModule
import footprintdelegates.FootprintModuleFactory
import footprintdelegates.FootprintViewHolder
import databinding.CellDynamicFormInputBinding
import app.ui.listeners.GuestUserData
import guestdelegates.GuestUserModule
import guestdelegates.GuestUserModuleFactory
import guestdelegates.GuestUserViewHolder
import guestdelegates.ItemClickDispatcher
import guestlisteners.GuestUserClickListener
import infoclicks.InfoClickListener
import app.input.InputFieldController
import app.cache.sync.LabelHelper
import app.module.menu.ModuleConfigData
import app.module.menu.MenuModule
import app.module.menu.ModuleFactory
import app.module.menu.MenuViewHolder
import menu.MenuClickListener2
import numbers.NumberFormats
import app.db.dao.DatePickerBinding
import resources.DrawableHelper
import garvavio.AddAttachmentClickListener
import app.adapters.AttachmentClickListener
import app.adapters.AttachmentTypeHelper
import garvavio.AutoCompleteInputItemData
import garvavio.AutoCompleteInputModule
import garvavio.AutoCompleteInputViewHolder
import app.adapters.AutoCompleteItemClickHandler
import app.adapters.CityZipAutoCompleteView
import app.adapters.FieldTextWatcher2
import app.adapters.ShowMessageClickListener
import garvavio.NoOpClickListener
import garvavio.PhotoCaptureItemData
import garvavio.PhotoCaptureModule
import garvavio.PhotoCaptureViewHolder
import app.adapters.ResponseChangeListener
import garvavio.GarvaVioModuleFactories
import app.dynamicform.FormDialogHelper
import app.ui.util.formatWithPattern
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.ui.util.Utility
import util.ViewUtils
import password.FormValidator
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The primary constructor is private, so type only takes the values 0 to 7 that the secondary
 * constructors below pass. listener and host are stored as Any, and every use casts them to what
 * the matching constructor accepted. Example: a delegate built from a Context and a
 * MenuClickListener2 gets type 5, and bindItem later reads listener as Context and host as
 * MenuClickListener2.
 */
class ViewTypeDelegate private constructor(val type: Int, val listener: Any, val host: Any, val provider: LazyProvider<Any>) : ItemViewDelegate() {

    /**
     * Type 0 keeps the click listener as listener and the activity as host; createViewHolder later
     * casts host to Activity for the holder.
     */
    constructor(listener: DrEventClickListener, host: FragmentActivity) : this(0, listener, host, LazyProvider(DrModuleFactories.ITEM_MODULE))
    /**
     * Type 1 has the same layout of arguments as type 0, with the past-event listener and its own
     * module factory.
     */
    constructor(listener: DrPastEventClickListener, host: FragmentActivity) : this(1, listener, host, LazyProvider(DrModuleFactories.PAST_ITEM_MODULE))
    /**
     * From here through type 5 the Context travels in the listener slot and the click listener in
     * the host slot, the reverse of types 0 and 1.
     */
    constructor(listener: Context, host: FootprintClickListener) : this(2, listener, host, LazyProvider(FootprintModuleFactory.LOCATION_MODULE))
    constructor(listener: Context, host: ChargingStationClickListener) : this(3, listener, host, LazyProvider(ChargingStationModuleFactory.STATION_MODULE))
    /**
     * Type 4 stores the activity as listener, and bindItem only uses it as a Context for
     * drawables.
     */
    constructor(listener: FragmentActivity, host: GuestUserClickListener) : this(4, listener, host, LazyProvider(GuestUserModuleFactory.GUEST_USER_MODULE))
    constructor(listener: Context, host: MenuClickListener2) : this(5, listener, host, LazyProvider(ModuleFactory.MENU_MODULE))
    /**
     * Type 6 needs a LifecycleOwner as host, and bindItem hands it to the autocomplete data
     * source.
     */
    constructor(listener: ResponseChangeListener, host: LifecycleOwner) : this(6, listener, host, LazyProvider(GarvaVioModuleFactories.AUTO_COMPLETE_MODULE))
    /**
     * Here the host comes first in the parameter list, but the values are still passed to the
     * primary constructor as listener and then host. bindItem therefore reads the FormDialogHelper
     * from listener, and createViewHolder reads the activity from host.
     */
    constructor(host: FragmentActivity, listener: FormDialogHelper) : this(7, listener, host, LazyProvider(GarvaVioModuleFactories.PHOTO_CAPTURE_MODULE))

    /**
     * The answer depends only on the item's class, through isItemOfType.
     */
    override fun isForViewType(position: Int, items: ArrayList<*>): Boolean {
        return isItemOfType(position, items)
    }

    /**
     * Picks the layout and holder by type. Each layout is inflated against parent with
     * attachToRoot false, as RecyclerView requires, so the new view is not yet added to parent
     * here.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return when (type) {
            0 -> {
                // The first cast checks the provider's result before inflation, so a mismatched
                // module type fails with ClassCastException before any view is built. The holder
                // then gets the result of a second get() call, cast the same way.
                provider.get() as DrEventItemModule
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.dr_event_item_cell, parent, false)
                // Cells of type 0, 1 and 7 also receive host as an Activity, so their constructors
                // must be given an Activity in the host slot.
                DrEventViewHolder(view, provider.get() as DrEventItemModule, host as Activity)
            }
            1 -> {
                provider.get() as DrEventPastItemModule
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.dr_event_past_item_cell, parent, false)
                DrEventPastViewHolder(view, provider.get() as DrEventPastItemModule, host as Activity)
            }
            2 -> {
                provider.get() as FootprintModule
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.footprint_list_view_cell, parent, false)
                FootprintViewHolder(view, provider.get() as FootprintModule)
            }
            3 -> {
                provider.get() as ChargingStationModule
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.charging_station_item_cell, parent, false)
                ChargingStationViewHolder(view, provider.get() as ChargingStationModule)
            }
            4 -> {
                provider.get() as GuestUserModule
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.guest_user_item_view, parent, false)
                GuestUserViewHolder(view, provider.get() as GuestUserModule)
            }
            5 -> {
                provider.get() as MenuModule
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.menu_list_item_cell, parent, false)
                MenuViewHolder(view, provider.get() as MenuModule)
            }
            6 -> {
                provider.get() as AutoCompleteInputModule
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.cell_dynamic_form_input, parent, false)
                AutoCompleteInputViewHolder(view, provider.get() as AutoCompleteInputModule)
            }
            else -> {
                // This branch also runs for any type outside 0 to 6, and the constructors only
                // produce 7 there.
                provider.get() as PhotoCaptureModule
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.list_item_single_photo_capture, parent, false)
                PhotoCaptureViewHolder(view, provider.get() as PhotoCaptureModule, host as Activity)
            }
        }
    }

    /**
     * Forwards to bindItem; the payloads go on only to the type 0 binder.
     */
    override fun bindViewHolder(items: ArrayList<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        bindItem(items, position, holder, payloads)
    }

    /**
     * Reads items[position] without a bounds check, so position must be a valid index. A null
     * element fails every "is" check, so no delegate of this class claims it. Example: a
     * GuestUserData at position 3 matches only a delegate whose type is 4.
     */
    fun isItemOfType(position: Int, items: List<*>): Boolean {
        return when (type) {
            0 -> items[position] is ModuleTabData
            1 -> items[position] is ModuleData2
            2 -> items[position] is ModuleData
            3 -> items[position] is ChargingStationUpdatedModuleData
            4 -> items[position] is GuestUserData
            5 -> items[position] is ModuleConfigData
            6 -> items[position] is AutoCompleteInputItemData
            else -> items[position] is PhotoCaptureItemData
        }
    }

    /**
     * Every branch sets the cell's view state again from the current item, because holders are
     * recycled across items. Each branch casts holder, the item, listener and host to the types
     * its constructor and createViewHolder set up, so any mismatch shows up as a
     * ClassCastException at bind time.
     */
    fun bindItem(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        when (type) {
            // Type 0 lives in bindEventItem, which takes the ArrayList form and the payloads.
            0 -> bindEventItem(items as ArrayList<*>, position, holder, payloads)
            1 -> {
                val pastHolder = holder as DrEventPastViewHolder
                val itemData = items[position] as ModuleData2
                val eventClickListener = listener as DrPastEventClickListener
                // The holder's own adapter position is read instead of the position argument, and
                // only its parity is used below.
                val adapterPosition = pastHolder.adapterPosition
                val itemView = pastHolder.itemView
                val module = pastHolder.module
                // Each required child lookup throws the exception from missingView when the id is
                // absent. A layout change that drops one of these views therefore fails at bind
                // time and names the missing view.
                val curtailment = ViewFinder.findChildViewById(itemView, R.id.curtailment) as SCMTextView?
                    ?: throw missingView(itemView, R.id.curtailment)
                val endDate = ViewFinder.findChildViewById(itemView, R.id.endDate) as SCMTextView?
                    ?: throw missingView(itemView, R.id.endDate)
                val programName = ViewFinder.findChildViewById(itemView, R.id.programName) as SCMTextView?
                    ?: throw missingView(itemView, R.id.programName)
                // The root is taken as a LinearLayout and handed to RowBinding twice, as the root
                // and again in the last view slot.
                val layout = itemView as LinearLayout
                // A fresh binding replaces the module's previous one on every bind, so the module
                // always refers to the views of the holder being bound.
                module.binding = RowBinding(layout, curtailment, endDate, programName, layout, 11)
                ViewUtils.setBackgroundHighlight(itemView)
                val binding = module.binding
                // Alternate row background colors
                if (adapterPosition % 2 == 0) {
                    val context = (binding.rootLayout as LinearLayout).context
                    if (context != null) {
                        binding.rootLayout.setBackgroundColor(AppUtils2.resolveThemeColor(context, R.attr.uiBackgroundColor))
                    }
                } else {
                    val context = (binding.rootLayout as LinearLayout).context
                    if (context != null) {
                        binding.rootLayout.setBackgroundColor(AppUtils2.resolveThemeColor(context, R.attr.scmOutageListColor))
                    }
                }
                // Dates arrive as a two-digit month, two-digit day and four-digit year separated
                // by slashes, and they are parsed with a US locale. DateFormat.parse throws
                // ParseException when the text does not start in that form, which aborts this
                // bind.
                val format: DateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
                val programNameText = binding.thirdView as SCMTextView
                // OR-ing the underline flag keeps every existing paint flag, and repeating it on a
                // recycled view that already has the flag changes nothing.
                programNameText.paintFlags = programNameText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                // The event's end date is shown again as the full month name, a two-digit day, a
                // comma and the year.
                val event = itemData.data
                (binding.firstView as SCMTextView).text = formatWithPattern("MMMM dd, yyyy", format.parse(event.endDate))
                binding.thirdView.text = event.programName
                (binding.secondView as SCMTextView).text = event.eventSummary
                // setOnClickListener replaces any handler left from an earlier bind, and the new
                // handler captures this row's item. The leading number is passed to
                // ItemClickListener unchanged.
                binding.rootLayout.setOnClickListener(ItemClickListener(3, eventClickListener, itemData))
            }
            2 -> {
                val footprintHolder = holder as FootprintViewHolder
                // In type 2 the Context sits in listener and the footprint click listener sits in
                // host, matching the constructor.
                val context = listener as Context
                val itemData = items[position] as ModuleData
                val clickListener = host as FootprintClickListener
                val itemView = footprintHolder.itemView
                val module = footprintHolder.module
                val description = ViewFinder.findChildViewById(itemView, R.id.description) as SCMTextView?
                    ?: throw missingView(itemView, R.id.description)
                val fullDescription = ViewFinder.findChildViewById(itemView, R.id.fullDescription) as SCMTextView?
                    ?: throw missingView(itemView, R.id.fullDescription)
                val icon = ViewFinder.findChildViewById(itemView, R.id.icon) as SCMImageView?
                    ?: throw missingView(itemView, R.id.icon)
                val title = ViewFinder.findChildViewById(itemView, R.id.title) as SCMTextView?
                    ?: throw missingView(itemView, R.id.title)
                // The four children go into the binding in the order description, full
                // description, icon and title, and the code below reaches them through those
                // positional slots.
                module.binding = CellBinding(itemView as LinearLayout, description, fullDescription, icon, title, 13)
                val location = itemData.data
                // Icon for the location type
                val drawable: Drawable? = when (location.locationTypeId) {
                    // locationTypeId values 1 to 7 each pick a drawable by raw resource id. Any
                    // other id, including 0, falls back to the same drawable as 1.
                    1 -> context.getDrawable(2131230957)
                    2 -> context.getDrawable(2131230974)
                    3 -> context.getDrawable(2131230909)
                    4 -> context.getDrawable(2131231372)
                    5 -> context.getDrawable(2131231387)
                    6 -> context.getDrawable(2131231315)
                    7 -> context.getDrawable(2131231290)
                    else -> context.getDrawable(2131230957)
                }
                // The drawable is set as the icon view's background, not its image. The last line
                // joins title and subtitle with a space and then trims, so a missing subtitle
                // leaves no trailing space.
                val binding = module.binding
                (binding.thirdView as SCMImageView).background = drawable
                (binding.fourthView as SCMTextView).text = location.name.trim().toString()
                (binding.secondView as SCMTextView).text = location.locationType.trim().toString()
                (binding.firstView as SCMTextView).text = ViewUtils.safeText("${location.fpTitle} ${location.fpSubtitle}".trim().toString())
                // Touch feedback is set on the root, which is also the view that receives the
                // click handler.
                ViewUtils.setForegroundHighlight(itemView)
                itemView.setOnClickListener(ItemClickListener(7, clickListener, itemData))
            }
            3 -> {
                val stationHolder = holder as ChargingStationViewHolder
                // Type 3 also reads the Context from listener, and the station click listener from
                // host.
                val context = listener as Context
                val itemData = items[position] as ChargingStationUpdatedModuleData
                val clickListener = host as ChargingStationClickListener
                val itemView = stationHolder.itemView
                val module = stationHolder.module
                val connectorLl = ViewFinder.findChildViewById(itemView, R.id.connector_ll) as LinearLayout?
                    ?: throw missingView(itemView, R.id.connector_ll)
                val imgCharging = ViewFinder.findChildViewById(itemView, R.id.imgCharging) as AppCompatImageView?
                    ?: throw missingView(itemView, R.id.imgCharging)
                val llSlotsCount = ViewFinder.findChildViewById(itemView, R.id.llSlotsCount) as LinearLayout?
                    ?: throw missingView(itemView, R.id.llSlotsCount)
                val rcvConnectorType = ViewFinder.findChildViewById(itemView, R.id.rcvConnectorType) as RecyclerView?
                    ?: throw missingView(itemView, R.id.rcvConnectorType)
                val tvDistance = ViewFinder.findChildViewById(itemView, R.id.tvDistance) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvDistance)
                val tvDrive = ViewFinder.findChildViewById(itemView, R.id.tvDrive) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvDrive)
                val tvName = ViewFinder.findChildViewById(itemView, R.id.tvName) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvName)
                val tvPrice = ViewFinder.findChildViewById(itemView, R.id.tvPrice) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvPrice)
                val tvSlots = ViewFinder.findChildViewById(itemView, R.id.tvSlots) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvSlots)
                val tvSlotsCount = ViewFinder.findChildViewById(itemView, R.id.tvSlotsCount) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvSlotsCount)
                // All ten children are required, and they are passed to StationBinding in the
                // order its constructor takes them.
                module.binding = StationBinding(itemView as CardView, connectorLl, imgCharging, llSlotsCount, rcvConnectorType,
                    tvDistance, tvDrive, tvName, tvPrice, tvSlots, tvSlotsCount, 4)
                ViewUtils.setForegroundHighlight(itemView)
                val binding = module.binding
                // The nested connector list is set up again on every bind: fixed size, a vertical
                // LinearLayoutManager (orientation constant 1, not reversed) and a default item
                // animator. Each setter replaces what an earlier bind installed.
                val connectorList = binding.connectorTypeList as RecyclerView
                connectorList.setHasFixedSize(true)
                connectorList.layoutManager = LinearLayoutManager(context, 1, false)
                connectorList.itemAnimator = DefaultItemAnimator()
                val station = itemData.stationUpdate
                (binding.chargingImage as AppCompatImageView).setImageResource(f3_2.d(station))
                // When the station has no distance, distance stays null and orEmpty turns it into
                // an empty string. The text then reads as two spaces followed by the Miles label.
                // Otherwise the number goes to formatDecimal with 2 as its first argument.
                var distance: String? = null
                val number = station.distance
                if (number != null) {
                    // The value is widened to Double first, whatever numeric type distance holds.
                    distance = NumberFormats.formatDecimal(2, number.toDouble())
                }
                (binding.distanceText as SCMTextView).text = " ${distance.orEmpty()} " + LabelHelper.getLabel(R.string.ML_Miles)
                // The seven checks below run in a fixed order, and that order becomes the display
                // order: J1772 level 1, J1772 level 2, then CHAdeMO, CCS and TESLA on the DC fast
                // value, then TESLA level 1 and level 2. Each test is a case-insensitive substring
                // match on evConnectorTypes. An entry is added only when the matching count string
                // is non-null and non-empty.
                val connectorItems = ArrayList<ConnectorItemData>()
                val connectors = ArrayList<ConnectorType>()
                val j1772Types = station.evConnectorTypes
                // Example: evConnectorTypes "j1772 tesla" with level1 null, level2 "2" and
                // dcFastCharger "4" yields J1772 Level 2, TESLA DC fast charger and TESLA Level 2,
                // in that order.
                if (j1772Types != null && j1772Types.contains("J1772", true)) {
                    val level1 = station.level1
                    if (level1 != null && level1.length != 0) {
                        connectors.add(ConnectorType(station, "J1772", station.level1!!, "Level 1"))
                    }
                }
                val j1772Level2Types = station.evConnectorTypes
                if (j1772Level2Types != null && j1772Level2Types.contains("J1772", true)) {
                    val level2 = station.level2
                    if (level2 != null && level2.length != 0) {
                        connectors.add(ConnectorType(station, "J1772", station.level2!!, "Level 2"))
                    }
                }
                val chademoTypes = station.evConnectorTypes
                // A station that lists both CHAdeMO and CCS gets two entries sharing the same
                // dcFastCharger value.
                if (chademoTypes != null && chademoTypes.contains("CHAdeMO", true)) {
                    val dcFast = station.dcFastCharger
                    if (dcFast != null && dcFast.length != 0) {
                        connectors.add(ConnectorType(station, "CHAdeMO", station.dcFastCharger!!, "DC fast charger "))
                    }
                }
                val ccsTypes = station.evConnectorTypes
                if (ccsTypes != null && ccsTypes.contains("CCS", true)) {
                    val dcFast = station.dcFastCharger
                    if (dcFast != null && dcFast.length != 0) {
                        connectors.add(ConnectorType(station, "CCS", station.dcFastCharger!!, "DC fast charger "))
                    }
                }
                val teslaDcTypes = station.evConnectorTypes
                if (teslaDcTypes != null && teslaDcTypes.contains("TESLA", true)) {
                    val dcFast = station.dcFastCharger
                    if (dcFast != null && dcFast.length != 0) {
                        connectors.add(ConnectorType(station, "TESLA", station.dcFastCharger!!, "DC fast charger "))
                    }
                }
                val teslaLevel1Types = station.evConnectorTypes
                if (teslaLevel1Types != null && teslaLevel1Types.contains("TESLA", true)) {
                    val level1 = station.level1
                    if (level1 != null && level1.length != 0) {
                        connectors.add(ConnectorType(station, "TESLA", station.level1!!, "Level 1"))
                    }
                }
                val teslaLevel2Types = station.evConnectorTypes
                if (teslaLevel2Types != null && teslaLevel2Types.contains("TESLA", true)) {
                    val level2 = station.level2
                    if (level2 != null && level2.length != 0) {
                        connectors.add(ConnectorType(station, "TESLA", station.level2!!, "Level 2"))
                    }
                }
                // Each connector is wrapped in its own ConnectorItemData, the item type handed to
                // the nested adapter.
                for (connector in connectors) {
                    val connectorItem = ConnectorItemData()
                    connectorItem.connector = connector
                    connectorItems.add(connectorItem)
                }
                // An empty list hides the whole connector section instead of leaving an empty list
                // visible.
                if (connectorItems.size == 0) {
                    ViewUtils.hide(binding.connectorLayout as LinearLayout)
                } else {
                    ViewUtils.show(binding.connectorLayout as LinearLayout)
                }
                // A new registry and adapter are built on every bind, so the nested list holds
                // only this station's connectors and none from the station the holder showed
                // before. ConnectorDelegate is registered under key 5.
                val registry = ViewTypeRegistry()
                registry.addDelegate(5, ConnectorDelegate(context, 2))
                binding.connectorTypeList.adapter = MixedItemAdapter(connectorItems, registry)
                // The click handler captures the full station item, not just the station object
                // inside it.
                itemView.setOnClickListener(ItemClickListener(23, clickListener, itemData))
                (binding.nameText as SCMTextView).text = station.stationName
            }
            4 -> {
                val guestHolder = holder as GuestUserViewHolder
                // Type 4 casts listener to Context, which is used only to load the status
                // drawables.
                val itemData = items[position] as GuestUserData
                val context = listener as Context
                val clickListener = host as GuestUserClickListener
                val itemView = guestHolder.itemView
                // Several lookups here keep no result. They exist only to throw through
                // missingView when the layout lacks those views; the views actually filled are
                // kept in variables.
                ViewFinder.findChildViewById<View>(itemView, R.id.guestdetail_divider)
                    ?: throw missingView(itemView, R.id.guestdetail_divider)
                ViewFinder.findChildViewById<View>(itemView, R.id.guestname_divider)
                    ?: throw missingView(itemView, R.id.guestname_divider)
                ViewFinder.findChildViewById(itemView, R.id.icMore) as IconTextView?
                    ?: throw missingView(itemView, R.id.icMore)
                val tvEmailAddress = ViewFinder.findChildViewById(itemView, R.id.tvEmailAddress) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvEmailAddress)
                ViewFinder.findChildViewById(itemView, R.id.tvExpirationDate) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvExpirationDate)
                val tvExpirationDateValue = ViewFinder.findChildViewById(itemView, R.id.tvExpirationDateValue) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvExpirationDateValue)
                val tvGuestUserName = ViewFinder.findChildViewById(itemView, R.id.tvGuestUserName) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvGuestUserName)
                val tvGuestUserRole = ViewFinder.findChildViewById(itemView, R.id.tvGuestUserRole) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvGuestUserRole)
                ViewFinder.findChildViewById(itemView, R.id.tvInvitationDate) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvInvitationDate)
                val tvInvitationDateValue = ViewFinder.findChildViewById(itemView, R.id.tvInvitationDateValue) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvInvitationDateValue)
                val tvMobileNumber = ViewFinder.findChildViewById(itemView, R.id.tvMobileNumber) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvMobileNumber)
                ViewFinder.findChildViewById(itemView, R.id.tvMobileNumberlable) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvMobileNumberlable)
                ViewFinder.findChildViewById(itemView, R.id.tvServiceAccount) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvServiceAccount)
                val tvServiceAccountValue = ViewFinder.findChildViewById(itemView, R.id.tvServiceAccountValue) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvServiceAccountValue)
                ViewFinder.findChildViewById(itemView, R.id.tvServiceAddress) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvServiceAddress)
                val tvServiceAddressValue = ViewFinder.findChildViewById(itemView, R.id.tvServiceAddressValue) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvServiceAddressValue)
                val tvStatus = ViewFinder.findChildViewById(itemView, R.id.tvStatus) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvStatus)
                // This cast checks that the root is a CardView and throws ClassCastException
                // otherwise.
                itemView as CardView
                val guestUser = itemData.guestUser
                tvGuestUserRole.text = guestUser.roleName
                tvGuestUserName.text = guestUser.name
                tvExpirationDateValue.text = guestUser.expirationDate
                // serviceAddress holds the service account object. Its string form fills the
                // address value through safeText, and its accountNumber fills the account value,
                // which setText shows as empty when the account is null.
                val serviceAddress = guestUser.serviceAccount
                tvServiceAddressValue.text = ViewUtils.safeText(serviceAddress?.toString())
                tvEmailAddress.text = guestUser.email
                tvMobileNumber.text = guestUser.mobilenumber
                tvServiceAccountValue.text = serviceAddress?.accountNumber
                tvInvitationDateValue.text = guestUser.requestDate
                val status = guestUser.status
                // Kotlin's lowercase uses the root locale, and both sides of each comparison are
                // lowered, so matching ignores case. Example: "EXPIRED" shows the Expired label in
                // white on the expired capsule. An unrecognised status such as "Revoked" is shown
                // as-is in black on the invitation-expired background.
                val statusLower = status.lowercase()
                when {
                    statusLower == "Pending".lowercase() -> {
                        tvStatus.text = LabelHelper.getLabel(R.string.ML_Pending)
                        tvStatus.setTextColor(AppUtils2.getColor(R.color.textColorBlack2))
                        tvStatus.background = DrawableHelper.getDrawable(context, R.drawable.guest_user_invitation_pending_bg)
                    }
                    statusLower == "Expired".lowercase() -> {
                        tvStatus.text = LabelHelper.getLabel(R.string.ML_Expired)
                        tvStatus.setTextColor(AppUtils2.getColor(R.color.white))
                        tvStatus.background = DrawableHelper.getDrawable(context, R.drawable.guest_user_expired_capsule)
                    }
                    statusLower == "Accepted".lowercase() -> {
                        tvStatus.text = LabelHelper.getLabel(R.string.ML_Accepted)
                        tvStatus.setTextColor(AppUtils2.getColor(R.color.textColorBlack2))
                        // Accepted shares the background used for Invitation Expired and for
                        // unknown statuses; only Pending and Expired have their own.
                        tvStatus.background = DrawableHelper.getDrawable(context, R.drawable.guest_user_invitation_expired_bg)
                    }
                    statusLower == "Invitation Expired".lowercase() -> {
                        tvStatus.text = LabelHelper.getLabel(R.string.ML_InvitationExpired)
                        tvStatus.setTextColor(AppUtils2.getColor(R.color.textColorBlack2))
                        tvStatus.background = DrawableHelper.getDrawable(context, R.drawable.guest_user_invitation_expired_bg)
                    }
                    else -> {
                        tvStatus.text = status
                        tvStatus.setTextColor(AppUtils2.getColor(R.color.textColorBlack2))
                        tvStatus.background = DrawableHelper.getDrawable(context, R.drawable.guest_user_invitation_expired_bg)
                    }
                }
                ViewUtils.setForegroundHighlight(itemView)
                // The dispatcher captures the whole GuestUserData and takes 0 as its first
                // argument.
                itemView.setOnClickListener(ItemClickDispatcher(0, clickListener, itemData))
            }
            5 -> {
                val menuHolder = holder as MenuViewHolder
                // Type 5 reads the menu listener from host and the Context from listener.
                val itemData = items[position] as ModuleConfigData
                val clickListener = host as MenuClickListener2
                val context = listener as Context
                val itemView = menuHolder.itemView
                val module = menuHolder.module
                val icMore = ViewFinder.findChildViewById(itemView, R.id.icMore) as IconTextView?
                    ?: throw missingView(itemView, R.id.icMore)
                val icon = ViewFinder.findChildViewById(itemView, R.id.icon) as IconTextView?
                    ?: throw missingView(itemView, R.id.icon)
                val lblTitle = ViewFinder.findChildViewById(itemView, R.id.lblTitle) as SCMTextView?
                    ?: throw missingView(itemView, R.id.lblTitle)
                val tvSubTitle = ViewFinder.findChildViewById(itemView, R.id.tvSubTitle) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvSubTitle)
                // The binding's slots hold icMore, icon, title and subtitle in that order; below,
                // the second slot receives the icon text and the fourth the subtitle.
                module.binding = CellBinding(itemView as LinearLayout, icMore, icon, lblTitle, tvSubTitle, 20)
                // The size comes from an integer resource and is passed as a float, which
                // TextView.setTextSize treats as scaled pixels.
                icMore.setTextSize(AppUtils.getIntegerResource(R.integer.int_12).toFloat())
                ViewUtils.setForegroundHighlight(itemView)
                val binding = module.binding
                val menuItem = itemData.data
                val iconText = menuItem.index
                // index goes to TextView.setText(Int), which treats it as a string resource id.
                // The value -1 marks an item without one, and the call is skipped for it.
                if (iconText != -1) {
                    (binding.secondView as IconTextView).setText(iconText)
                }
                (binding.thirdView as SCMTextView).text = menuItem.title
                (binding.fourthView as SCMTextView).text = menuItem.subTitle
                // Enabled items color their subtitle with the highlight color string.
                // Color.parseColor throws IllegalArgumentException if that string is not a valid
                // color. Disabled items use the theme's tertiary text color.
                if (menuItem.enabled) {
                    binding.fourthView.setTextColor(Color.parseColor(UiHelper.getHighlightColor()))
                } else {
                    binding.fourthView.setTextColor(AppUtils2.resolveThemeColor(context, R.attr.scmTextColorTertiary))
                }
                // The menu listener receives the inner menu item, not the ModuleConfigData
                // wrapper.
                itemView.setOnClickListener(ItemClickDispatcher(6, clickListener, menuItem))
            }
            6 -> {
                val inputHolder = holder as AutoCompleteInputViewHolder
                val itemData = items[position] as AutoCompleteInputItemData
                val responseChangeListener = listener as ResponseChangeListener
                val lifecycleOwner = host as LifecycleOwner
                val itemView = inputHolder.itemView
                val module = inputHolder.module
                // The generated binding is rebuilt from the item view on each bind and stored on
                // the module.
                val formBinding = CellDynamicFormInputBinding.bind(itemView)
                module.binding = formBinding
                // The field's controller is cached as a tag on the edit text. A recycled view
                // reuses the controller made on its first bind, and only a view without the tag
                // gets a new InputFieldController.
                val tag = (formBinding.eltTextField as ExSCMEditText).getTag(R.id.tag_item_content_view)
                val existingField = tag as? InputFieldController
                module.inputField = existingField
                if (existingField == null) {
                    val context = itemView.context
                    val editText = module.binding.eltTextField as ExSCMEditText
                    val newField = InputFieldController(context, editText)
                    module.inputField = newField
                    (module.binding.eltTextField as ExSCMEditText).setTag(R.id.tag_item_content_view, newField)
                }
                val inputField = module.inputField
                if (inputField != null) {
                    // reset is called before every setting below, so it cannot undo them;
                    // everything after it configures the controller for this field.
                    inputField.reset()
                    val formField = itemData.field
                    inputField.setInputType(AutoCompleteInputModule.getInputType(formField), 1)
                    inputField.setLabel(formField.getLabel(formField.isRequired))
                    val editConfig = formField.config
                    // Example: a field that is enabled, not read-only and whose config says
                    // editable can be edited. A missing config on its own makes the field
                    // read-only.
                    inputField.setEditable(!formField.isReadOnly && editConfig != null && editConfig.editable && formField.isEnabled)
                    val maskType = formField.config?.fieldType
                    // Account fields get a twelve-character mask and Phone fields a ten-character
                    // mask; every other type gets an empty mask.
                    inputField.setMask(if (maskType == "Account") "############" else if (maskType == "Phone") "##########" else "")
                    when (formField.config?.fieldType) {
                        "Account" -> {
                            // For Account and for any type other than UserName, a positive
                            // maxLength from config is applied; zero or a negative value skips
                            // setMaxLength.
                            val lengthConfig = formField.config
                            if (lengthConfig != null) {
                                val maxLength = lengthConfig.maxLength
                                if (maxLength > 0) {
                                    inputField.setMaxLength(maxLength)
                                }
                            }
                        }
                        "UserName" -> {
                            // UserName fields allow the listed special characters and take their
                            // length limit from AppUtils2 instead of the config.
                            inputField.allowSpecialCharacters("_-&+@.", true)
                            inputField.setMaxLength(AppUtils2.getUserNameMaxLength())
                        }
                        else -> {
                            val lengthConfig = formField.config
                            if (lengthConfig != null) {
                                val maxLength = lengthConfig.maxLength
                                if (maxLength > 0) {
                                    inputField.setMaxLength(maxLength)
                                }
                            }
                        }
                    }
                    val rangeConfig = formField.config
                    // The range is applied only when config flags a minimum and that minimum is
                    // positive, with the config's maxLength as the upper bound. Example: minLength
                    // 3 and maxLength 20 give setLengthRange(3, 20).
                    if (rangeConfig != null && rangeConfig.hasMinLength) {
                        val minLength = rangeConfig.minLength
                        if (minLength > 0) {
                            inputField.setLengthRange(minLength, rangeConfig.maxLength)
                        }
                    }
                    // The exclusion filter is assigned before applyFilters, so the apply step
                    // includes it.
                    inputField.textFilter = CharacterExclusionFilter(0)
                    inputField.applyFilters()
                    if (formField.config != null) {
                        // Whenever config is present, the rules of the first validation entry are
                        // installed, so such fields must carry at least one validation.
                        inputField.setValidationRules(formField.validations[0].rules)
                    }
                    val infoConfig = formField.config
                    val fieldContext = inputField.context
                    // The information icon is added only when config asks for it. Its click goes
                    // to ShowMessageClickListener with the controller and the field, and the icon
                    // gets a content description for accessibility.
                    if (infoConfig != null && infoConfig.showInfo) {
                        val iconText = UiHelper.getIconText(R.string.scm_icon_information)
                        val iconColor = AppUtils2.getIconColor(fieldContext)
                        val iconSize = TextDrawable.DEFAULT_SIZE
                        inputField.setEndIcon(iconText, ShowMessageClickListener(0, inputField, formField), iconColor, iconSize)
                        val description = LabelHelper.getLabel(R.string.ML_Msg_Information)
                        inputField.textInputLayout.setEndIconContentDescription(description)
                    }
                    // An input type of 2 from getInputType also allows these special characters,
                    // in addition to any allowed earlier.
                    if (AutoCompleteInputModule.getInputType(formField) == 2) {
                        inputField.allowSpecialCharacters("_@.+-%")
                    }
                    // The popup background is a solid drawable in the theme's app bar color,
                    // resolved against the controller's context.
                    val backgroundColor = AppUtils2.resolveThemeColor(fieldContext, R.attr.appBarColor)
                    val drawable = ColorDrawable(backgroundColor)
                    // Lookup source: "1" = state list, "2" = zip codes, "0" = other
                    val lookupType = if (formField.config?.masterTable == "StateMaster") {
                        "1"
                    } else {
                        // lookupType is "1" for the StateMaster table, otherwise "2" for ZipCode
                        // fields, otherwise "0". The StateMaster check wins when both apply.
                        if (formField.config?.fieldType == "ZipCode") "2" else "0"
                    }
                    // The stored selection decides the starting text: its zip code for lookup "2",
                    // its name otherwise, and an empty string when nothing was selected.
                    val selectedItem = app.registration5.AppUtils.parseAutoCompleteData(formField)
                    var text: String? = if (selectedItem != null) {
                        if (lookupType == "2") selectedItem.zipCode else selectedItem.name
                    } else {
                        ""
                    }
                    // For state lookups the text becomes the "Name" entry of the selection's JSON.
                    // optString gives an empty string for a missing key. The null-safe chain gives
                    // null when there is no selection or no JSON, and that null becomes an empty
                    // string.
                    if (lookupType == "1") {
                        var stateName: String? = selectedItem?.jsonObject?.optString("Name")
                        if (stateName == null) {
                            stateName = ""
                        }
                        if (stateName.isEmpty()) {
                            stateName = selectedItem?.jsonObject?.optString("Name") ?: ""
                        }
                        // This replaces the name or empty text chosen above, so state fields
                        // always show the JSON name.
                        text = stateName
                    }
                    // The text is set before the watcher is added, so filling in the stored value
                    // does not reach FieldTextWatcher2.
                    inputField.setText(text.orEmpty())
                    // The reference starts empty and is filled once the popup is built. This lets
                    // the item click handler, which is created first, reach the popup it belongs
                    // to.
                    val popupRef = Ref.ObjectRef<AutoCompleteWatcher?>()
                    inputField.addTextChangeListener(FieldTextWatcher2(0, inputField, formField))
                    val context = itemView.context
                    // The data source receives the lookup type, the lifecycle owner taken from
                    // host and a fixed tag string.
                    val presenter = CityZipAutoCompleteView(context, lookupType, lifecycleOwner, "GarvaVioFragment")
                    val itemClickHandler = AutoCompleteItemClickHandler(popupRef, formField, responseChangeListener)
                    // The popup is built on the controller's edit text after its background, data
                    // source and click handler are set.
                    val builder = AutoCompletePopup.builder(inputField.editText)
                    builder.background = drawable
                    builder.dataSource = presenter
                    builder.itemClickListener = itemClickHandler
                    // Filling the reference here completes the link that the click handler was
                    // given earlier.
                    popupRef.element = builder.build()
                    val validationConfig = formField.config
                    // Mandatory fields also get a FormValidator attached to the controller's input
                    // view.
                    if (validationConfig != null && validationConfig.isMandatory) {
                        val validatorContext = itemView.context
                        FormValidator(validatorContext).attach(inputField.inputView)
                    }
                }
            }
            else -> {
                val photoHolder = holder as PhotoCaptureViewHolder
                val itemData = items[position] as PhotoCaptureItemData
                // In type 7 the FormDialogHelper sits in listener, and the holder carries the
                // activity that createViewHolder took from host.
                val mediaPickerListener = listener as FormDialogHelper
                val itemView = photoHolder.itemView
                val module = photoHolder.module
                val activity = photoHolder.activity
                val btnViewAttachment = ViewFinder.findChildViewById(itemView, R.id.btnViewAttachment) as IconTextView?
                    ?: throw missingView(itemView, R.id.btnViewAttachment)
                val ivAttachmentFile = ViewFinder.findChildViewById(itemView, R.id.iv_attachment_file) as SCMImageView?
                    ?: throw missingView(itemView, R.id.iv_attachment_file)
                val ivDelete = ViewFinder.findChildViewById(itemView, R.id.iv_delete) as IconTextView?
                    ?: throw missingView(itemView, R.id.iv_delete)
                val ivInfo = ViewFinder.findChildViewById(itemView, R.id.iv_info) as IconTextView?
                    ?: throw missingView(itemView, R.id.iv_info)
                val llAttachContainer = ViewFinder.findChildViewById(itemView, R.id.ll_attach_container) as LinearLayout?
                    ?: throw missingView(itemView, R.id.ll_attach_container)
                val rl = ViewFinder.findChildViewById(itemView, R.id.rl) as RelativeLayout?
                    ?: throw missingView(itemView, R.id.rl)
                val tvAddAttachment = ViewFinder.findChildViewById(itemView, R.id.tvAddAttachment) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvAddAttachment)
                val tvErrorMessage = ViewFinder.findChildViewById(itemView, R.id.tvErrorMessage) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tvErrorMessage)
                val tvFileName = ViewFinder.findChildViewById(itemView, R.id.tv_file_name) as SCMTextView?
                    ?: throw missingView(itemView, R.id.tv_file_name)
                // All nine children are required. The binding is built here rather than stored on
                // the module, and it is passed to the validation callback, the add handler and the
                // delete handler below.
                val binding = DatePickerBinding(itemView as RelativeLayout, btnViewAttachment, ivAttachmentFile, ivDelete, ivInfo,
                    llAttachContainer, rl, tvAddAttachment, tvErrorMessage, tvFileName, 10)
                val formField = itemData.field
                val readOnly = formField.isReadOnly
                // The info icon is wired in both modes; its content description is set near the
                // end.
                ivInfo.setOnClickListener(InfoClickListener(mediaPickerListener, 18))
                tvFileName.setTextColor(Color.parseColor(UiHelper.getPrimaryColor()))
                // Editable fields show the delete icon and either an empty attachment area or the
                // current file. Read-only fields hide delete and disable adding.
                if (!readOnly) {
                    ivDelete.visibility = View.VISIBLE
                    // With no stored path the file name and preview container are hidden, and
                    // preview clicks do nothing.
                    if (TextUtils.isEmpty(formField.attachment.filePath)) {
                        tvFileName.visibility = View.GONE
                        llAttachContainer.visibility = View.GONE
                        ivAttachmentFile.setOnClickListener(NoOpClickListener(1))
                    } else {
                        val filePath = formField.attachment.filePath
                        tvFileName.visibility = View.VISIBLE
                        llAttachContainer.visibility = View.VISIBLE
                        val file = File(filePath)
                        val exists = file.exists()
                        // A path to an existing local file shows only the file name; otherwise the
                        // whole path is shown. Example: an existing "docs/bill.pdf" shows
                        // "bill.pdf", while a missing one shows "docs/bill.pdf".
                        val name = if (exists) file.name else filePath
                        tvFileName.text = name
                        val fileName = file.name
                        // The extension test is case-sensitive and runs before the existence
                        // check. "bill.pdf" gets the document glyph even when the file is missing,
                        // while "bill.PDF" falls through to the image or validation path.
                        if (fileName.substringAfterLast('.', "") == "pdf") {
                            val context = itemView.context
                            val label = itemView.context.getString(R.string.scm_document)
                            // getFont's result is asserted non-null, so a font that fails to load
                            // throws here.
                            val typeface = FontLoader.getFont(itemView.context, R.font.scmfonts_10)!!
                            val color = Color.parseColor(UiHelper.getPrimaryColor())
                            val documentDrawable = TextDrawable(context, label, typeface, color)
                            documentDrawable.setTextSize(UiHelper.getDimension(R.dimen.textSize_12sp))
                            ivAttachmentFile.setImageDrawable(documentDrawable)
                        } else if (exists) {
                            // An existing file without the pdf extension is loaded directly into
                            // the preview.
                            SCMImageView.setImageFile(ivAttachmentFile, file)
                        } else {
                            // A path that is not a local file goes to AttachmentApiClient for
                            // validation, with a callback that holds the path and this cell's
                            // binding.
                            val callback = CallbackDispatcher(12, filePath, binding)
                            AttachmentApiClient(callback).validateAttachment(filePath)
                        }
                        // The preview click handler receives the existence flag, the display name,
                        // the raw path and the File.
                        ivAttachmentFile.setOnClickListener(AttachmentClickListener(exists, name, AttachmentTypeHelper(), filePath, file, mediaPickerListener, itemView))
                        Utility.styleTextView(tvFileName)
                    }
                    // The add control is enabled again here because a recycled view may last have
                    // shown a read-only field.
                    tvAddAttachment.isEnabled = true
                    tvAddAttachment.setTextColor(Color.parseColor(UiHelper.getPrimaryColor()))
                    btnViewAttachment.setTextColor(Color.parseColor(UiHelper.getPrimaryColor()))
                    val config = formField.config
                    // The add label prefers the config placeholder, then a non-empty config label,
                    // then an empty string. Example: a null placeholder and the label "Meter
                    // photo" give "Meter photo".
                    var attachmentLabel: String? = config?.placeholder
                    if (config == null || attachmentLabel == null) {
                        val fallbackLabel = if (!TextUtils.isEmpty(config?.label)) formField.config?.label else ""
                        attachmentLabel = fallbackLabel.toString()
                    }
                    tvAddAttachment.text = Utility.getLabel(attachmentLabel)
                    // The add and delete handlers share this binding and form field, so both act
                    // on this cell's views and attachment.
                    tvAddAttachment.setOnClickListener(AddAttachmentClickListener(activity, itemView, binding, formField, mediaPickerListener, module))
                    ivDelete.setOnClickListener(ViewClickListener(6, binding, formField))
                } else {
                    // Read-only fields show the attachment notification label, cannot add, and
                    // hide delete behind a no-op handler.
                    tvAddAttachment.text = LabelHelper.getLabel(R.string.ML_Notification_Lbl_Attachment)
                    tvAddAttachment.isEnabled = false
                    btnViewAttachment.setTextColor(Color.parseColor(UiHelper.getPrimaryColor()))
                    tvAddAttachment.setTextColor(Color.parseColor(UiHelper.getPrimaryColor()))
                    ivDelete.visibility = View.GONE
                    ivDelete.setOnClickListener(NoOpClickListener(2))
                }
                // Styling and colors are applied after both branches, so editable and read-only
                // cells end up with the same primary-color text.
                Utility.styleTextView(tvAddAttachment)
                btnViewAttachment.setTextColor(Color.parseColor(UiHelper.getPrimaryColor()))
                tvAddAttachment.setTextColor(Color.parseColor(UiHelper.getPrimaryColor()))
                ivInfo.contentDescription = LabelHelper.getLabel(R.string.ML_Msg_Information)
                // The error line starts hidden on every bind. It is shown, with the config's error
                // message through safeText, only for a mandatory, required field whose path is
                // blank.
                ViewUtils.hide(tvErrorMessage)
                if (formField.config?.isMandatory == true) {
                    if (formField.isRequired && ViewUtils.isBlank(formField.attachment.filePath)) {
                        ViewUtils.show(tvErrorMessage)
                        tvErrorMessage.text = ViewUtils.safeText(formField.config?.errorMessage)
                    } else {
                        ViewUtils.hide(tvErrorMessage)
                    }
                }
            }
        }
    }

    /**
     * Binds type 0 cells. It builds a binding from seven required children and fills it according
     * to the item's selected tab. The upcoming tab shows the opt switch and its curtailment text;
     * the active tab hides both and shows the curtailment in another text view.
     */
    private fun bindEventItem(items: ArrayList<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val eventHolder = holder as DrEventViewHolder
        val itemData = items[position] as ModuleTabData
        val eventClickListener = listener as DrEventClickListener
        val itemView = eventHolder.itemView
        // The activity comes from the holder, which createViewHolder built with host.
        val activity = eventHolder.activity
        val lblTitle = ViewFinder.findChildViewById(itemView, R.id.lblTitle) as SCMTextView?
            ?: throw missingView(itemView, R.id.lblTitle)
        val switchButton = ViewFinder.findChildViewById(itemView, R.id.switchButton) as SCMSwitchButton?
            ?: throw missingView(itemView, R.id.switchButton)
        val tvCurtailment = ViewFinder.findChildViewById(itemView, R.id.tvCurtailment) as SCMTextView?
            ?: throw missingView(itemView, R.id.tvCurtailment)
        val tvDate = ViewFinder.findChildViewById(itemView, R.id.tvDate) as LinearLayout?
            ?: throw missingView(itemView, R.id.tvDate)
        val tvEventDate = ViewFinder.findChildViewById(itemView, R.id.tvEventDate) as SCMTextView?
            ?: throw missingView(itemView, R.id.tvEventDate)
        val tvEventTime = ViewFinder.findChildViewById(itemView, R.id.tvEventTime) as SCMTextView?
            ?: throw missingView(itemView, R.id.tvEventTime)
        val txtStatus = ViewFinder.findChildViewById(itemView, R.id.txtStatus) as SCMTextView?
            ?: throw missingView(itemView, R.id.txtStatus)
        // The binding wraps the root and the seven children in constructor order, and the tab
        // branches below reach them through its slots.
        val binding = MapTypeSheetBinding(itemView as LinearLayout, lblTitle, switchButton, tvCurtailment, tvDate, tvEventDate, tvEventTime, txtStatus, 6)
        val event = itemData.data
        val tab = itemData.selectedTab
        if (tab == EventTab.UPCOMING) {
            lblTitle.text = event.programName
            // Upcoming events parse eventDate in US month/day/year form. A mismatch throws
            // ParseException and aborts the bind.
            val format: DateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            (binding.d as SCMSwitchButton).visibility = View.VISIBLE
            (binding.e as SCMTextView).visibility = View.VISIBLE
            (binding.i as SCMTextView).visibility = View.GONE
            (binding.g as SCMTextView).text = formatWithPattern("MMMM dd, yyyy", format.parse(event.eventDate))
            (binding.e as SCMTextView).text = event.curtailment
            (binding.h as SCMTextView).text = event.eventTime
            // The opt status matches "Opt In" ignoring case. In both branches the checked-change
            // listener is removed before isChecked is set, so the change made here cannot fire the
            // listener installed by an earlier bind. Clickable, enabled and focusable then all
            // follow isSwitchInteractive, given the two demand-response read rights and the new
            // checked state. A fresh DrEventCheckedChangeListener is attached only after all of
            // that.
            if (event.optStatus.equals("Opt In", true)) {
                (binding.d as SCMSwitchButton).setOnCheckedChangeListener(null)
                (binding.d as SCMSwitchButton).isChecked = true
                (binding.d as SCMSwitchButton).isClickable = DrEventItemModule.isSwitchInteractive(AppUtils.hasReadRightForAddress("WaysToSave.DemandResponse.OptIN"), AppUtils.hasReadRightForAddress("WaysToSave.DemandResponse.OptOUT"), (binding.d as CompoundButton?)?.isChecked!!)
                (binding.d as SCMSwitchButton).isEnabled = DrEventItemModule.isSwitchInteractive(AppUtils.hasReadRightForAddress("WaysToSave.DemandResponse.OptIN"), AppUtils.hasReadRightForAddress("WaysToSave.DemandResponse.OptOUT"), (binding.d as CompoundButton?)?.isChecked!!)
                (binding.d as SCMSwitchButton).isFocusable = DrEventItemModule.isSwitchInteractive(AppUtils.hasReadRightForAddress("WaysToSave.DemandResponse.OptIN"), AppUtils.hasReadRightForAddress("WaysToSave.DemandResponse.OptOUT"), (binding.d as CompoundButton?)?.isChecked!!)
            } else {
                (binding.d as SCMSwitchButton).setOnCheckedChangeListener(null)
                (binding.d as SCMSwitchButton).isChecked = false
                (binding.d as SCMSwitchButton).isClickable = DrEventItemModule.isSwitchInteractive(AppUtils.hasReadRightForAddress("WaysToSave.DemandResponse.OptIN"), AppUtils.hasReadRightForAddress("WaysToSave.DemandResponse.OptOUT"), (binding.d as CompoundButton?)?.isChecked!!)
                (binding.d as SCMSwitchButton).isEnabled = DrEventItemModule.isSwitchInteractive(AppUtils.hasReadRightForAddress("WaysToSave.DemandResponse.OptIN"), AppUtils.hasReadRightForAddress("WaysToSave.DemandResponse.OptOUT"), (binding.d as CompoundButton?)?.isChecked!!)
                (binding.d as SCMSwitchButton).isFocusable = DrEventItemModule.isSwitchInteractive(AppUtils.hasReadRightForAddress("WaysToSave.DemandResponse.OptIN"), AppUtils.hasReadRightForAddress("WaysToSave.DemandResponse.OptOUT"), (binding.d as CompoundButton?)?.isChecked!!)
            }
            (binding.d as SCMSwitchButton).setOnCheckedChangeListener(DrEventCheckedChangeListener(eventClickListener, event, activity, 0))
        } else if (tab == EventTab.ACTIVE) {
            // Active events show the program name and hide the switch and its curtailment text.
            lblTitle.text = event.programName
            (binding.d as SCMSwitchButton).visibility = View.GONE
            (binding.e as SCMTextView).visibility = View.GONE
            (binding.i as SCMTextView).visibility = View.VISIBLE
            (binding.i as SCMTextView).text = event.curtailment
            // The date is parsed and re-rendered exactly as for upcoming events, and the time is
            // copied as-is.
            val format: DateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            (binding.g as SCMTextView).text = formatWithPattern("MMMM dd, yyyy", format.parse(event.eventDate))
            (binding.h as SCMTextView).text = event.eventTime
        }
    }

    /** Error raised when a view required by a cell layout is not found. */
    private fun missingView(itemView: View, id: Int): NullPointerException {
        // Builds the exception but does not throw it; callers throw it with the elvis operator.
        // getResourceName gives the id's full resource name and throws Resources.NotFoundException
        // for an unknown id.
        return NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))
    }

}
