/*
 * Returns a new NetworkStateReceiver on every invoke; instance is one shared factory.
 */
package app.module.view

class ModuleFactory : Function0<NetworkStateReceiver> {

    override fun invoke(): NetworkStateReceiver {
        return NetworkStateReceiver()
    }

    companion object {
        val instance = ModuleFactory()
    }
}
