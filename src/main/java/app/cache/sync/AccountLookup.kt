package app.cache.sync

import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import kotlinx.coroutines.CoroutineScope

/**
 * Looks up the stored service address of one account number; null when none is stored. Callers
 * run it with runBlocking on the background dispatcher. The second argument is not used.
 */
class AccountLookup(
    private val accountNumber: String,
    private val unused: Any?
) : suspend (CoroutineScope) -> ServiceAddress? {

    override suspend fun invoke(scope: CoroutineScope): ServiceAddress? =
        loadServiceAddresses().firstOrNull { it.accountNumber == accountNumber }
}
