package app.demandresponse

import app.demandresponse.Spacer as TipsProvider

/**
 * Shared factory that returns a new TipsProvider on every invoke.
 */
class ItemFactory : () -> TipsProvider {
    companion object {
        val factory = ItemFactory()
    }

    override fun invoke() = TipsProvider()
}
