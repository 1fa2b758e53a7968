package com.google.android.gms.internal.measurement

import org.json.JSONObject

/**
 * Shared base of the small holder classes, with the list helpers that the code calls by this name.
 */
open class k3_2 {

    companion object {

        @JvmStatic
        fun <T> m(vararg items: T): ArrayList<T> = arrayListOf(*items)

        @JvmStatic
        @JvmName("mArray")
        fun <T> m(items: Array<out T>): ArrayList<T> = arrayListOf(*items)

        @JvmStatic
        fun <T> x(vararg items: T): List<T> = listOf(*items)

        @JvmStatic
        fun <T> w(item: T): List<T> = listOf(item)

        @JvmStatic
        fun y(size: Int): Int = if (size < 3) size + 1 else if (size < 1 shl 30) (size / 0.75f + 1f).toInt() else Int.MAX_VALUE

        @JvmStatic
        fun f(pairingId: Any?, sensors: Any?): JSONObject {
            val body = JSONObject()
            body.put("pairing_id", pairingId)
            body.put("s", sensors)
            return body
        }
    }
}
