package app.billhead

/**
 * Bill head ids: the ones whose values are amounts (filled once by BillingUtils.initCodeList) and
 * the ones whose value a bill map section keeps.
 */
object BillHeadIds {
    @JvmField
    var amountIds: ArrayList<String>? = null

    @JvmField
    val mapValueIds: ArrayList<String> = ArrayList()
}
