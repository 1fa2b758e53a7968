/*
 * Replaces the local database with a copy bundled in the app's assets when the stored database
 * version changes. onDatabaseVersionChanged deletes older database files, wipes the shared
 * preferences, copies the asset to databasePath and records a version number. databasePath must be
 * set before that call.
 */
package app.database

import android.content.Context
import android.util.Log
import app.config3.PreferenceHelper
import com.braintreepayments.api.k_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

abstract class DatabaseInitializer(creator: ((Context) -> Any?)?) {
    @Volatile
    @JvmField
    var instance: Any? = null

    /**
     * The factory given to the constructor is stored as is and may be null.
     */
    @JvmField
    var creator: ((Context) -> Any?)? = creator

    @JvmField
    var databasePath: String? = null

    /**
     * The order is: delete the old databases, clear prefs, copy the asset, record the version. Any
     * exception is printed, and the remaining steps are skipped.
     */
    fun onDatabaseVersionChanged(c: Context) {
        try {
            clearOldDatabases(c)
            val sharedPreferences = c.getSharedPreferences("scm_shared_pref", Context.MODE_PRIVATE)
            sharedPreferences.edit().clear().apply()
            copyDatabaseFromAssets(c)
            // Recorded last, so it is only written when every earlier step finished without
            // throwing.
            PreferenceHelper.setPreference("com.pelnelio.scm.db_old_version", 19)
            k_2.i("RoomSingletonHolder", "create Data base")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun clearOldDatabases(c: Context) {
            c.deleteDatabase("susscmdb")
            val x = c.deleteDatabase("sew_intellismart.db")
            val y = c.deleteDatabase("susscmdb")
            Log.e("RoomSingletonHolder", "SYstem data deleted $x")
            Log.e("RoomSingletonHolder", "SYstem data deleted old $y")
        }
    }

    @Throws(IOException::class)
    fun copyDatabaseFromAssets(c: Context) {
        val `is`: InputStream = c.assets.open("sew_intellismart.db")
        `is`.use {
            // A null databasePath makes the File constructor throw, and onDatabaseVersionChanged
            // catches that.
            val outfilename = databasePath
            val mydbfile = File(outfilename)
            mydbfile.parentFile?.mkdirs()
            mydbfile.createNewFile()
            // Opened in overwrite mode, so any existing content is replaced.
            val fos: OutputStream = FileOutputStream(mydbfile, false)
            fos.use {
                val buffer = ByteArray(1024)
                var len: Int
                // Copies 1024 bytes at a time, so a 2500-byte asset takes reads of 1024, 1024 and
                // 452 bytes.
                while (`is`.read(buffer).also { len = it } > 0) {
                    fos.write(buffer, 0, len)
                }
                fos.flush()
            }
        }
        k_2.i("RoomSingletonHolder", "File copied")
    }
}
