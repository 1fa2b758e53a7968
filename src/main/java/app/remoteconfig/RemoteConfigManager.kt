package app.remoteconfig

import app.db.tasks.w_2
import android.util.Log
import app.listeners2.AttachmentCallback
import app.tasks.ProxyTask
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.gson.Gson
import com.pelnelio.intellismart.mgvcl.R
import k8.b_2
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException
import s9.i_2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as c_2
import v9.f_2
import w9.e_2
import w9.h_2
import java.io.IOException

class RemoteConfigManager(val gson: Gson) {
    var listener: AttachmentCallback? = null
    val config: c_2
    val cacheExpiration: Long
    val listeners: ArrayList<Any>
    var registration: ConfigUpdateListenerRegistration? = null

    init {
        val firebaseRemoteConfig = (k8.g_2.c().b(f_2::class.java) as f_2)
        config = firebaseRemoteConfig.c()
        // The same 900 goes into the settings below and is passed at the end of init.
        cacheExpiration = 900L
        listeners = ArrayList()
        val builder = w_2(0)
        builder.a = 60L
        val hashIds = h_2.i
        builder.b = 900L
        val remoteConfigSettings = w_2(0)
        remoteConfigSettings.a = 60L
        remoteConfigSettings.b = 900L
        b_2.c(config.c, i_2(1, config, remoteConfigSettings))

        // Default values are read from the bundled remote_config_defaults XML as key/value entries.
        val context = config.a
        val defaultConfigMap = HashMap<String, String>()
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
                // Event types follow XmlPullParser: 1 is END_DOCUMENT, 2 START_TAG, 3 END_TAG and
                // 4 TEXT.
                while (eventType != 1) {
                    // The open tag's name tells the TEXT branch whether the text is a key or a
                    // value.
                    if (eventType == 2) {
                        tagName = parser.name
                    } else if (eventType == 3) {
                        // A closing entry stores the pair only when both parts were seen, then
                        // clears them so they cannot carry into the next entry. A repeated key
                        // overwrites the earlier one.
                        if (parser.name == "entry") {
                            if (currentKey != null && currentValue != null) {
                                defaultConfigMap[currentKey] = currentValue
                            } else {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.")
                            }
                            currentKey = null
                            currentValue = null
                        }
                        // Cleared on every end tag so whitespace between tags is not taken as key
                        // or value text.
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
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }
        // return@run leaves only this block on a JSON error, so the call at the end of init still
        // runs.
        run {
            val fetched = try {
                val containerBuilder = e_2.b()
                containerBuilder.q = JSONObject(defaultConfigMap)
                containerBuilder.c()
            } catch (e: JSONException) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
                b_2.h(null)
                return@run
            }
            config.f.c(fetched).m(s8.i_2.INSTANCE, a9.a_2(7))
        }
        config.b(cacheExpiration).b(ProxyTask(this, 25))
    }

    fun getBoolean(key: String?): Boolean {
        val cache = config.h
        val key2 = cache.c
        val activeValue = w9.i_2.c(key2, key)
        // The active value is checked first: a match on e gives true, a match on f gives false,
        // and text matching neither falls through to the default.
        if (activeValue != null) {
            if (w9.i_2.e.matcher(activeValue).matches()) {
                cache.a(w9.i_2.b(key2), key)
                return true
            }
            if (w9.i_2.f.matcher(activeValue).matches()) {
                cache.a(w9.i_2.b(key2), key)
                return false
            }
        }
        // A match in the defaults returns without the cache.a call made for active values.
        val defaultValue = w9.i_2.c(cache.d, key)
        if (defaultValue != null) {
            if (w9.i_2.e.matcher(defaultValue).matches()) {
                return true
            }
            if (w9.i_2.f.matcher(defaultValue).matches()) {
                return false
            }
        }
        // With no usable value in either source the result is false.
        Log.w(
            "FirebaseRemoteConfig",
            String.format("No value of type '%s' exists for parameter key '%s'.", "Boolean", key)
        )
        return false
    }
}
