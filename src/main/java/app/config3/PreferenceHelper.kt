/*
 * Reads and writes app settings in two stores, a plain SharedPreferences file and an
 * EncryptedSharedPreferences file. The typed getter or putter is chosen from the runtime class of
 * the default or written value. Secure String reads use securePrefsCache, a snapshot of every
 * secure entry built on first use and dropped by every secure write. Read failures, including an
 * unsupported type or a stored value of another type, are logged and yield the default. Writes of
 * an unsupported type throw. The short forwarding methods at the end all use the plain store.
 */
package app.config3

import android.content.Context
import android.content.SharedPreferences
import android.util.ArraySet
import appcontext.AppContextProvider
import androidx.security.crypto.MasterKey
import logging.ErrorLog
import androidx.security.crypto.EncryptedSharedPreferences

/**
 * Plain values live in "com.pelnelio.scm_pref" and encrypted values in "com.pelnelio.scm.pc_pref". The two
 * stores are separate, so a key written with one setter is only seen by the matching getter.
 */
object PreferenceHelper {

    // Snapshot of all secure preferences, used for String lookups; cleared on every secure write
    @JvmField
    var securePrefsCache: Map<String,*>? = null

    /**
     * Each call builds a new key and a new EncryptedSharedPreferences instance. Only the String path of
     * getSecurePreference avoids this, by using the cache.
     */
    fun getSecurePrefs(context: Context): SharedPreferences {
        // The master key uses AES256_GCM, and values are encrypted with AES256_GCM. Key names are
        // encrypted with AES256_SIV, which is deterministic, so the same key name always maps to
        // the same stored entry.
        val fileName = "com.pelnelio.scm.pc_pref"

        val builder = MasterKey.Builder(context)
        builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)

        val prefs = EncryptedSharedPreferences.create(
            context,
            fileName,
            builder.build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        return prefs
    }

    /**
     * The returned store is not kept. Every plain setter calls this before fetching the same file
     * again.
     */
    fun initPrefs(context: Context) {
        context.getSharedPreferences("com.pelnelio.scm_pref", Context.MODE_PRIVATE)
    }
    /**
     * A missing key yields the empty string, and getBooleanPreference below likewise yields false.
     */
    @JvmStatic
    fun getStringPreference(key: String): String {
        return getPreference(key, "")
    }

    @JvmStatic
    fun getBooleanPreference(key: String): Boolean {
        return getPreference(key, false)
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getPreference(key: String, defaultValue: T): T {
        // The context is fetched outside the try, so a failure here reaches the caller instead of
        // returning the default.
        val context = AppContextProvider.get()
        return (try {
            // The when compares exact classes, so the default's type picks the getter:
            // getPreference(k, 0) calls getInt and getPreference(k, 0L) calls getLong. If k
            // actually holds a Long, getInt throws ClassCastException, and the catch turns that
            // into the default 0.
            when (defaultValue::class) {
                String::class -> context.getSharedPreferences("com.pelnelio.scm_pref", Context.MODE_PRIVATE)
                    .getString(key, defaultValue as String)
                Float::class -> context.applicationContext.getSharedPreferences("com.pelnelio.scm_pref", Context.MODE_PRIVATE)
                    .getFloat(key, defaultValue as Float)
                Long::class -> context.applicationContext.getSharedPreferences("com.pelnelio.scm_pref", Context.MODE_PRIVATE)
                    .getLong(key, defaultValue as Long)
                Int::class -> context.applicationContext.getSharedPreferences("com.pelnelio.scm_pref", Context.MODE_PRIVATE)
                    .getInt(key, defaultValue as Int)
                Boolean::class -> context.applicationContext.getSharedPreferences("com.pelnelio.scm_pref", Context.MODE_PRIVATE)
                    .getBoolean(key, defaultValue as Boolean)
                // Only a default whose class is exactly ArraySet reaches this branch. A HashSet or
                // any other Set goes to else, and the default comes back.
                ArraySet::class -> context.applicationContext.getSharedPreferences("com.pelnelio.scm_pref", Context.MODE_PRIVATE)
                    .getStringSet(key, defaultValue as ArraySet<String?>?)
                else -> throw UnsupportedOperationException("This Preference Type is not supported")
            }
        } catch (e: Exception) {
            e.localizedMessage
            ErrorLog.log()
            defaultValue
        }) as T
    }
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getSecurePreference(key: String, defaultValue: T): T {
        val context = AppContextProvider.get()
        return (try {
            when (defaultValue::class) {
                // The cache is filled from getAll once and then serves every String lookup until a
                // secure write clears it. A missing key gives the default.
                String::class -> {
                    if (securePrefsCache == null) {
                        securePrefsCache = getSecurePrefs(AppContextProvider.get())
                            .all
                    }
                    val cache = securePrefsCache ?: return "" as T
                    cache[key] ?: defaultValue
                }
                Float::class -> getSecurePrefs(context.applicationContext)
                    .getFloat(key, defaultValue as Float)
                Long::class -> getSecurePrefs(context.applicationContext)
                    .getLong(key, defaultValue as Long)
                Int::class -> getSecurePrefs(context.applicationContext)
                    .getInt(key, defaultValue as Int)
                Boolean::class -> getSecurePrefs(context.applicationContext)
                    .getBoolean(key, defaultValue as Boolean)
                // Only an exact HashSet default is read as a string set here, unlike the ArraySet
                // branch of getPreference.
                HashSet::class -> getSecurePrefs(context.applicationContext)
                    .getStringSet(key, defaultValue as HashSet<String?>?)
                else -> throw UnsupportedOperationException("This Preference Type is not supported")
            }
        } catch (e: Exception) {
            e.localizedMessage
            // Key creation and decryption errors from getSecurePrefs also land here, so a failing
            // secure store reads as the default.
            ErrorLog.log()
            defaultValue
        }) as T
    }

    @JvmStatic
    fun setPreference(key: String, value: Any?) {
        val context = AppContextProvider.get()
        // Branches test the value's runtime type, and null removes the key. apply() updates the
        // in-memory store at once while writing to disk in the background.
        when (value) {
            null -> {
                initPrefs(context.applicationContext)
                val prefs = context.applicationContext.getSharedPreferences("com.pelnelio.scm_pref", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.remove(key)
                editor.apply()
            }
            is String -> {
                initPrefs(context)
                val prefs = context.getSharedPreferences("com.pelnelio.scm_pref", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putString(key, value as String?)
                editor.apply()
            }
            is Float -> {
                initPrefs(context)
                val prefs = context.getSharedPreferences("com.pelnelio.scm_pref", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putFloat(key, value)
                editor.apply()
            }
            is Long -> {
                initPrefs(context)
                val prefs = context.getSharedPreferences("com.pelnelio.scm_pref", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putLong(key, value)
                editor.apply()
            }
            is Int -> {
                initPrefs(context)
                val prefs = context.getSharedPreferences("com.pelnelio.scm_pref", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putInt(key, value)
                editor.apply()
            }
            is Boolean -> {
                initPrefs(context)
                val prefs = context.getSharedPreferences("com.pelnelio.scm_pref", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putBoolean(key, value)
                editor.apply()
            }
            is HashSet<*> -> {
                initPrefs(context)
                val prefs = context.getSharedPreferences("com.pelnelio.scm_pref", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putStringSet(key, value as HashSet<String?>?)
                editor.apply()
            }
            else -> throw UnsupportedOperationException("This Preference Type is not supported")
        }
    }

    @JvmStatic
    fun setSecurePreference(key: String, value: Any?) {
        val context = AppContextProvider.get()
        // The cache is dropped before the write, so it is gone even if the write throws. The next
        // secure String read then builds a fresh snapshot from the store.
        securePrefsCache = null
        when (value) {
            null -> {
                val editor = getSecurePrefs(context.applicationContext).edit()
                editor.remove(key)
                editor.apply()
            }
            is String -> {
                val editor = getSecurePrefs(context).edit()
                editor.putString(key, value as String?)
                editor.apply()
            }
            is Float -> {
                val editor = getSecurePrefs(context).edit()
                editor.putFloat(key, value)
                editor.apply()
            }
            is Long -> {
                val editor = getSecurePrefs(context).edit()
                editor.putLong(key, value)
                editor.apply()
            }
            is Int -> {
                val editor = getSecurePrefs(context).edit()
                editor.putInt(key, value)
                editor.apply()
            }
            is Boolean -> {
                val editor = getSecurePrefs(context).edit()
                editor.putBoolean(key, value)
                editor.apply()
            }
            is ArraySet<*> -> {
                val editor = getSecurePrefs(context).edit()
                editor.putStringSet(key, value as ArraySet<String?>?)
                editor.apply()
            }
            else -> throw UnsupportedOperationException("This Preference Type is not supported")
        }
    }

    /**
     * These aliases all go to the plain store, and none of them reads or writes the secure one.
     * Calling setString or saveString with null removes the key.
     */
    @JvmStatic
    fun <T : Any> get(key: String, defaultValue: T): T = getPreference(key, defaultValue)

    @JvmStatic
    fun <T : Any> getValue(key: String, defaultValue: T): T = getPreference(key, defaultValue)

    @JvmStatic
    fun getBoolean(key: String): Boolean = getBooleanPreference(key)

    @JvmStatic
    fun put(key: String, value: Any?) = setPreference(key, value)

    @JvmStatic
    fun setValue(key: String, value: Any?) = setPreference(key, value)

    @JvmStatic
    fun setString(key: String, value: String?) = setPreference(key, value)

    @JvmStatic
    fun saveString(key: String, value: String?) = setPreference(key, value)

    @JvmStatic
    fun setBooleanPreference(key: String, value: Boolean) = setPreference(key, value)
}
