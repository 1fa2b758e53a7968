/*
 * Builds the message filter screen. onCreateView binds the layout by hand, and onViewCreated
 * derives the starting selections from the passed filter and then builds the category chips and
 * the period and topic lists. Selection state lives in public lists that FilterItemListener
 * changes in place; the listener then refreshes the adapters kept here. The done and cancel
 * buttons get ActionClickListener kinds 0 and 1. binding is set in onCreateView and cleared in
 * onDestroyView, so it holds a value only between those two calls.
 */
package app.message

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.chooser.ActionInterface
import app.chooser.OptionItem
import app.chooser.OptionItem2
import app.chooser.OptionItemAdapter
import app.core.base.LazyProvider
import app.decor.SpacingDecoration
import app.listeners2.CheckedChangeListener
import app.model3.MessageCategory
import app.model3.NotificationList
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import android.support.v4.media.MapTypeSheetBinding
import app.layout.ButtonBarBinding
import cards.CardTypeDetector
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.pelnelio.intellismart.mgvcl.R
import androidx.viewbinding.ViewBindings

/**
 * Filter screen with category chips, a period list and a topic list. Selections are seeded from
 * the NotificationList passed under "com.pelnelio.scm.FILTER".
 */
class MessageFilterFragment : BaseFragment() {
    /**
     * These adapters are kept so FilterItemListener can call notifyDataSetChanged after it changes
     * a selection.
     */
    var topicAdapter: OptionItemAdapter? = null
    var periodAdapter: OptionItemAdapter? = null

    var binding: MapTypeSheetBinding? = null
    var chipGroup: ChipGroup? = null
    val filterView: ChipGroup? get() = chipGroup

    /**
     * Refilled from CardTypeDetector in onViewCreated; each category's selected flag sets its
     * chip's starting checked state and decides whether its topic starts out selected.
     */
    val categories = ArrayList<MessageCategory>()

    /**
     * Topic options match categories one for one, with the category id as the option id;
     * FilterItemListener treats the entry at index 0 as the all-topics entry.
     */
    val topicItems = ArrayList<OptionItem>()
    val selectedTopics = ArrayList<OptionItem>()

    private val periodItems = ArrayList<OptionItem>()
    /**
     * Holds at most one period after a pick, because the period listener clears the list before
     * adding.
     */
    val selectedPeriods = ArrayList<OptionItem>()

    /**
     * Category ids to preselect, filled in onViewCreated and only searched with contains, so a
     * repeated id has no extra effect.
     */
    private val initialCategoryIds = ArrayList<Int>()


    companion object {
        // Set by the inbox just before it opens this screen.
        var lastFragment: AccountModule? = null
    }

    override fun getToolbarConfig(): ToolbarConfig =
         createToolbarWithBack(this,
            LabelHelper.getResourceLabel(R.string.ML_SELECT_CATEGORY),
            UiHelper.getString2(R.string.scm_arrow_left),
            LabelHelper.getResourceLabel(R.string.ML_Common_PopUP_Close)
        )

    override fun observeViewModel() {

    }

    override fun initViewModel() {

    }

    /**
     * Each required child is looked up in nesting order. Only when all six views are found is the
     * binding stored and its root returned; otherwise the exception names the first view that is
     * missing.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        var view = inflater.inflate(R.layout.fragment_message_filter, container, false)
        // Id of the view being looked up, reported when it is missing
        var missingId = R.id.cgCategory
        val categoryGroup = ViewBindings.findChildViewById<View>(view, R.id.cgCategory) as ChipGroup?
        if (categoryGroup != null) {
            // The cast requires the inflated root to be a CoordinatorLayout; the root fills two
            // slots of the binding.
            val root = view as CoordinatorLayout
            missingId = R.id.llButtonLayout
            val buttonLayout = ViewBindings.findChildViewById<View>(view, R.id.llButtonLayout)
            if (buttonLayout != null) {
                val buttonBar = ButtonBarBinding.bind(buttonLayout)
                missingId = R.id.llCategoryContainer
                val categoryContainer =
                    ViewBindings.findChildViewById<View>(view, R.id.llCategoryContainer) as LinearLayout?
                if (categoryContainer != null) {
                    missingId = R.id.llPeriodContainer
                    val periodContainer =
                        ViewBindings.findChildViewById<View>(view, R.id.llPeriodContainer) as LinearLayout?
                    if (periodContainer != null) {
                        missingId = R.id.rcvFilterPeriod
                        val periodList =
                            ViewBindings.findChildViewById<View>(view, R.id.rcvFilterPeriod) as RecyclerView?
                        if (periodList != null) {
                            missingId = R.id.rcvFilterTopic
                            val topicList =
                                ViewBindings.findChildViewById<View>(view, R.id.rcvFilterTopic) as RecyclerView?
                            if (topicList != null) {
                                val newBinding = MapTypeSheetBinding(
                                    root, categoryGroup, root, buttonBar, categoryContainer,
                                    periodContainer, periodList, topicList, 12
                                )
                                binding = newBinding
                                return newBinding.b()
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed views be released; any later use through
        // binding!! throws until onCreateView runs again.
        binding = null
    }

    val categoryCheckListener =
        LazyProvider {
            CheckedChangeListener(
                this,
                1
            )
        }
    /**
     * Topic picks use FilterItemListener kind 1 (multi-select) and period picks use kind 0
     * (single-select).
     */
    private val topicListener = LazyProvider {
        FilterItemListener(
            this,
            1
        )
    }
    private val periodListener = LazyProvider {
        FilterItemListener(
            this,
            0
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val filter = arguments?.getParcelable<NotificationList>("com.pelnelio.scm.FILTER")
        val existingIds = initialCategoryIds

        // A missing filter or an empty notification list preselects every known category. So does
        // a filter whose first notification has categoryId 7. Otherwise the categoryId of each
        // notification is preselected.
        if (filter?.notifications == null || filter.notifications!!.size <= 0) {
            val defaultCats = CardTypeDetector.getCategories()
            // associateBy keys the categories by id, so an id that appears twice is added only
            // once.
            existingIds.addAll(defaultCats.associateBy { it.categoryId }.keys)
        } else if (filter.notifications?.firstOrNull()?.categoryId == 7) {
            val defaultCats = CardTypeDetector.getCategories()
            existingIds.addAll(defaultCats.associateBy { it.categoryId }.keys)
        } else {
            for (note in filter.notifications!!) {
                existingIds.add(note.categoryId)
            }
        }

        val allCategories = categories
        allCategories.clear()
        allCategories.addAll(CardTypeDetector.getCategories())
        for (category in allCategories) {
            // The stored ids are Ints, so categoryId is converted before the lookup; for example,
            // with ids [2, 5] only those two categories start selected.
            category.selected = existingIds.contains(category.categoryId.toInt())
        }

        // Four fixed periods with ids "1" to "4" are rebuilt on each view creation;
        // selectedPeriods is not changed here.
        periodItems.clear()
        periodItems.add(OptionItem2("1", "This Week"))
        periodItems.add(OptionItem2("2", "This Month"))
        periodItems.add(OptionItem2("3", "This Year"))
        periodItems.add(OptionItem2("4", "All Time"))

        topicItems.clear()
        selectedTopics.clear()
        // The same option instance goes into both topicItems and selectedTopics, so the listener's
        // contains and remove calls find it.
        for (category in allCategories) {
            val option = OptionItem2(
                category.categoryId.toString(),
                category.label,
                ""
            )
            topicItems.add(option)
            if (category.selected) {
                selectedTopics.add(option)
            }
        }

        chipGroup = view.findViewById(R.id.cgCategory)
        // Several categories can be checked at the same time.
        chipGroup?.isSingleSelection = false
        chipGroup?.let { group ->
            group.removeAllViews()

            allCategories.let { categories ->
                val inflater = LayoutInflater.from(chipGroup!!.context)
                for (category in categories) {

                    // Each chip is inflated without being attached, styled, and then added to the
                    // group explicitly.
                    val chip = inflater.inflate(R.layout.choice_chip, chipGroup, false) as Chip
                    chip.run {
                        // The background and stroke state lists are built from the theme color
                        // plus the UI background and stepper colors, and the ripple uses the theme
                        // color at 0.2 alpha.
                        chipBackgroundColor =
                            AppUtils2.createColorStateList(
                                Color.parseColor(UiHelper.getThemeColor()),
                                AppUtils2.getUiBackgroundColor(requireContext())
                            )
                        chipStrokeColor =
                            AppUtils2.createColorStateList(
                                Color.parseColor(UiHelper.getThemeColor()),
                                AppUtils2.getStepperBackgroundColor(requireContext())
                            )
                        text = category.label
                        rippleColor = ColorStateList.valueOf(
                            UiHelper.withAlpha(
                                Color.parseColor(UiHelper.getThemeColor()), 0.2f
                            )
                        )
                        // Each chip carries its MessageCategory as its tag, so a listener that
                        // receives the chip can reach the category.
                        tag = category
                        // The checked state is set before the listener is attached, so the
                        // starting state does not trigger it.
                        isChecked = category.selected
                        setOnCheckedChangeListener(categoryCheckListener.get() as CompoundButton.OnCheckedChangeListener)
                        chipGroup?.addView(this)
                    }
                }
            }
        }

        binding!!.run {

            (h as RecyclerView).run {
                layoutManager = LinearLayoutManager(
                    this@MessageFilterFragment.context, RecyclerView.VERTICAL, false
                )
                addItemDecoration(
                    SpacingDecoration(
                        UiHelper.getDimensionPixels(R.dimen.margin_16dp), LinearLayout.VERTICAL
                    )
                )
                // The period adapter shows periodItems against selectedPeriods and is kept in
                // periodAdapter for refreshes.
                adapter =
                    OptionItemAdapter(
                        periodItems,
                        selectedPeriods,
                        periodListener.get() as ActionInterface,
                        true
                    ).also {
                        periodAdapter = it
                    }

            }

            (i as RecyclerView).run {
                layoutManager = LinearLayoutManager(
                    this@MessageFilterFragment.context, RecyclerView.VERTICAL, false
                )
                addItemDecoration(
                    SpacingDecoration(
                        UiHelper.getDimensionPixels(R.dimen.margin_16dp), LinearLayout.VERTICAL
                    )
                )
                // The topic adapter shares topicItems and selectedTopics with FilterItemListener,
                // which changes them and then refreshes through topicAdapter.
                adapter = OptionItemAdapter(
                    topicItems,
                    selectedTopics,
                    topicListener.get() as ActionInterface,
                    true
                ).also {
                    topicAdapter = it
                }
            }

            (e as ButtonBarBinding).run {
                doneButton.text = LabelHelper.getResourceLabel(R.string.ML_Common_Done)
                cancelButton.text = LabelHelper.getResourceLabel(R.string.ML_OTP_Btn_Cancel)
                // Done and cancel both go to ActionClickListener on this fragment, with kind 0 for
                // done and kind 1 for cancel.
                doneButton.setOnClickListener(ActionClickListener(this@MessageFilterFragment, 0))
                cancelButton.setOnClickListener(ActionClickListener(this@MessageFilterFragment, 1))
            }


        }

    }

}
