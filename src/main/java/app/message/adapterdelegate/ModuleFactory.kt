/*
 * Factory object whose invoke returns a new ButtonClickListener on each call.
 */
package app.message.adapterdelegate

object ModuleFactory : () -> ButtonClickListener {
    override fun invoke(): ButtonClickListener {
        return ButtonClickListener()
    }
}
