/*
 * Maps an integer slot to a newly built module object; each SLOT constant is a factory whose
 * invoke builds a new instance on every call, as BillingHistoryAdapterDelegate uses SLOT_6 and
 * SLOT_10 through LazyProvider.
 */
package adapterdelegates

class ModuleFactory(private val type:Int) : () -> Any {
    override fun invoke(): Any {
        // The match compares against each constant's type, so SLOT_n yields the class on its own
        // line, while SLOT_18, or any number outside 0 to 17, falls through to DetailItemHolder.
        return when (type) {
            SLOT_0.type ->DetailRowModule()
            SLOT_1.type -> BillDetailsBinder()
            SLOT_2.type -> MessageResponse()
            SLOT_3.type -> QuoteResponse()
            SLOT_4.type -> UserResponse()
            SLOT_5.type -> VehicleResponse()
            SLOT_6.type -> BalanceResponse()
            SLOT_7.type -> FeedbackResponse()
            SLOT_8.type -> ChargeRowBinder()
            SLOT_9.type -> LocationResponse()
            SLOT_10.type ->  PaymentResponse()
            SLOT_11.type -> ScheduleResponse()
            SLOT_12.type-> ZoneResponse()
            SLOT_13.type -> EnergyReportResponse()
            SLOT_14.type->ItemHolderA()
            SLOT_15.type -> ItemHolderB()
            SLOT_16.type -> ReminderResponse()
            SLOT_17.type -> TariffResponse()
            else -> DetailItemHolder()
        }
    }

    /**
     * Nineteen shared factories, SLOT_0 through SLOT_18, each holding its own index as type.
     */
    companion object {
        val SLOT_0 = ModuleFactory(0)
        val SLOT_1 = ModuleFactory(1)
        val SLOT_2 = ModuleFactory(2)
        val SLOT_3 = ModuleFactory(3)
        val SLOT_4 = ModuleFactory(4)
        val SLOT_5 = ModuleFactory(5)
        val SLOT_6 = ModuleFactory(6)
        val SLOT_7 = ModuleFactory(7)
        val SLOT_8 = ModuleFactory(8)
        val SLOT_9 = ModuleFactory(9)
        val SLOT_10 =ModuleFactory(10)
        val SLOT_11 =ModuleFactory(11)
        val SLOT_12 =ModuleFactory(12)
        val SLOT_13 =ModuleFactory(13)
        val SLOT_14 =ModuleFactory(14)
        val SLOT_15 =ModuleFactory(15)
        val SLOT_16 =ModuleFactory(16)
        val SLOT_17 =ModuleFactory(17)
        val SLOT_18 =ModuleFactory(18)
    }
}
