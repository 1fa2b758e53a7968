package session

import app.cache.sync.loadLastUpdatedTime
import app.cache.sync.saveLastUpdatedTime
import app.model.StringPair
import java.security.cert.Certificate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.CertificatePinner

/**
 * Last-updated times of the master data sets, kept in LastApiUpdateTable under the master id, so a
 * set is fetched again only when the server's time for it has changed.
 */
object SessionKeyUtil {

    @JvmStatic
    fun save(lastUpdate: StringPair) {
        runBlocking(Dispatchers.IO) { saveLastUpdatedTime(lastUpdate) }
    }

    @JvmStatic
    fun saveModule(lastUpdate: StringPair) = save(lastUpdate)

    @JvmStatic
    fun saveStringPair(lastUpdate: StringPair) = save(lastUpdate)

    @JvmStatic
    fun getValue(masterId: String?): String = runBlocking(Dispatchers.IO) { loadLastUpdatedTime(masterId) }

    @JvmStatic
    fun keyFor(masterId: String?): String = getValue(masterId)

    @JvmStatic
    fun sha256Pin(certificate: Certificate): String = CertificatePinner.pin(certificate)
}
