package billingdelegate

import adapterdelegates.ChargeRowBinder
import adapterdelegates.ItemHolderB
import adapterdelegates.ScheduleResponse

/**
 * Makes the module of a billing row: 0 e-bill detail, 1 payment location, 2 scheduled payment.
 */
class AdapterModuleFactory(val type: Int) : Function0<Any> {

    override fun invoke(): Any {
        when (type) {
            0 -> return ChargeRowBinder()
            1 -> return ScheduleResponse()
            else -> return ItemHolderB()
        }
    }

    companion object {
        val EBILL_DETAIL = AdapterModuleFactory(0)
        val PAYMENT_LOCATION = AdapterModuleFactory(1)
        val SCHEDULED_PAYMENT = AdapterModuleFactory(2)
    }
}
