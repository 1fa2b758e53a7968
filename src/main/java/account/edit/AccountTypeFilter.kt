package account.edit

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.cache.sync.LabelHelper
import app.drawable.ColorStateBuilder
import app.efficiency.report.LabelPair
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.getColor
import app.ui.util.hide
import app.ui.util.parseIntOrDefault
import app.ui.util.resolveThemeColor
import app.ui.util.show
import com.google.android.gms.internal.measurement.f3_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.pelnelio.intellismart.mgvcl.R
import bindings.CalendarBinding

/**
 * Builds one chip per account type. The first chip acts as "all": while it is selected, every
 * other chip is checked with it.
 */
class AccountTypeFilter(context: Context, val binding: CalendarBinding, bottomSheetView:RelativeLayout,
                                 private val accountTypeList:ArrayList<LabelPair>) {
    val chipListener: SpanClickHandler
    val sheetBehavior: BottomSheetBehavior<*>
    var listener: AccountSortCallback? = null

    /**
     * Only 1 and 2 are read. Any other value leaves both sort boxes unchecked.
     */
    var sortOption:Int=1

    init {
        chipListener = SpanClickHandler(this, 1)
        //sheet
        sheetBehavior = BottomSheetBehavior.from(bottomSheetView)

        showAccountTypeChips(context)
    }

    /**
     * Shows one chip per account type (the first selected) and the tip label, or hides both while a
     * session is valid.
     */
    private fun showAccountTypeChips(context: Context) {
        val chipGroup: ChipGroup = binding.cgAccountType
        // The account type chips and their tip label appear only when SessionManager reports no
        // valid session. Otherwise both are hidden.
        if (!SessionManager.isSessionValid()) {
            chipGroup.show()
            binding.tvFilterTipsBy.show()
            // Each colour state list is built once and shared by every chip in the group.
            val chipBackColor = ColorStateBuilder().apply {
                backgroundColor = resolveThemeColor(chipGroup.context, R.attr.scmCardBackgroundColor)
                checkedColor = Color.parseColor(UiHelper.getButtonColor())
                normalColor = Color.parseColor(UiHelper.getButtonColor())
            }.build()
            val chipTextColor = ColorStateBuilder().apply {
                backgroundColor = resolveThemeColor(chipGroup.context, R.attr.scmTextColorTertiary)
                checkedColor = getColor(R.color.white)
                normalColor = getColor(R.color.white)
            }.build()

            //adding account types to chip group dynamically
            chipGroup.removeAllViews()
            for (type in accountTypeList) {

                val chip = LayoutInflater.from(context).inflate(R.layout.ways_to_save_filter_chip, chipGroup, false) as Chip

                // The chip id comes from the pair's second value, so two types with the same value
                // end up with the same view id.
                val chipId = parseIntOrDefault(0, type.second)
                chip.id = chipId
                chip.text = type.first
                chip.chipBackgroundColor = chipBackColor
                chip.setTextColor(chipTextColor)

                chip.setOnClickListener(ChipSelectListener(this, binding, 0))
                // The first chip is re-selected on every pass, so after the loop it is selected
                // and checked even when the list has one entry.
                chipGroup.addView(chip)

                (chipGroup.getChildAt(0) as Chip).isSelected = true
                (chipGroup.getChildAt(0) as Chip).isChecked = true

            }
            // The first chip is selected at this point, so this call checks every other chip as
            // well.
            updateChipSelection()
        } else {
            chipGroup.hide()

            binding.tvFilterTipsBy.hide()
        }
    }

    /**
     * For account types given by name: the sheet view must be a RelativeLayout, and each name
     * becomes a chip numbered by its place in the list, counting from 1.
     */
    constructor(context: Context, binding: CalendarBinding, bottomSheetView: Any, accountTypes: ArrayList<String>) :
        this(context, binding, bottomSheetView as RelativeLayout, toLabelPairs(accountTypes))

    /**
     * Builds the chips again for the given account type names, the first ("all") one selected,
     * as the constructor does.
     */
    fun setItems(accountTypes: ArrayList<String>) {
        accountTypeList.clear()
        accountTypeList.addAll(toLabelPairs(accountTypes))
        showAccountTypeChips(binding.cgAccountType.context)
    }

    companion object {
        private fun toLabelPairs(names: List<*>): ArrayList<LabelPair> {
            val pairs = ArrayList<LabelPair>(names.size)
            // GetAllAddressType's parser hands its types on already paired with their ids.
            for ((index, name) in names.withIndex()) {
                pairs.add(name as? LabelPair ?: LabelPair().apply {
                    first = name as String
                    second = (index + 1).toString()
                })
            }
            return pairs
        }
    }

    /** The account types the chips were built from, one chip each. */
    val accountTypes: ArrayList<LabelPair>
        get() = accountTypeList

    /** The "All" chip was tapped: the other chips follow its state. */
    fun onAllChipClicked() = updateChipSelection()

    /** The sort sheet's behaviour; another name for [sheetBehavior]. */
    val behavior: BottomSheetBehavior<*>
        get() = sheetBehavior

    /** Collapses the sort sheet and drops its listeners. */
    fun hideBottomSheet() = clearClickListeners()

    fun clearClickListeners(){
        sheetBehavior.setState(4)
        binding.cbSortAtoZ.setOnClickListener(null)
        binding.cbSortZtoA.setOnClickListener(null)
        binding.btnApply.setOnClickListener(null)
    }

    /**
     * Mirrors the first chip's selected state onto chips 1 to size-1. It counts from
     * accountTypeList, so the group must hold exactly one chip per list entry.
     */
    private fun updateChipSelection() {
        val chipGroup: ChipGroup = binding.cgAccountType
        val child=chipGroup.getChildAt(0)
        val chipCount: Int = accountTypeList.size
        // An empty list gives a null child, and both loops run zero times.
        if (child != null && child.isSelected) {// if all selected
            for (i in 1 until chipCount) {
                (chipGroup.getChildAt(i) as Chip).isChecked=true
                (chipGroup.getChildAt(i) as Chip).isSelected=true
            }
        }else{
            for (i in 1 until chipCount) {
                (chipGroup.getChildAt(i) as Chip).isChecked=false
                (chipGroup.getChildAt(i) as Chip).isSelected=false
            }
        }
    }

    fun bindSortOptions() {
        f3_2.f(binding.cbSortAtoZ, binding.cbSortAtoZ.toString(), LabelHelper.getResourceLabel(R.string.ML_A_To_Z))
        f3_2.f(binding.cbSortZtoA, binding.cbSortZtoA.toString(), LabelHelper.getResourceLabel(R.string.ML_Z_To_A))
        // sort option 1 is A to Z, 2 is Z to A
        binding.cbSortAtoZ.isChecked=sortOption== 1
        binding.cbSortZtoA.isChecked=sortOption== 2
    }
}
