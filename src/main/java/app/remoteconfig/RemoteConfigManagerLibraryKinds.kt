/*
 * Obtains a Remote Config instance at construction and answers boolean lookups on it. The
 * constructor takes the config from the component registry. It passes a settings object with the
 * config to b_2.c and an empty defaults container to config.f. getBoolean then reads the active
 * values first and the defaults second.
 */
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

/**
 * The copied Firebase Remote Config internals of RemoteConfigManager, as the app had them inlined:
 * instance lookup, settings, defaults container and the boolean lookup. RemoteConfigManager makes
 * the same calls through the library's public API.
 */
class RemoteConfigManagerLibraryKinds(val gson: Gson) {
    val config: c_2
    val cacheExpiration: Long = 900L

    init {
        val firebaseRemoteConfig = (k8.g_2.c().b(f_2::class.java) as f_2)
        config = firebaseRemoteConfig.c()
        val builder = w_2(0)
        builder.a = 60L
        val hashIds = h_2.i
        builder.b = 900L
        // This object, with fields a and b set to 60 and 900, is the one wrapped with the config
        // in the call below.
        val remoteConfigSettings = w_2(0)
        remoteConfigSettings.a = 60L
        remoteConfigSettings.b = 900L
        b_2.c(config.c, i_2(1, config, remoteConfigSettings))
        val context = config.a
        val defaultConfigMap = HashMap<String, String>()
        run {
            val fetched = try {
                val containerBuilder = e_2.b()
                // The defaults map is empty, so the container gets an empty JSON object. A
                // JSONException here logs, passes null to b_2.h and skips the step below.
                containerBuilder.q = JSONObject(defaultConfigMap)
                containerBuilder.c()
            } catch (e: JSONException) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
                b_2.h(null)
                return@run
            }
            config.f.c(fetched).m(s8.i_2.INSTANCE, a9.a_2(7))
        }
    }

    fun getBoolean(key: String?): Boolean {
        val cache = config.h
        val key2 = cache.c
        val activeValue = w9.i_2.c(key2, key)
        // An active value decides first: a match of pattern e returns true and a match of f
        // returns false, each after cache.a is called with the key.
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
        // Reached when the active value is absent or matches neither pattern. Defaults answer
        // without calling cache.a; for example, no active value and a default matching e gives
        // true.
        val defaultValue = w9.i_2.c(cache.d, key)
        if (defaultValue != null) {
            if (w9.i_2.e.matcher(defaultValue).matches()) {
                return true
            }
            if (w9.i_2.f.matcher(defaultValue).matches()) {
                return false
            }
        }
        Log.w(
            "FirebaseRemoteConfig",
            String.format("No value of type '%s' exists for parameter key '%s'.", "Boolean", key)
        )
        return false
    }
}
