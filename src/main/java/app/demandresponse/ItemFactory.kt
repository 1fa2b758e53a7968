package app.demandresponse

/**
 * Shared factory that returns a new TipsProvider on every invoke.
 */
class ItemFactory : () -> TipsProvider {
    companion object {
        val factory = ItemFactory()
    }

    override fun invoke() = TipsProvider()
}
