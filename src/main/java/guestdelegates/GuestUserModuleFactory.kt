package guestdelegates

/**
 * Factory of the guest user row module.
 */
class GuestUserModuleFactory(private val kind: Int) : () -> Any {

    override fun invoke(): Any = GuestUserModule()

    companion object {
        @JvmField
        val GUEST_USER_MODULE = GuestUserModuleFactory(0)
    }
}
