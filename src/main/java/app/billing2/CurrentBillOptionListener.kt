package app.billing2

/**
 * An option of the current bill screen; a click on it navigates from [fragment].
 */
interface CurrentBillOptionListener {
    val fragment: CurrentBillFragment
}
