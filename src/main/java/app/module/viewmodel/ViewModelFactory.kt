/*
 * Returns a new GuestUserRequestFactory on every invoke; ModuleViewModel's LazyProvider takes the
 * shared instance.
 */
package app.module.viewmodel

class ViewModelFactory : Function0<GuestUserRequestFactory> {

    override fun invoke(): GuestUserRequestFactory {
        return GuestUserRequestFactory()
    }

    companion object {
        val instance = ViewModelFactory()
    }
}
