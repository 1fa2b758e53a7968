/*
 * Static helpers with no state of their own: size sums, a FIPS gate and a RecyclerView text
 * appender. The size sums add their other arguments to a library size function applied to the
 * first. The FIPS pair reads the shared FipsState.fipsEnabled flag on every call, and only the
 * FIPS check looks for Conscrypt through reflection.
 */
package app.params

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.fragment.app.Fragment as g0_2
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.SessionManager
import app.ui.util.trimOrEmpty
import com.google.android.gms.internal.measurement.l5_2
import com.google.android.gms.internal.measurement.w4_2
import com.google.android.libraries.places.internal.zzapm
import com.google.crypto.tink.shaded.protobuf.p_2
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import org.json.JSONObject

/**
 * The copied library size, FIPS and debug-label helpers of CommonUtils (measurement, protobuf,
 * Tink, RecyclerView and Places internals); nothing in the app calls them.
 */
object CommonUtilsLibraryKinds {
    /**
     * If w4_2.U(i) is 2, the arguments 3, 4 and 5 give 14.
     */
    @JvmStatic
    fun measurementSizeSum(i: Int, i1: Int, i2: Int, i3: Int): Int = w4_2.U(i) + i1 + i2 + i3

    @JvmStatic
    fun protobufSizeSum(i: Int, i1: Int, i2: Int, i3: Int): Int = p_2.A(i) + i1 + i2 + i3

    /**
     * The value of c only picks the branch. If c is 1, crypto is allowed only while the flag is
     * off. Any other c goes to the build check, which returns true while the flag is off.
     */
    @JvmStatic
    fun isCryptoAllowed(c: Int): Boolean =
        if (c == 1) isNotFipsBuild(c) else isFipsBuild(c)

    @JvmStatic
    fun isNotFipsBuild(c: Int): Boolean = !FipsState.fipsEnabled.get()

    @JvmStatic
    fun isFipsBuild(c: Int): Boolean {
        // When the flag is on, the result is true only if Conscrypt reports a FIPS build. If
        // Conscrypt can't be found or called, this logs and returns false.
        if (FipsState.fipsEnabled.get()) {
            val fips: Boolean? = try {
                Class.forName("org.conscrypt.Conscrypt")
                    .getMethod("isBoringSslFIPSBuild")
                    .invoke(null) as Boolean?
            } catch (e: Exception) {
                FipsState.logger.info("Conscrypt is not available or does not support checking for FIPS build.")
                false
            }
            if (!fips!!) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun measurementSizeSumOfTwo(i: Int, i1: Int, i2: Int): Int = w4_2.U(i) + i1 + i2

    @JvmStatic
    fun appendRecyclerDescription(view: RecyclerView, builder: StringBuilder): String {
        // The builder itself is changed, so the caller sees the appended text in it as well.
        builder.append(view.C())
        return builder.toString()
    }

    @JvmStatic
    fun failIfMeasurementValue(value: l5_2?) {
        // Null passes; any non-null value throws ClassCastException.
        if (value != null) {
            throw ClassCastException()
        }
    }

    @JvmStatic
    fun placesSizeSum(i: Int, i1: Int, i2: Int): Int = zzapm.zzz(i) + i1 + i2
}
