/*
 * Routes ViewPager2 page events to one behaviour picked by an integer kind fixed at construction,
 * with target holding the object that behaviour acts on. Kind 1 fans each event out to a list of
 * callbacks, and kind 0 calls setEnabled(false) on a ClickAction. Kinds 2 and 3 hide an onboarding
 * screen's bottom layout on its last page, kinds 4 to 6 redraw a fragment's row of page
 * indicators, and any other kind passes the position to updateIndicators. target is cast on every
 * event, so a target that does not match its kind fails with ClassCastException at the first event
 * that uses it.
 */
package ui.onboarding.pager

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager2.widget.ViewPager2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.postLoginonboarding.OnBoardingTutorial
import com.pelnelio.scm.module.preLoginonboarding.PreLoginOnboarding
import app.onboarding.PreLoginPageFiveFragment
import app.onboarding.PreLoginPageOneFragment
import app.onboarding.PreLoginPageThreeFragment
import app.onboarding.PreLoginPageTwoFragment
import app.ui.util.UiHelper
import app.ui.util.show
import app.ui.util.unboxInt
import java.util.ConcurrentModificationException

/**
 * Page change callback whose behaviour depends on [kind]: kind 1 forwards every event to a list
 * of callbacks, the other kinds act on the object held in [target].
 */
class PageChangeDispatcher : ViewPager2.OnPageChangeCallback {

    /**
     * The type this object must have depends on kind, and only the casts inside each callback
     * check it.
     */
    val target: Any
    /**
     * Selects the behaviour: 0 is a ClickAction, 1 a callback list, 2 to 6 specific onboarding
     * screens, and any other value PreLoginPageOneFragment.
     */
    val kind: Int

    /**
     * Pairs a target with its kind, and nothing here checks that the two match.
     */
    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Builds a kind 1 dispatcher over a new empty ArrayList with room for three callbacks; callers
     * reach that list only through target.
     */
    constructor() {
        this.kind = 1
        target = ArrayList<ViewPager2.OnPageChangeCallback>(3)
    }

    /**
     * Only kinds 0 and 1 react to scroll state changes, and every other kind ignores them.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (kind) {
            0 -> {
                (target as ClickAction).setEnabled(false)
                return
            }
            1 -> {
                // Changing the list while this loop iterates makes the ArrayList iterator throw;
                // the error is rethrown as IllegalStateException with the original as its cause.
                try {
                    // Callbacks run in list order, and each receives the same state value.
                    for (callback in (target as List<ViewPager2.OnPageChangeCallback>)) {
                        callback.onPageScrollStateChanged(state)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
                return
            }
            else -> return
        }
    }

    /**
     * Only kind 1 forwards scroll offsets; every other kind, kind 0 included, ignores them.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (kind) {
            1 -> {
                // The same rule applies here: editing the list during dispatch surfaces as
                // IllegalStateException.
                try {
                    for (callback in (target as List<ViewPager2.OnPageChangeCallback>)) {
                        callback.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
                return
            }
            else -> return
        }
    }

    /**
     * Each kind reacts here to the index of the newly selected page.
     */
    override fun onPageSelected(position: Int) {
        when (kind) {
            // Kind 0 disables the ClickAction on any selection, whichever page it is.
            0 -> {
                (target as ClickAction).setEnabled(false)
                return
            }
            1 -> {
                // Editing the callback list from inside onPageSelected fails in the same way as
                // the other dispatch loops.
                try {
                    for (callback in (target as List<ViewPager2.OnPageChangeCallback>)) {
                        callback.onPageSelected(position)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
                return
            }
            // Kind 2 targets OnBoardingTutorial and reads the page count from the adapter of its
            // viewPager.
            2 -> {
                val observer = target as OnBoardingTutorial
                // Compares against the last index, itemCount minus one: with 4 pages, position 3
                // hides the bottom layout and positions 0 to 2 show it. INVISIBLE keeps the
                // layout's space in the hierarchy.
                if (position == observer.binding.viewPager.adapter?.itemCount.unboxInt() - 1) {
                    observer.binding.bottomlayoutOnboarding.visibility = View.INVISIBLE
                } else {
                    observer.binding.bottomlayoutOnboarding.show()
                }
                // updatePage runs after the visibility change on every selection, the last page
                // included.
                observer.updatePage(position)
                return
            }
            // Kind 3 targets PreLoginOnboarding and reads its size from swipeviewpager.
            3 -> {
                val observer = target as PreLoginOnboarding
                // The page count comes from the pages pager here. Unlike kind 2, this kind calls
                // no updatePage.
                if (position == observer.binding.swipeviewpager.adapter?.itemCount.unboxInt() - 1) {
                    observer.binding.bottomlayoutOnboarding.visibility = View.INVISIBLE
                } else {
                    observer.binding.bottomlayoutOnboarding.show()
                }
                return
            }
            // Kinds 4 to 6 recolour the indicator row on each selection; kind 4 targets
            // PreLoginPageFiveFragment.
            4 -> {
                val observer = target as PreLoginPageFiveFragment
                // The page count is read but not used.
                observer.viewPager?.adapter?.itemCount
                // binding must be non-null here and on each pass of the loop, or the !! throws
                // NullPointerException. Each child of the indicator layout must be an ImageView,
                // or the cast below throws.
                val childCount: Int = observer.binding!!.layoutOnboardingIndicators.childCount
                var index = 0
                while (true) {
                    // The loop ends once every child has been visited. If position is not below
                    // childCount, no indicator is drawn active and all of them get the inactive
                    // drawable.
                    if (index >= childCount) return

                    val indicator = observer.binding!!.layoutOnboardingIndicators.getChildAt(index) as ImageView
                    // Only the child whose index equals the position is drawn active: with 4
                    // indicators and position 2, child 2 is active and children 0, 1 and 3 are
                    // inactive.
                    if (index == position) {
                        // requireContext throws IllegalStateException when the fragment is not
                        // attached, unlike the nullable context used for the other drawables.
                        val activeDrawable = ContextCompat.getDrawable(
                            observer.requireContext(),
                            R.drawable.onboarding_indicator_active
                        )
                        if (activeDrawable != null) {
                            // Color.parseColor throws IllegalArgumentException if the button
                            // colour string cannot be parsed.
                            DrawableCompat.setTint(activeDrawable, Color.parseColor(UiHelper.getButtonColor()))
                            indicator.setImageDrawable(activeDrawable)
                        } else {
                            // The fallback loads the same drawable again, untinted, through the
                            // nullable context; if that also yields null, the indicator is left
                            // without an image.
                            indicator.setImageDrawable(observer.context?.let { context ->
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.onboarding_indicator_active
                                )
                            })
                        }
                    } else {
                        // Inactive indicators use the untinted drawable, and a null context leaves
                        // them without an image.
                        indicator.setImageDrawable(observer.context?.let { context ->
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.onboarding_indicator_inactive
                            )
                        })
                    }

                    ++index
                }
            }
            // Kind 5 runs the kind 4 indicator pass on PreLoginPageThreeFragment without reading
            // the pager's item count.
            5 -> {
                val observer = target as PreLoginPageThreeFragment
                var index = 0
                val childCount: Int = observer.binding!!.layoutOnboardingIndicators.childCount
                while (true) {
                    if (index >= childCount) return

                    // The same ImageView cast and binding rules as kind 4 apply to each child
                    // here.
                    val indicator = observer.binding!!.layoutOnboardingIndicators.getChildAt(index) as ImageView
                    if (index == position) {
                        val activeDrawable = ContextCompat.getDrawable(
                            observer.requireContext(),
                            R.drawable.onboarding_indicator_active
                        )
                        if (activeDrawable != null) {
                            DrawableCompat.setTint(activeDrawable, Color.parseColor(UiHelper.getButtonColor()))
                            indicator.setImageDrawable(activeDrawable)
                        } else {
                            indicator.setImageDrawable(observer.context?.let { context ->
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.onboarding_indicator_active
                                )
                            })
                        }
                    } else {
                        indicator.setImageDrawable(observer.context?.let { context ->
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.onboarding_indicator_inactive
                            )
                        })
                    }
                    ++index
                }
            }
            // Kind 6 runs the same indicator pass as kind 4 on PreLoginPageTwoFragment.
            6 -> {
                val observer = target as PreLoginPageTwoFragment
                // The page count is read but not used.
                observer.viewPager?.adapter?.itemCount
                var index = 0
                val childCount: Int = observer.binding!!.layoutOnboardingIndicators.childCount
                while (true) {
                    if (index >= childCount) return

                    // An unattached fragment or a null binding fails here exactly as in kind 4.
                    val indicator = observer.binding!!.layoutOnboardingIndicators.getChildAt(index) as ImageView
                    if (index == position) {
                        val activeDrawable = ContextCompat.getDrawable(
                            observer.requireContext(),
                            R.drawable.onboarding_indicator_active
                        )
                        if (activeDrawable != null) {
                            DrawableCompat.setTint(activeDrawable, Color.parseColor(UiHelper.getButtonColor()))
                            indicator.setImageDrawable(activeDrawable)
                        } else {
                            indicator.setImageDrawable(observer.context?.let { context ->
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.onboarding_indicator_active
                                )
                            })
                        }
                    } else {
                        indicator.setImageDrawable(observer.context?.let { context ->
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.onboarding_indicator_inactive
                            )
                        })
                    }
                    ++index
                }
            }
            else -> {
                // Every kind not matched above, including negative values and values above 6, is
                // cast to PreLoginPageOneFragment, and the position is passed to its
                // updateIndicators.
                val observer = target as PreLoginPageOneFragment
                observer.updateIndicators(position)
                return
            }
        }
    }
}
