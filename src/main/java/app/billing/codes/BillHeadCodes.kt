package app.billing.codes

/**
 * HeadId values of the bill's detail rows: 24 carries the balance, 20 the billing id.
 */
object BillHeadCodes {
    fun balanceHeadCode(): String = "24"

    fun secondaryHeadCode(): String = "20"
}
