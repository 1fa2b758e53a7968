package homedelegate

import app.listener.ChartCompareViews

/**
 * Module of the did-you-know banner row; binding holds the row's views once bound.
 */
class DidYouKnowModule {
    lateinit var binding: ChartCompareViews
}
