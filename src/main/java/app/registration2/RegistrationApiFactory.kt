/*
 * Builds a new RegistrationApi whenever invoked, for SinglePageRegistrationApi's LazyProvider.
 */
package app.registration2

object RegistrationApiFactory : () -> Any{

    override fun invoke(): Any = RegistrationApi()
}
