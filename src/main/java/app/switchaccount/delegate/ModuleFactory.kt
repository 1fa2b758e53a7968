/*
 * Creates delegate modules by a fixed type code. The three companion functions fix codes 0, 1 and
 * 2, and invoke maps them to AddressDetailModule, DefaultAddressModule and
 * GreenButtonRetailModule; any other code also yields GreenButtonRetailModule.
 */
package app.switchaccount.delegate

class ModuleFactory<T : Any> private constructor(private val type: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        return when (type) {
            0 -> AddressDetailModule() as T
            1 -> DefaultAddressModule() as T
            else -> GreenButtonRetailModule() as T
        }
    }

    companion object {
        fun <T : Any> addressDetailFactory(): ModuleFactory<T> {
            return ModuleFactory(0)
        }

        fun <T : Any> defaultAddressFactory(): ModuleFactory<T> {
            return ModuleFactory(1)
        }

        fun <T : Any> greenButtonFactory(): ModuleFactory<T> {
            return ModuleFactory(2)
        }
    }
}
