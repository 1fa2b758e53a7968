/*
 * Renders a "Learn More" card whose inner vertical list of option rows is bound by a second
 * instance of this same delegate class. delegateType picks one role in every method: type 0
 * matches LearnMoreModuleData, inflates the card and, on bind, builds four fixed option rows with
 * a nested MixedItemAdapter; type 1 matches ModuleDataWithOption, inflates a single row and binds
 * its label. The outer delegate's childHolder is passed to the nested one, so clicks on inner rows
 * reach the same listener.
 */
package app.garvavio.module

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView

import adapter.ItemViewDelegate
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import animation.AnimationHolder
import app.core.base.LazyProvider
import app.layout.WeatherOptionsBinding
import app.altaza.ChildHolder
import app.storage.ViewFinder
import app.ui.util.setForegroundHighlight

/**
 * isForViewType, createViewHolder and bindItem each branch on delegateType, and the casts in each
 * branch assume the holder and binding made by the same branch.
 */
internal class UsageAdapterDelegate internal constructor(
    private val childHolder: ChildHolder,
    private val delegateType: Int
) : ItemViewDelegate() {
    companion object {
        const val DELEGATE_TYPE_SIXTH: Int = 0
        const val DELEGATE_TYPE_SECONDARY: Int = 1
    }
    /**
     * Chosen once per delegate: type 1 gets a SectionBinding provider and any other value an
     * ItemBinding provider, which createViewHolder casts to match its own branch.
     */
    private val binding: LazyProvider<*> = when (delegateType) {
        DELEGATE_TYPE_SECONDARY -> LazyProvider { SectionBinding() }
        else -> LazyProvider { ItemBinding() }
    }

    /**
     * The item's class decides the match: for [LearnMoreModuleData, ModuleDataWithOption], a type
     * 0 delegate claims position 0 and a type 1 delegate claims position 1.
     */
    override fun isForViewType(position: Int, items: java.util.ArrayList<*>): Boolean {
        return when (delegateType) {
            DELEGATE_TYPE_SIXTH -> {
                items[position] is LearnMoreModuleData
            }
            else -> items[position] is ModuleDataWithOption
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return when (delegateType) {
            DELEGATE_TYPE_SIXTH -> {
                val inflater = LayoutInflater.from(parent.context)
                val itemView = inflater.inflate(
                    R.layout.you_may_also_cell_item,
                    parent,
                    false
                )
                SixthModuleHolder(
                    itemView,
                    binding.get() as ItemBinding
                )
            }
            else -> {
                val inflater = LayoutInflater.from(parent.context)
                val itemView = inflater.inflate(R.layout.simple_list_item, parent, false)
                SecondaryModuleViewHolder(
                    itemView, binding.get() as SectionBinding
                )
            }
        }
    }

    /**
     * Both branches forward to bindItem, which checks delegateType again; bindItem does not read
     * payloads, so every bind redoes the full setup.
     */
    override fun bindViewHolder(
        items: java.util.ArrayList<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<*>
    ) {
        when (delegateType) {
            DELEGATE_TYPE_SIXTH -> {
                this.bindItem(items, position, holder, payloads)
            }
            else -> {
                this.bindItem(items, position, holder, payloads)
            }
        }
    }
    fun bindItem(
        items: kotlin.collections.List<*>, position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: kotlin.collections.List<*>
    ) {
        if (delegateType == DELEGATE_TYPE_SIXTH) {
            val sixthModuleHolder = holder as SixthModuleHolder
            val model = items[position] as LearnMoreModuleData
            val itemView = sixthModuleHolder.itemView
            val module = sixthModuleHolder.module
            // Binds the cell's child views; the first missing one is reported by its id
            var missingId = R.id.rcvOptions
            val recyclerView = ViewFinder.findViewByIdName(itemView, R.id.rcvOptions) as RecyclerView?
            if (recyclerView != null) {
                missingId = R.id.rlTopContentLayout
                val topContentLayout =
                    ViewFinder.findViewByIdName(itemView, R.id.rlTopContentLayout) as RelativeLayout?
                if (topContentLayout != null) {
                    missingId = R.id.tvYouMayAlso
                    val title = ViewFinder.findViewByIdName(itemView, R.id.tvYouMayAlso) as SCMTextView?
                    if (title != null) {
                        // The cast requires the inflated cell's root to be a CardView; any other
                        // root throws ClassCastException before the list is set up.
                        module.binding = AnimationHolder(
                            itemView as CardView,
                            recyclerView,
                            topContentLayout,
                            title,
                            25
                        )
                        // A new layout manager, option list, registry and adapter are built on
                        // every bind, so a recycled card keeps no rows from its previous position.
                        module.binding.recyclerView.run {
                            layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)

                            module.binding.title.run {
                                text = "Learn More"
                            }

                            // The rows are fixed here and do not come from model; three share the
                            // optionId USAGE_SNAPSHOT, so a listener tells those apart only by
                            // data.
                            val buttonLabels =
                                arrayListOf(
                                    ModuleDataWithOption().apply {
                                        data = " Download your energy usage data"
                                        optionId="USAGE_ENERGY_USAGE_DATA"
                                    },
                                    ModuleDataWithOption().apply {
                                        data = "Take a home energy survey"
                                        optionId="USAGE_SNAPSHOT"
                                    },
                                    ModuleDataWithOption().apply {
                                        data = "Learn about energy saving programs"
                                        optionId="USAGE_SNAPSHOT"
                                    },
                                    ModuleDataWithOption().apply {
                                        data = "Learn about time of use rates"
                                        optionId="USAGE_SNAPSHOT"
                                    }
                                )
                            // The nested delegate is registered under view type 6 with type 1 and
                            // the same childHolder, so each inner row is bound by the else branch
                            // of bindItem.
                            val registry = ViewTypeRegistry().apply {
                                register(
                                    6,
                                    UsageAdapterDelegate(
                                        childHolder,
                                        DELEGATE_TYPE_SECONDARY
                                    )
                                )
                            }
                            adapter = MixedItemAdapter(buttonLabels, registry)
                        }
                        return
                    }
                }
            }
            // Reached only when a lookup returned null, because the success path returns from the
            // innermost block.
            throw NullPointerException(
                "Missing required view with ID: " + itemView.resources.getResourceName(missingId)
            )
        } else {
            val secondaryModuleViewHolder = holder as SecondaryModuleViewHolder
            val model = items[position] as ModuleDataWithOption
            val childListener = childHolder
            val itemView = secondaryModuleViewHolder.itemView
            // The cast requires the row layout's root to be a ConstraintLayout; it fills two of
            // WeatherOptionsBinding's arguments.
            val rootLayout = itemView as ConstraintLayout
            val label = ViewFinder.findViewByIdName(itemView, R.id.tvLabel) as SCMTextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + itemView.resources.getResourceName(R.id.tvLabel)
                )
            secondaryModuleViewHolder.module.binding = WeatherOptionsBinding(
                rootLayout,
                rootLayout,
                label,
                12
            )
            with(secondaryModuleViewHolder) {
                rootLayout.setForegroundHighlight()
                (module.binding.callbackExecutor as SCMTextView).text = model.data
                // The content description mirrors the shown text so accessibility services read
                // the same label.
                itemView.contentDescription = model.data
                // The listener captures this bind's model and each bind replaces it, so a recycled
                // row reports the item it currently shows.
                itemView.setOnClickListener {
                    childListener.onItemClicked(model)
                }
            }

        }
    }
}
