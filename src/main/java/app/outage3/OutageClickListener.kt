/*
 * Handles clicks in the outage detail screen. Type 0 moves the detail pager one page forward or
 * back and refreshes the page counter. Any other type logs a close event and goes back through the
 * host activity. The work runs as private extension functions on the fragment, so they use its
 * binding, tracking call and host activity directly.
 */
package app.outage3

import android.view.View
import com.pelnelio.intellismart.mgvcl.R

class OutageClickListener(
    val fragment: OutageDetailFragment,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> fragment.updatePage(view)
            else -> fragment.closeOutageDetail(view)
        }
    }

    private fun OutageDetailFragment.closeOutageDetail(view: View) {
        // The close event is tracked before leaving, so it is recorded even though the fragment is
        // going away.
        trackUserBehaviour(
            screenName = "Outages",
            appVersion = "Outages",
            actionType = "Click_OutagePinsOutageMap_ShowingOutageDetails_Close",
            customAttribute2 = "OUT_01_01_23"
        )
        // If the host activity is null, nothing happens beyond the tracking call.
        hostActivity?.onBackPressed()
    }

    private fun OutageDetailFragment.updatePage(view: View) {
        val binding = this.binding
        val pagerAdapter = binding.viewPager.adapter

        // Clicks from any view other than Next or Previous change no page and no button state, but
        // still refresh the counter.
        if (view.id == R.id.actionNext) {
            val nextItem = binding.viewPager.currentItem + 1

            // Next can only be at least 1 when the pager's current item is not negative, so this
            // test fails for a null adapter, which makes the !! below hold. With 3 pages and
            // current item 1, the pager moves to 2 and Next is disabled because 2 is the last
            // index.
            if ((pagerAdapter?.count ?: 0) > nextItem) {
                binding.viewPager.currentItem = nextItem
                binding.actionNext.isEnabled =
                    nextItem != (pagerAdapter!!.count - 1)
            }
            // Previous is enabled even when no move happened.
            binding.actionPrevious.isEnabled = true

        } else if (view.id == R.id.actionPrevious) {
            val previousItem = binding.viewPager.currentItem - 1

            if (
                (pagerAdapter?.count ?: 0) > previousItem &&
                previousItem >= 0
            ) {
                binding.viewPager.currentItem = previousItem
                // Previous is disabled once page 0 is reached, and Next is always enabled again
                // after a backward click.
                binding.actionPrevious.isEnabled = previousItem != 0
            }
            binding.actionNext.isEnabled = true
        }

        if (pagerAdapter != null) {
            updatePageCounter()
        }
    }
}
