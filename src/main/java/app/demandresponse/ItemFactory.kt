package app.demandresponse

import app.demandresponse.Spacer

/**
 * Shared factory that returns a new Spacer on every invoke.
 */
class ItemFactory : () -> Spacer {
    companion object {
        val factory = ItemFactory()
    }

    override fun invoke() = Spacer()
}
