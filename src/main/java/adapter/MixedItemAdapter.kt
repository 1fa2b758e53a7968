/*
 * Picks one of five row-building modes from the constructor that was called. That constructor
 * stores a kind code in delegateKind and keeps the matching helper object in dataSource.
 * getItemViewType, onCreateViewHolder and onBindViewHolder each switch on that code. In the
 * registry mode, view types, holders and binding come from delegates held by a ViewTypeRegistry.
 * In every other mode the adapter inflates one fixed layout itself, casts each item to the single
 * model type that mode expects, and hands clicks to a listener built with the row data and a
 * numeric code. The row list is held by reference and changed in place by replaceItems.
 */
package adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.OptionViewHolder
import app.adapters.CityZipAutoCompleteView
import app.adapters.LabelViewHolder
import app.demandresponse.ItemBinderHolder
import app.device.SmartHomeDeviceViewHolder
import app.smarthome.model.DeviceType
import app.drawable.DrawableBuilder
import app.efficiency.report.FieldState
import app.message.FragmentHolder
import app.module.holders.ModuleIconHolder
import app.module.NotificationType
import app.smarthome.AccountModule
import app.ui.DispatchClickListener
import app.ui.listeners.TaggedClickListener
import app.ui.listeners3.ClickDispatcher
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.smart_form.model.AutoCompleteTableItemData
import com.pelnelio.scmimageloadinglib.view.SCMImageView

class MixedItemAdapter<T : Any> : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set once by the constructor to one of the companion codes and never changed afterwards, so
     * every override keeps taking the same branch for the adapter's lifetime.
     */
    val delegateKind: Int
    /**
     * Constructors that take an ArrayList keep that same instance. Changes the caller makes to it,
     * and replaceItems, are both seen here, but neither triggers a notify call.
     */
    val items: ArrayList<T>
    /**
     * Typed loosely because its real type depends on delegateKind. The binding and creation
     * branches cast it back to the type their constructor accepted.
     */
    val dataSource: Any?

    fun replaceItems(items: ArrayList<T>) {
        // Clears and refills the same list instance, so the list passed to the constructor is
        // changed too. The argument is copied first, so passing that same instance keeps its rows.
        val newItems = ArrayList(items)
        this.items.clear()
        // Nothing is notified here, so the visible rows change only after refresh() or another
        // notify call.
        this.items.addAll(newItems)
    }

    constructor(
        items: ArrayList<T>,
        dataSource: ViewTypeRegistry
    ) {
        // Registry mode: each row's view type and its holder come from the delegates in the
        // registry rather than from this class.
        delegateKind = VIEW_TYPE_REGISTRY
        this.items = items
        this.dataSource = dataSource
    }

    /** The rows of [items], laid out by the delegates registered in [reg]. */
    constructor(items: List<T>, reg: ViewTypeRegistry) : this(ArrayList(items), reg)

    constructor(
        items: ArrayList<T>,
        dataSource: ItemBinderHolder
    ) {
        delegateKind = ITEM_BINDER_HOLDER
        this.items = items
        this.dataSource = dataSource
    }

    constructor(
        items: ArrayList<T>,
        dataSource: FragmentHolder
    ) {
        delegateKind = FRAGMENT_HOLDER
        this.items = items
        this.dataSource = dataSource
    }

    /**
     * No list is given, so rows appear only after replaceItems fills the empty list created here.
     */
    constructor(dataSource: CityZipAutoCompleteView) {
        delegateKind = CITY_ZIP_AUTOCOMPLETE_VIEW
        this.dataSource = dataSource
        this.items = ArrayList()
    }

    constructor(
        items: ArrayList<T>,
        dataSource: AccountModule
    ) {
        delegateKind = ACCOUNT_MODULE
        this.items = items
        this.dataSource = dataSource
    }

    /** Binds every row again, e.g. after the screen's state changed. */
    fun refresh() = notifyDataSetChanged()

    /**
     * Every branch returns the same size, so the mode has no effect on the row count.
     */
    override fun getItemCount(): Int {
        return when (delegateKind) {
            VIEW_TYPE_REGISTRY -> {
                this.items.size
            }
            ITEM_BINDER_HOLDER -> {
                this.items.size
            }
            FRAGMENT_HOLDER -> {
                this.items.size
            }
            CITY_ZIP_AUTOCOMPLETE_VIEW -> {
                this.items.size
            }
            ACCOUNT_MODULE -> {
                this.items.size
            }
            else -> {
                this.items.size
            }
        }
    }

    /**
     * In the registry mode, delegates are tried by index order, and the first whose isForViewType
     * accepts the row gives its key as the view type. If no delegate accepts the row, this throws.
     * The other modes return the default type 0, so all their rows share one view type and one
     * holder class.
     */
    override fun getItemViewType(position: Int): Int {
        when (delegateKind) {
            VIEW_TYPE_REGISTRY -> {
                // The view type is the key of the first registered delegate that accepts the item
                val delegates = (dataSource as ViewTypeRegistry).delegates
                for (index in 0 until delegates.size()) {
                    if (delegates.valueAt(index).isForViewType(position, items)) {
                        return delegates.keyAt(index)
                    }
                }
                throw NullPointerException(
                    "No AdapterDelegate added that matches position=$position in data source"
                )
            }
            else -> return super.getItemViewType(position)
        }
    }

    /**
     * The holder passed in was made by onCreateViewHolder in the same mode, so each branch casts
     * it to the holder class that branch created. The model type is also fixed per mode, and a row
     * of another type fails the cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (delegateKind) {
            VIEW_TYPE_REGISTRY -> {
                val viewRegistry = dataSource as ViewTypeRegistry
                // The holder's itemViewType is the registry key chosen in getItemViewType, so this
                // looks up the same delegate that created the holder.
                val delegate = viewRegistry.delegates[holder.itemViewType]
                    ?: throw NullPointerException(
                        "No delegate found for item at position = $position for viewType = ${holder.itemViewType}"
                    )
                delegate.bindViewHolder(
                    items,
                    position,
                    holder,
                    ViewTypeRegistry.EMPTY_PAYLOADS
                )
            }
            ITEM_BINDER_HOLDER -> {
                // The row is read at adapterPosition, while the other non-registry modes use the
                // position argument.
                val singleTextHolder = holder as OptionViewHolder
                val messageTableItem =
                    items[singleTextHolder.adapterPosition] as FieldState
                singleTextHolder.binding.option.text =
                    messageTableItem.hint.replace("%20", " ").trim()
                singleTextHolder.binding.root.setOnClickListener(
                    DispatchClickListener(
                        this,
                        messageTableItem,
                        singleTextHolder,
                        5
                    )
                )
                // Both branches set the text colour and the background. Holders are reused, so a
                // row that skipped one of these would keep the style of the row it showed before.
                if (messageTableItem.required) {
                    singleTextHolder.binding.option.setTextColor(
                        AppUtils2.getColor(
                            R.color.white
                        )
                    )
                    singleTextHolder.binding.root.setBackground(
                        ContextCompat.getDrawable(
                            singleTextHolder.binding.root.context,
                            R.drawable.solid_blue_color_rectangle
                        )
                    )
                } else {
                    singleTextHolder.binding.option.setTextColor(AppUtils2.resolveThemeColor(singleTextHolder.binding.option.context, R.attr.endIconFontResColor))
                    singleTextHolder.binding.root.setBackground(
                        ContextCompat.getDrawable(
                            singleTextHolder.binding.root.context,
                            R.drawable.efficiency_survey_background
                        )
                    )
                }

            }
            FRAGMENT_HOLDER -> {
                val singleTextHolder = holder as ModuleIconHolder
                val messageTableItem = items[position] as NotificationType
                val dataSource = (dataSource as FragmentHolder)

                // Builds a fresh oval drawable on every bind, filled with the theme's
                // uiBackgroundGrey, to sit behind the icon text.
                val mDrawableBuilder = DrawableBuilder()
                mDrawableBuilder.properties.shape = GradientDrawable.OVAL
                val uiBackgroundGrey = AppUtils2.resolveThemeColor(
                    singleTextHolder.binding.root.context,
                    R.attr.uiBackgroundGrey
                )
                mDrawableBuilder.properties.solidColor = uiBackgroundGrey

                val mDefaultDrawable = mDrawableBuilder.build()

                // The icon is text taken from a string resource. The title is looked up by the
                // row's key.
                singleTextHolder.binding.icon.setText(
                    AppUtils.getStringResource(
                        messageTableItem.iconRes
                    )
                )
                singleTextHolder.binding.icon.setBackground(mDefaultDrawable)
                singleTextHolder.binding.title.setText(
                    AppUtils.getMessageByControlId(
                        messageTableItem.key
                    )
                )
                // Clicks pass the data source and the row model to the listener along with code 9.
                singleTextHolder.binding.root.setOnClickListener(
                    TaggedClickListener(
                        9, dataSource,
                        messageTableItem
                    )
                )


            }
            CITY_ZIP_AUTOCOMPLETE_VIEW -> {
                // The label holder was given this adapter in onCreateViewHolder, so
                // holder.adapter.dataSource below is this adapter's CityZipAutoCompleteView.
                val labelViewHolder = holder as LabelViewHolder
                val item = items[position] as AutoCompleteTableItemData
                val textView = labelViewHolder.label
                // An id of 0 shows the zip code. Otherwise mode "1" shows the name only for the
                // GarvaVioFragment tag and the state code for any other tag. Any other mode shows
                // the name.
                if (item.id == 0) {
                    // The label view is nullable. If it is missing, the text is skipped but the
                    // click listener is still set.
                    textView?.text = item.zipCode
                } else {
                    if ((labelViewHolder
                            .adapter.dataSource as CityZipAutoCompleteView).mode == "1") {
                        if ((labelViewHolder.adapter.dataSource as CityZipAutoCompleteView).tagName == "GarvaVioFragment") {
                            textView?.text = item.name
                        } else {
                            textView?.text = item.stateCode
                        }
                    } else {
                        textView?.text = item.name
                    }
                }
                // The position is captured when the row is bound. If rows move without a rebind,
                // the listener still carries the old index.
                labelViewHolder.root.setOnClickListener(
                    ClickDispatcher(
                        this, position, (dataSource as CityZipAutoCompleteView),
                        12
                    )
                )
            }
            ACCOUNT_MODULE -> {
                val deviceHolder = holder as SmartHomeDeviceViewHolder
                // Each device row shows the same drawable resource; the image is set only when
                // that drawable loads.
                val accountModule = items[deviceHolder.adapterPosition] as DeviceType


                val iconDrawable = ContextCompat.getDrawable(deviceHolder.itemView.context, R.drawable.honeywell)
                if (iconDrawable != null) {
                    SCMImageView.setImage(deviceHolder.binding.imgDeviceAdded, iconDrawable)
                }

                deviceHolder.binding.deviceName.setText(accountModule.name)
                // Clicks carry the device model, the bind-time position and code 13.
                deviceHolder.binding.container.setOnClickListener(
                    ClickDispatcher(
                        this, accountModule,
                        position, 13
                    )
                )
            }
        }
    }

    /**
     * Builds the holder for one view type. Only the registry mode uses viewType; every other mode
     * inflates its fixed layout whatever the value.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (delegateKind) {
            VIEW_TYPE_REGISTRY -> {
                val viewRegistry = dataSource as ViewTypeRegistry
                // Throws if no delegate is registered under this view type, and throws again if
                // the delegate returns no holder.
                val delegate = viewRegistry.delegates[viewType]
                    ?: throw NullPointerException("No AdapterDelegate added for ViewType $viewType")
                viewHolder = delegate.createViewHolder(parent)
                    ?: throw NullPointerException(
                        "ViewHolder returned from AdapterDelegate $delegate for ViewType =$viewType is null!"
                    )
            }
            ITEM_BINDER_HOLDER -> {
                // Inflated without a parent, so the root's own layout_ attributes are not applied.
                // This branch sets no layout params afterwards.
                val root = LayoutInflater.from(parent.context)!!.inflate(
                    R.layout.option_row, null
                )
                viewHolder = OptionViewHolder(root)
            }
            FRAGMENT_HOLDER -> {
                viewHolder = ModuleIconHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.email_filter_item, parent, false)
                )
            }
            CITY_ZIP_AUTOCOMPLETE_VIEW -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.simple_list_item, parent, false)
                viewHolder = LabelViewHolder(
                    this,
                    view
                )
            }
            ACCOUNT_MODULE -> {
                val root = LayoutInflater.from(parent.context)!!.inflate(R.layout.smart_home_added_device, null)
                // The layout was inflated without a parent, so full width and wrap-content height
                // are set by hand here.
                root.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                viewHolder = SmartHomeDeviceViewHolder(root)
            }
            else -> {
                // Every constructor sets one of the five codes above, so this fallback repeats the
                // device-row layout only for completeness.
                val root = LayoutInflater.from(parent.context)!!.inflate(R.layout.smart_home_added_device, null)
                root.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                viewHolder = SmartHomeDeviceViewHolder(root)
            }
        }

        return viewHolder
    }

    companion object {
        /**
         * These codes are used only within this class, to pick branches; their values just need to
         * be distinct.
         */
        private const val VIEW_TYPE_REGISTRY = 0
        private const val ITEM_BINDER_HOLDER = 1
        private const val FRAGMENT_HOLDER = 2
        private const val CITY_ZIP_AUTOCOMPLETE_VIEW = 3
        private const val ACCOUNT_MODULE = 4
    }
}
