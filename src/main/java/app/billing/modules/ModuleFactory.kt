/*
 * Shared function objects that each build a fresh module on every call, the module type chosen by
 * the index fixed at construction.
 */
package app.billing.modules

class ModuleFactory constructor(private val index: Int) :
    (() -> Any) {


  companion object {
    val cacheFactory = ModuleFactory(0)
    val listFactory = ModuleFactory(1)
    val settingsFactory = ModuleFactory(2)
    val notificationFactory = ModuleFactory(3)
  }

  override fun invoke(): Any {
    // Index 3, and any index not listed, falls through to UsingPowerModule.
    return when (index) {
      0 -> UtilityBillModule()

      1 -> YourRankModule()

      2 -> SavingTipsAdapterDelegateModule()
      else -> UsingPowerModule()
    }
  }
}
