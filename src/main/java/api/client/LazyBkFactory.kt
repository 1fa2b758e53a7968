package api.client

import disposables.DisposableBag

/**
 * Creates a new [DisposableBag] on each call.
 */
object LazyBkFactory : () -> DisposableBag {
    /**
     * @return a new [DisposableBag] instance.
     */
    override fun invoke(): DisposableBag {
        // Every invocation returns a distinct bag, so bags are never shared between callers.
        return DisposableBag()
    }
}
