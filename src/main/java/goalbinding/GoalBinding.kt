package goalbinding

import androidx.cardview.widget.CardView

/**
 * Views of the savings goal card (efficiency_goal_item_cell), in the order they were found;
 * [kind] is 9.
 */
class GoalBinding(
    @JvmField val root: CardView,
    @JvmField val detailButton: Any,
    @JvmField val progressLayout: Any,
    @JvmField val savingsContainer: Any,
    @JvmField val goalContainer: Any,
    @JvmField val savedTillNowView: Any,
    @JvmField val tipsAddedView: Any,
    @JvmField val titleView: Any,
    @JvmField val totalGoalView: Any,
    @JvmField val kind: Int
)
