package cardbinding

import android.view.ViewGroup

/**
 * Root and ten views of one card, kept in the order they were found. [kind] names the layout:
 * 6 the e-bill enrolment card (ebill_item_detail), 7 the savings tip card.
 */
class CardBinding(
    @JvmField val root: ViewGroup,
    @JvmField val first: Any,
    @JvmField val second: Any,
    @JvmField val third: Any,
    @JvmField val fourth: Any,
    @JvmField val fifth: Any,
    @JvmField val sixth: Any,
    @JvmField val seventh: Any,
    @JvmField val eighth: Any,
    @JvmField val ninth: Any,
    @JvmField val tenth: Any,
    @JvmField val kind: Int
)
