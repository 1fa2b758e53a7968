/*
 * Sets up Firebase Remote Config once, at construction. It applies fetch settings, loads default
 * values from a bundled XML resource, and starts a fetch whose completion is handled by a
 * ProxyTask. Later lookups go through getBoolean, which reads the config's current value for a
 * key.
 */
package app.remoteconfig

import android.util.Log
import app.listeners2.AttachmentCallback
import app.tasks.ProxyTask
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.pelnelio.intellismart.mgvcl.R
import org.xmlpull.v1.XmlPullParserException
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.IOException

class RemoteConfigManager(val gson: Gson) {
    var listener: AttachmentCallback? = null
    val config: FirebaseRemoteConfig
    val cacheExpiration: Long
    val listeners: ArrayList<Any>
    var registration: ConfigUpdateListenerRegistration? = null

    init {
        config = FirebaseRemoteConfig.getInstance()
        cacheExpiration = 900L
        listeners = ArrayList()
        // Fetches time out after 60 seconds, and results younger than 900 seconds are reused
        // rather than fetched again.
        val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder().setFetchTimeoutInSeconds(60L).setMinimumFetchIntervalInSeconds(900L).build()
        config.setConfigSettingsAsync(remoteConfigSettings)

        // Default values are read from the bundled remote_config_defaults XML as key/value entries.
        val context = FirebaseApp.getInstance().applicationContext
        val defaultConfigMap = HashMap<String, Any>()
        try {
            val resources = context.resources
            if (resources == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.")
            } else {
                val parser = resources.getXml(R.xml.remote_config_defaults)
                var eventType = parser.eventType
                var tagName: String? = null
                var currentKey: String? = null
                var currentValue: String? = null
                // Event types are the XmlPullParser constants: 1 is end of document, 2 a start
                // tag, 3 an end tag and 4 text. tagName holds the innermost open tag, so text is
                // taken only between a start tag and its end tag.
                while (eventType != 1) {
                    if (eventType == 2) {
                        tagName = parser.name
                    } else if (eventType == 3) {
                        if (parser.name == "entry") {
                            // An entry missing its key or value is skipped with a warning. A
                            // repeated key overwrites the earlier value, and every value is stored
                            // as a string.
                            if (currentKey != null && currentValue != null) {
                                defaultConfigMap[currentKey] = currentValue
                            } else {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.")
                            }
                            currentKey = null
                            currentValue = null
                        }
                        tagName = null
                    } else if (eventType == 4 && tagName != null) {
                        when (tagName) {
                            "key" -> currentKey = parser.text
                            "value" -> currentValue = parser.text
                            else -> Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.")
                        }
                    }
                    eventType = parser.next()
                }
            }
        } catch (e: XmlPullParserException) {
            // A parse error stops reading, but the entries gathered so far are still set as
            // defaults below.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }
        config.setDefaultsAsync(defaultConfigMap)
        config.fetch(cacheExpiration).addOnCompleteListener(ProxyTask(this, 25))
    }

    fun getBoolean(key: String?): Boolean {
        // A null key is looked up as the empty string.
        return config.getBoolean(key.orEmpty())
    }
}
