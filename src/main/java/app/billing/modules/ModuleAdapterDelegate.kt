/*
 * Binds three kinds of RecyclerView rows: a rank card for TabModuleData, a quarterly usage card
 * for QuarterUsageModuleData, and a charging connector row for StationModuleData. Each delegate
 * instance handles one kind, fixed by the viewType given at construction, and every method
 * branches on that same value. The adapter asks isForViewType whether an item matches, then
 * createViewHolder to inflate the layout and pair it with the module from viewModule, then
 * bindViewHolder, which hands off to bindItem. bindItem finds each child view by ID through
 * requireChildView, so a layout missing a required view throws while binding instead of showing a
 * partly filled row.
 */
package app.billing.modules

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.core.base.LazyProvider
import app.service.ChargerModuleHolder
import app.service.ConnectionMonitor
import app.service.StationModuleData
import app.storage.ViewFinder
import app.ui.util.setForegroundHighlight
import adapter.ItemViewDelegate
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import efficiency.myhomereport.EfficiencyTab
import model.parcel.QuarterInfo

// Adapter delegate serving three item types, selected by viewType
class ModuleAdapterDelegate(val context: Context, val viewType: Int) : ItemViewDelegate() {

    // Configure the viewModules provider based on the current view type
    val viewModule = when (viewType) {
        // The module is built inside the lambda handed to LazyProvider, not on this line; viewType
        // 1 pairs with UsingPowerModule, which createViewHolder casts to for EfficiencyViewHolder.
        1 -> LazyProvider { UsingPowerModule() }
        // viewType 2 selects ConnectionMonitor, and every other value, 0 included, falls to
        // YourRankModule, which the viewType 0 branch of createViewHolder casts to.
        2 -> LazyProvider { ConnectionMonitor() }
        else -> LazyProvider { YourRankModule() }
    }

    /**
     * Returns true only when the item at position is an instance of the class this delegate's
     * viewType handles; a null element never matches, because an is check on null is false, and
     * position must lie inside itemList or the index access throws.
     */
    override fun isForViewType(position: Int, itemList: ArrayList<Any?>): Boolean {
        // Associate the element class type with the current view type
        return when (viewType) {
            // viewType 0 claims rank items.
            0 -> {
                itemList[position] is TabModuleData
            }
            // viewType 1 claims quarterly usage items.
            1 -> {
                itemList[position] is QuarterUsageModuleData
            }
            else -> {
                // Every viewType other than 0 and 1 claims station items.
                itemList[position] is StationModuleData
            }
        }
    }

    /**
     * All three branches make the same call, because bindItem checks viewType again itself to pick
     * the holder and item casts.
     */
    override fun bindViewHolder(
        itemList: ArrayList<Any?>,
        position: Int,
        itemViewHolder: RecyclerView.ViewHolder,
        payloads: MutableList<*>
    ) {
        // Call the associated bindItem depending on the viewType currently

        when (viewType) {
            0 -> {
                bindItem(
                    itemList,
                    position,
                    itemViewHolder,
                    payloads
                )
            }
            1 -> {
                bindItem(
                    itemList,
                    position,
                    itemViewHolder,
                    payloads
                )
            }
            else -> {
                bindItem(
                    itemList,
                    position,
                    itemViewHolder,
                    payloads
                )
            }
        }
    }

    /**
     * Each branch inflates its layout with attachToRoot false, since RecyclerView attaches the row
     * itself, and passes viewModule.get() cast to the module type its holder takes.
     */
    override fun createViewHolder(parentViewGroup: ViewGroup): RecyclerView.ViewHolder {
        return when (viewType) {
            // viewType 0 wraps the rank layout in a TabModuleHolder.
            0 -> {
                TabModuleHolder(
                    LayoutInflater.from(parentViewGroup.context)
                        .inflate(
                            R.layout.your_rank_adapter_item_cell,
                            parentViewGroup,
                            false
                        ), viewModule.get() as YourRankModule
                )
            }
            // viewType 1 wraps the usage layout in an EfficiencyViewHolder.
            1 -> {
                EfficiencyViewHolder(
                    LayoutInflater.from(parentViewGroup.context)
                        .inflate(
                            R.layout.using_my_power_adapter_item_cell,
                            parentViewGroup,
                            false
                        ), viewModule.get() as UsingPowerModule
                )
            }
            else -> {
                // Any viewType other than 0 and 1 wraps the connector layout in a
                // ChargerModuleHolder.
                return ChargerModuleHolder(
                    LayoutInflater.from(parentViewGroup.context)
                        .inflate(
                            R.layout.charging_station_item_connector_cell,
                            parentViewGroup,
                            false
                        ), viewModule.get() as ConnectionMonitor
                )
            }
        }
    }

    // Looks up a required child view and fails with the missing view's resource name
    private inline fun <reified T : View> requireChildView(root: View, id: Int): T =
        ViewFinder.findChildView(root, id) as T?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    /**
     * Binds the item at [position] to [itemViewHolder] according to the current view type.
     */
    private fun bindItem(
        itemList: ArrayList<Any?>,
        position: Int,
        itemViewHolder: RecyclerView.ViewHolder,
        payloads: MutableList<*>
    ) {
        // Only the POWER tab counts as the efficiency case; any other selectedTab value gets the
        // water wording, in both the rank card and the usage card.
        val EFFICIENCY = EfficiencyTab.POWER
        when (viewType) {
            0 -> {
                // These casts rely on the holder and item having been matched by the same viewType
                // in createViewHolder and isForViewType; any other pairing throws
                // ClassCastException.
                val moduleHolder = itemViewHolder as TabModuleHolder
                val itemData = itemList[position] as TabModuleData
                val itemView = moduleHolder.itemView

                // Bind the efficiency rank view and listener
                val efficientRankSeekBar =
                    requireChildView<SeekBar>(itemView, R.id.efficientRankSeekBar)
                val layMainContainerView =
                    requireChildView<LinearLayout>(itemView, R.id.layMainContainerView)
                val neighbourRankSeekBar =
                    requireChildView<SeekBar>(itemView, R.id.neighbourRankSeekbar)
                val ratingBar =
                    requireChildView<RatingBar>(itemView, R.id.ratingBar)
                val tvEfficientRank =
                    requireChildView<SCMTextView>(itemView, R.id.tvEfficientRank)
                val tvEfficientRankValue =
                    requireChildView<SCMTextView>(itemView, R.id.tvEfficientRankValue)
                val tvNeighbourRank =
                    requireChildView<SCMTextView>(itemView, R.id.tvNeighbourRank)
                val tvNeighbourRankValue =
                    requireChildView<SCMTextView>(itemView, R.id.tvNeighbourRankValue)
                val tvRankInformation =
                    requireChildView<SCMTextView>(itemView, R.id.tvRankInformation)
                val tvYourRank =
                    requireChildView<SCMTextView>(itemView, R.id.tvYourRank)
                val tvYourRankValue =
                    requireChildView<SCMTextView>(itemView, R.id.tvYourRankValue)
                val yourRankSeekbar =
                    requireChildView<SeekBar>(itemView, R.id.yourRankSeekbar)

                val cardView = itemView as CardView

                // The rank explanation text switches between the power and water wording by tab.
                if (itemData.selectedTab == EFFICIENCY) {
                    val resourceLabel = LabelHelper.getResourceLabel(
                        R.string.ML_Rank_Info_Power
                    )
                    tvRankInformation.text = resourceLabel
                } else {
                    val resourceLabel = LabelHelper.getResourceLabel(
                        R.string.ML_Rank_Info_Water
                    )
                    tvRankInformation.text = resourceLabel
                }
                // mutate() gives this SeekBar its own copy of the thumb drawable's state, so alpha
                // 0 hides only this thumb and not the thumbs of other views sharing that drawable;
                // the touch listener below returns true to consume every touch, so the bar cannot
                // be dragged and only displays a value.
                yourRankSeekbar.thumb?.mutate()?.alpha = 0
                // seekbar listener
                yourRankSeekbar.setOnTouchListener { _, _ -> true }
                // Progress and label are fixed together: progress 28 reads as 2.8, so the label is
                // the progress divided by ten, and changing one needs the other changed to match.
                yourRankSeekbar.progress = 28
                tvYourRankValue.text = 2.8.toString()

                efficientRankSeekBar.thumb?.mutate()?.alpha = 0
                // seekbar listener
                efficientRankSeekBar.setOnTouchListener { _, _ -> true }
                // Same tenfold pairing: progress 32 reads as 3.2.
                efficientRankSeekBar.progress = 32
                tvEfficientRankValue.text = 3.2.toString()

                neighbourRankSeekBar.thumb?.mutate()?.alpha = 0
                // seekbar listener
                neighbourRankSeekBar.setOnTouchListener { _, _ -> true }
                // Same tenfold pairing: progress 25 reads as 2.5.
                neighbourRankSeekBar.progress = 25
                tvNeighbourRankValue.text = 2.5.toString()

                // String.format gets only the label and no arguments, so the label itself serves
                // as the format pattern.
                tvYourRank.text = String.format(LabelHelper.getResourceLabel(
                    R.string.ML_Budget_My_Lbl_You))
                tvNeighbourRank.text = String.format(LabelHelper.getResourceLabel(
                    R.string.ML_AVERAGE_NEIGHBOUR))

                // The rating bar gets a description for accessibility services; its rating value
                // is not set in this method.
                ratingBar.contentDescription = LabelHelper.getResourceLabel(R.string.ML_Rating_Bar)
            }
            1 -> {
                // Same cast reliance as the rank branch: EfficiencyViewHolder and
                // QuarterUsageModuleData come from the viewType 1 branches of the other methods.
                val moduleHolder = itemViewHolder as EfficiencyViewHolder
                val itemData = itemList[position] as QuarterUsageModuleData
                val itemView = moduleHolder.itemView

                val alarmSeekBar =
                    requireChildView<SeekBar>(itemView, R.id.alarmSeekbar)
                val durationSeekBar =
                    requireChildView<SeekBar>(itemView, R.id.durationSeekbar)
                val icvBarInfo =
                    requireChildView<IconTextView>(itemView, R.id.icvBarInfo)
                val layMainContainerView =
                    requireChildView<LinearLayout>(itemView, R.id.layMainContainerView)
                val nextDurationSeekBar =
                    requireChildView<SeekBar>(itemView, R.id.nextDurationSeekbar)
                val onPeakSeekBar =
                    requireChildView<SeekBar>(itemView, R.id.onPeakSeekbar)
                val tvAlarmDuration =
                    requireChildView<SCMTextView>(itemView, R.id.tvAlarmDuration)
                val tvAlarmDurationPercentage =
                    requireChildView<SCMTextView>(itemView, R.id.tvAlarmDurationPercentage)
                val tvAlarmDurationTime =
                    requireChildView<SCMTextView>(itemView, R.id.tvAlarmDurationTime)
                val tvDuration =
                    requireChildView<SCMTextView>(itemView, R.id.tvDuration)
                val tvDurationPercentage =
                    requireChildView<SCMTextView>(itemView, R.id.tvDurationPercentage)
                val tvDurationTime =
                    requireChildView<SCMTextView>(itemView, R.id.tvDurationTime)
                val tvNextDurationPercentage =
                    requireChildView<SCMTextView>(itemView, R.id.tvNextDurationPercentage)
                val tvOnPeak = requireChildView<SCMTextView>(itemView, R.id.tvOnPeak)
                val tvOnPeakPercentage =
                    requireChildView<SCMTextView>(itemView, R.id.tvOnPeakPercentage)
                val tvOnPeakTime =
                    requireChildView<SCMTextView>(itemView, R.id.tvOnPeakTime)
                val tvUsingPower =
                    requireChildView<SCMTextView>(itemView, R.id.tvUsingPower)
                val tvUsingPowerInformation =
                    requireChildView<SCMTextView>(itemView, R.id.tvUsingPowerInformation)
                val tvnextDuration =
                    requireChildView<SCMTextView>(itemView, R.id.tvnextDuration)
                val tvnextDurationTime =
                    requireChildView<SCMTextView>(itemView, R.id.tvnextDurationTime)

                val cardView = itemView as CardView
                // A null quarterUsage becomes an empty list, whose size of 0 sends binding to the
                // clearing branch below.
                val quarterInfo =
                    itemData.quarterUsage ?: ArrayList<QuarterInfo>()

                // The card heading switches between the power and water wording by tab.
                if (itemData.selectedTab == EFFICIENCY) {
                    val resourceLabel = LabelHelper.getResourceLabel(
                        R.string.ML_Using_My_Power
                    )
                    tvUsingPower.text = resourceLabel
                } else {
                    val resourceLabel = LabelHelper.getResourceLabel(
                        R.string.ML_Using_My_Water
                    )
                    tvUsingPower.text = resourceLabel
                }

                // Same display-only setup as the rank card: the thumb is hidden on a mutated
                // drawable and every touch is consumed, for all four bars.
                alarmSeekBar.thumb?.mutate()?.alpha = 0
                alarmSeekBar.setOnTouchListener { _, _ -> true }

                onPeakSeekBar.thumb?.mutate()?.alpha = 0
                onPeakSeekBar.setOnTouchListener { _, _ -> true }

                durationSeekBar.thumb?.mutate()?.alpha = 0
                durationSeekBar.setOnTouchListener { _, _ -> true }

                nextDurationSeekBar.thumb?.mutate()?.alpha = 0
                nextDurationSeekBar.setOnTouchListener { _, _ -> true }

                // Set the progress if we received 4 entries, otherwise leave empty
                if (quarterInfo.size == 4) {
                    // Entries map by index: 0 alarm, 1 on-peak, 2 duration, 3 next duration. Any
                    // size other than 4 clears these bars and texts, so a recycled holder shows
                    // nothing from before.
                    alarmSeekBar.progress = quarterInfo[0].percentage.toInt()
                    onPeakSeekBar.progress = quarterInfo[1].percentage.toInt()
                    durationSeekBar.progress = quarterInfo[2].percentage.toInt()
                    nextDurationSeekBar.progress = quarterInfo[3].percentage.toInt()

                    // The alarm, duration and next-duration rows all take the same
                    // ML_DREvent_Lbl_Duration label followed by " : "; only the on-peak row has a
                    // label of its own.
                    tvAlarmDuration.text = String.format(LabelHelper.getResourceLabel(
                        R.string.ML_DREvent_Lbl_Duration) + " : " )
                    tvOnPeak.text = String.format(LabelHelper.getResourceLabel(
                        R.string.ML_ON_PEAK) + " : " )
                    tvDuration.text = String.format(LabelHelper.getResourceLabel(
                        R.string.ML_DREvent_Lbl_Duration) + " : " )
                    tvnextDuration.text = String.format(LabelHelper.getResourceLabel(
                        R.string.ML_DREvent_Lbl_Duration) + " : " )

                    // Each percent text uses the same toInt() value as its bar, so bar and text
                    // agree; a fractional percentage such as 37.9 gives progress 37 and the text
                    // "37%".
                    tvAlarmDurationPercentage.text = "${quarterInfo[0].percentage.toInt()}%"
                    tvOnPeakPercentage.text = "${quarterInfo[1].percentage.toInt()}%"
                    tvDurationPercentage.text = "${quarterInfo[2].percentage.toInt()}%"
                    tvNextDurationPercentage.text = "${quarterInfo[3].percentage.toInt()}%"

                    // Each entry's quarter string is shown unchanged beside its row, in the same
                    // index order as the bars.
                    tvAlarmDurationTime.text = quarterInfo[0].quarter
                    tvOnPeakTime.text = quarterInfo[1].quarter
                    tvDurationTime.text = quarterInfo[2].quarter
                    tvnextDurationTime.text = quarterInfo[3].quarter
                } else {
                    alarmSeekBar.progress = 0
                    onPeakSeekBar.progress = 0
                    durationSeekBar.progress = 0
                    nextDurationSeekBar.progress = 0

                    // Only the percentage and time texts are blanked here; the row labels
                    // tvAlarmDuration, tvOnPeak, tvDuration and tvnextDuration keep whatever text
                    // they last held.
                    tvAlarmDurationPercentage.text = ""
                    tvOnPeakPercentage.text = ""
                    tvDurationPercentage.text = ""
                    tvNextDurationPercentage.text = ""

                    tvAlarmDurationTime.text = ""
                    tvOnPeakTime.text = ""
                    tvDurationTime.text = ""
                    tvnextDurationTime.text = ""
                }
            }
            else -> {
                // Same cast reliance: ChargerModuleHolder and StationModuleData come from the
                // fallback branches of the other methods.
                val moduleHolder = itemViewHolder as ChargerModuleHolder
                val itemData = itemList[position] as StationModuleData
                val itemView = moduleHolder.itemView

                itemView.setForegroundHighlight()
                val tvAvailable =
                    requireChildView<SCMTextView>(itemView, R.id.tvAvailable)
                val tvAvailableCount =
                    requireChildView<SCMTextView>(itemView, R.id.tvAvailableCount)
                val tvConnectorType =
                    requireChildView<SCMTextView>(itemView, R.id.tvConnectorType)
                val tvPrice =
                    requireChildView<SCMTextView>(itemView, R.id.tvPrice)

                val rootLayout = itemView as RelativeLayout

                // Bind the connector data of the station
                val row = itemData.station

                // When station is null, all three texts get null, which a TextView shows as empty;
                // when station is present but details is null, only the price is blanked.
                tvConnectorType.text = row?.connectorType
                tvAvailableCount.text = row?.available
                tvPrice.text = row?.details?.price
            }
        }
    }
}
