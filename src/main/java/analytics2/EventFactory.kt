/*
 * Supplies a new DisposableBag each time it is invoked.
 */
package analytics2

import disposables.DisposableBag
import kotlin.jvm.functions.Function0

object EventFactory: Function0<DisposableBag> {
    override fun invoke(): DisposableBag {
        return DisposableBag()
    }
}
