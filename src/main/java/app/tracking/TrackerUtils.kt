/*
 * Stores the country of the first configured locale, read once at construction, along with two
 * trackers that are created lazily. An empty locale list gives "IN", while a locale with no region
 * gives an empty string. accountstracker is built from the context and analyticstracker from
 * ObjectFactory.
 */
package app.tracking

import android.content.Context
import android.os.LocaleList
import android.util.Log
import androidx.lifecycle.x0_2
import app.core.base.LazyProvider
import shared.SingletonHolder

class TrackerUtils(context: Context) {

    @JvmField
    var country: String = "IN"

    init {
        val locales: LocaleList = context.resources.configuration.locales
        val country: String = if (!locales.isEmpty) locales[0].country else "IN"
        Log.i("TrackerUtils", "Country: $country")
        this.country = country
    }

    @JvmField
    val accountstracker = LazyProvider(x0_2(context, 1))
    @JvmField
    val analyticstracker = LazyProvider(ObjectFactory.instance)

    companion object {
        @JvmField
        val instanceHolder = SingletonHolder(2, 0)
    }
}
