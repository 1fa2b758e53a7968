/*
 * A zero-argument function object that builds a module instance chosen by its index. The companion
 * holds one shared factory for each index from 0 through 13, and each invoke call constructs a new
 * object.
 */
package registration

class ModuleFactory(private val index: Int):() -> Any{
    companion object{
        val factoryZero = ModuleFactory(0)
        val factoryOne = ModuleFactory(1)
        val factoryTwo = ModuleFactory(2)
        val factoryThree = ModuleFactory(3)
        val factoryFour = ModuleFactory(4)
        val factoryFive = ModuleFactory(5)
        val factorySix = ModuleFactory(6)
        val factorySeven = ModuleFactory(7)
        val factoryEight = ModuleFactory(8)
        val factoryNine = ModuleFactory(9)
        val factoryTen = ModuleFactory(10)
        val factoryEleven = ModuleFactory(11)
        val factoryTwelve = ModuleFactory(12)
        val factoryThirteen = ModuleFactory(13)
    }

    override fun invoke(): Any {
        // Index 13, and any value outside 0 to 12, falls through to FormFragment; factoryThirteen
        // therefore yields the FormFragment that SecurityQuestionAdapterDelegate casts to.
        return when(index){
            0-> FieldsFragment()
            1-> PaymentFragment()
            2-> ListFragment()
            3-> BillingFragment()
            4-> FieldTypeResolver()
            5-> ReviewFragment()
            6-> WifiStateHandler()
            7-> PaymentPlanListFragment()
            8-> ResendOtpController()
            9-> CheckoutFragment()
            10-> ProductFragment()
            11-> ConnectivityHandler()
            12-> MobileStateHandler()
            else-> FormFragment()
        }
    }

}
