/*
 * Creates a new RequestFactory each time it is invoked.
 */
package datasource

import kotlin.jvm.functions.Function0

object SharedFactory: Function0<RequestFactory> {
    override fun invoke(): RequestFactory {
        return RequestFactory()
    }
}
