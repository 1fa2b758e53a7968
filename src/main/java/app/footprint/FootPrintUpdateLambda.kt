/*
 * Handles LiveData updates for FootPrintFragment: case index 0 takes a ListHolder page from the
 * plain fetch, and any other index takes a list of search results. Each path dismisses progress
 * and increments the fragment's pageNumber; on page 0 it clears the accumulated items and resets
 * the cursor. It then rebuilds footPrintResponse from the accumulated items and updates, in order,
 * the list child, refreshContent and switchViewMode. The fragment's paging fields are changed here
 * as well as by FootPrintFragment.resetPaging.
 */
package app.footprint

import app.collections.ListUtils
import app.location.ListHolder
import app.location.Location2
import app.ui.ViewClickListener
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.unboxInt
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R

/**
 * Used as an observer callback: caseIndex picks the branch, and fragment is the screen whose state
 * it changes.
 */
class FootPrintUpdateLambda(
    private val fragment: FootPrintFragment, private val caseIndex: Int
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {

        when (caseIndex) {
            0 -> {
                val listHolder = it as ListHolder

                AppUtils.dismissProgress()

                this.fragment.setHasResults(false)
                // pageNumber goes from -1 to 0 on the first reply after resetPaging, so the check
                // below replaces the list instead of appending to it.
                val pageNum = fragment.getPageNumber() + 1
                fragment.pageNumber = pageNum
                fragment.getFootPrintItems().apply {
                    if (fragment.getPageNumber() == 0) {
                        clear()
                        val location =
                            ListUtils.first<Location2?>(listHolder.locations)
                        // totalRecords of the first location becomes the cursor sent with the
                        // next-page request.
                        fragment.setPageCursor(location?.totalRecords.unboxInt().toLong())
                    }
                    addAll(listHolder.locations)
                    // Replaced by a new holder with a copy of all accumulated locations plus this
                    // reply's favorites.
                    val footPrintData = ListHolder()
                    footPrintData.locations.clear()
                    footPrintData.locations.addAll(this)
                    footPrintData.favorites = listHolder.favorites
                    fragment.footPrintResponse = footPrintData
                    // The raw page is passed here, but it only seeds the list child when that
                    // child is being created now.
                    FootPrintFragment.setupListFragment(fragment, listHolder)
                    fragment.refreshContent(fragment.footPrintResponse, true)
                }
                fragment.switchViewMode(fragment.viewMode)
                return
            }

            else -> {
                // A null reply and an empty reply are treated alike.
                val location2s = it as ArrayList<Location2?>?

                AppUtils.dismissProgress()
                val footPrintItems = fragment.getFootPrintItems()
                if (location2s != null && location2s.isNotEmpty()) {
                    this.fragment.setHasResults(true)
                    val obtainedSize = " My Test " + fragment.footPrintResponse.favorites.size
                    k_2.h(
                        "Size ",
                        obtainedSize)
                    val pageNum = fragment.getPageNumber() + 1
                    fragment.pageNumber = pageNum
                    if (fragment.getPageNumber() == 0) {
                        footPrintItems.clear()
                        val location2 = ListUtils.first<Location2?>(location2s)
                        fragment.setPageCursor(
                            location2?.totalRecords.unboxInt().toLong())
                    }
                    footPrintItems.addAll(location2s.filterNotNull())
                    val copiedFootPrintData = ListHolder()
                    // The reply is only a location list, so favorites are carried over from the
                    // current footPrintResponse.
                    copiedFootPrintData.favorites = fragment.footPrintResponse.favorites
                    copiedFootPrintData.locations.clear()
                    copiedFootPrintData.locations.addAll(footPrintItems)
                    fragment.footPrintResponse = copiedFootPrintData
                    FootPrintFragment.setupListFragment(fragment, copiedFootPrintData)
                    fragment.refreshContent(fragment.footPrintResponse, false)
                } else {
                    // On no results, the search text is cleared and the accumulated list is
                    // emptied whatever page this was. The children are then refreshed with the
                    // empty list and an alert is shown; pageNumber still advances.
                    fragment.setHasResults(false)
                    fragment.searchText = ""
                    val pageNum2 = fragment.getPageNumber() + 1
                    fragment.pageNumber = pageNum2
                    if (fragment.getPageNumber() == 0) {
                        footPrintItems.clear()
                        val location2 = ListUtils.firstOrNull<Location2?>(location2s.orEmpty())
                        fragment.setPageCursor(
                            location2?.totalRecords.unboxInt().toLong())
                    }
                    footPrintItems.clear()
                    val copiedFootPrintData2 =
                        ListHolder()
                    copiedFootPrintData2.favorites = fragment.footPrintResponse.favorites
                    copiedFootPrintData2.locations.clear()
                    copiedFootPrintData2.locations.addAll(footPrintItems)
                    fragment.footPrintResponse = copiedFootPrintData2
                    FootPrintFragment.setupListFragment(fragment, copiedFootPrintData2)
                    fragment.refreshContent(fragment.footPrintResponse, false)
                    fragment.switchViewMode(fragment.viewMode)
                    AlertDialogViews.Companion.DEFAULT_CONFIG.showAlertDialog(
                        fragment.getLocalizedString(R.string.ML_Footprint_ErrMsg_NoFootprint),
                        fragment.requireActivity(),
                        positiveClickListener = ViewClickListener(8)
                    )
                    return
                }
                // Re-shows the current mode so the visible child receives the updated items.
                fragment.switchViewMode(fragment.viewMode)
                return
            }
        }
    }
}
