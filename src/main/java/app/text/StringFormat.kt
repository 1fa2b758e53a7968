package app.text

import androidx.room.util.TableInfo
import com.pelnelio.scm.application.GlobalAccess
import org.json.JSONObject

/**
 * String joining and checked reads shared by parsers, adapters and generated schema code.
 */
object StringFormat {

    @JvmStatic
    fun concat(prefix: String, value: Any?): String = prefix + value

    @JvmStatic
    fun concatThree(first: String, second: String, third: String): String = first + second + third

    @JvmStatic
    fun format(first: String, second: String, third: String): String = first + second + third

    @JvmStatic
    fun format(value: Any?): String = value.toString()

    @JvmStatic
    fun join(vararg parts: Any?): String = parts.joinToString("")

    @JvmStatic
    fun optDouble(json: JSONObject, key: String, fallback: Double): Double = json.optDouble(key, fallback)

    /**
     * Reads both keys as strings, failing with the given messages when a read gives null.
     */
    @JvmStatic
    fun readStringPair(json: JSONObject, key1: String, message1: String, key2: String, message2: String) {
        checkNotNull(json.optString(key1)) { message1 }
        checkNotNull(json.optString(key2)) { message2 }
    }

    @JvmStatic
    fun checkOptStrings(json: JSONObject, key1: String, message1: String, key2: String, message2: String) =
        readStringPair(json, key1, message1, key2, message2)

    @JvmStatic
    fun check(value: Any?) {
        checkNotNull(value)
    }

    @JvmStatic
    fun checkValue(value: Any?) = check(value)

    @JvmStatic
    fun fail(value: Any?): Nothing = throw IllegalStateException(value.toString())

    /**
     * Puts the last column of a table into [columns] and gives the foreign-key set that follows it.
     */
    @JvmStatic
    fun putAndNewSet(
        columns: HashMap<String, TableInfo.Column>,
        name: String,
        column: TableInfo.Column,
        capacity: Int
    ): HashSet<TableInfo.ForeignKey> {
        columns[name] = column
        return HashSet(capacity)
    }

    @JvmStatic
    fun mismatchMessage(expectedLabel: String, expected: Any?, foundLabel: String, found: Any?): String =
        expectedLabel + expected + foundLabel + found

    /**
     * The app's string [id]; [expression] names the lookup in the failure message.
     */
    @JvmStatic
    fun getString(id: Int, expression: String): String =
        checkNotNull(GlobalAccess.getGlobalAppContext().getString(id)) { expression }
}
