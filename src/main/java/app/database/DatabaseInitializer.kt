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

    @JvmField
    var creator: ((Context) -> Any?)? = creator

    @JvmField
    var databasePath: String? = null

    /**
     * The order is: record the version, delete the old databases, clear prefs, copy the asset. Any
     * exception is printed, and the remaining steps are skipped.
     */
    fun onDatabaseVersionChanged(c: Context) {
        try {
            PreferenceHelper.setPreference("com.pelnelio.scm.db_old_version", 19)
            clearOldDatabases(c)
            val sharedPreferences = c.getSharedPreferences("scm_shared_pref", Context.MODE_PRIVATE)
            sharedPreferences.edit().clear().apply()
            copyDatabaseFromAssets(c)
            k_2.i("RoomSingletonHolder", "create Data base")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun clearOldDatabases(c: Context) {
            // deleteDatabase returns false when the file is absent; the results are only logged.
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
        // dbPath must be set beforehand, because File(null) throws.
        val outfilename = databasePath
        val mydbfile = File(outfilename)
        mydbfile.parentFile?.mkdirs()
        mydbfile.createNewFile()
        // Opened in append mode, so bytes go after any existing content.
        val fos: OutputStream = FileOutputStream(mydbfile, true)
        val buffer = ByteArray(1024)
        var len: Int
        while (`is`.read(buffer).also { len = it } > 0) {
            fos.write(buffer, 0, len)
        }
        fos.flush()
        //Close the streams
        fos.close()
        `is`.close()
        k_2.i("RoomSingletonHolder", "File copied")
    }
}
