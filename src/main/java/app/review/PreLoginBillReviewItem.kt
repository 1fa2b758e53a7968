/*
 * Holds one review row: view type, optional icon, title and subtitle.
 */
package app.review

data class PreLoginBillReviewItem(
    val viewType: Int,
    val icon: String?,
    val title: String,
    val subTitle: String,
)
