package homedelegate

import app.billing.dashboard.ActionDelegate

/**
 * Makes the module of a home dashboard row: 0 did-you-know banner, 1 smart home, 2 usage.
 */
class BillingDashboardModuleFactory(val type: Int) : Function0<Any> {

    override fun invoke(): Any {
        when (type) {
            0 -> return DidYouKnowModule()
            1 -> return ActionDelegate()
            else -> return HomeUsageModule()
        }
    }

    companion object {
        val DID_YOU_KNOW = BillingDashboardModuleFactory(0)
        val SMART_HOME = BillingDashboardModuleFactory(1)
        val HOME_USAGE = BillingDashboardModuleFactory(2)
    }
}
