/*
 * Creates a new LocationHelper on each call, through one shared instance.
 */
package app.core

class LocationFactory : () -> LocationHelper {

    companion object {
        val instance = LocationFactory()
    }

    override fun invoke(): LocationHelper = LocationHelper()
}
