package app.ui2

import androidx.viewpager.widget.ViewPager

/**
 * A wrap-content pager takes the height of its current page, so a page change lays it out again.
 */
class WrapContentPageListener(
    private val pager: ViewPager,
    private val kind: Int
) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        pager.requestLayout()
    }
}
