/*
 * Turns a Parcel back into one of thirty object types, choosing the type by the integer a that the
 * creator was built with; newArray uses the same codes to allocate typed arrays. Codes 0 to 28 are
 * listed, and any other value falls to a charting Entry. Most branches either hand the Parcel to
 * the type's own constructor or create an empty object and assign its fields one read at a time.
 * Parcel reads are sequential, so each branch's read order decides which value lands in which
 * field; reordering one read shifts every later value. Code 1 builds a MediaDescriptionCompat from
 * a framework MediaDescription and separates the media URI from the extras bundle.
 */
package android.support.v4.media

import android.content.Intent
import android.content.IntentSender
import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.recyclerview.widget.j2_2
import androidx.recyclerview.widget.k2_2
import androidx.recyclerview.widget.m0_2
import androidx.versionedparcelable.ParcelImpl

import a.e_2
import app.intents.k_2
import app.listener.p0_2
import app.text.g_2

import com.braintreepayments.api.ErrorWithResponse
import com.braintreepayments.api.GooglePayException
import com.braintreepayments.api.d1_2
import com.braintreepayments.api.h0_2
import com.braintreepayments.api.h_2
import com.braintreepayments.api.j0_2
import com.braintreepayments.api.l0_2
import com.braintreepayments.api.r_2
import com.braintreepayments.api.s0_2
import com.braintreepayments.api.t0_2
import com.braintreepayments.api.u0_2
import com.braintreepayments.api.y_2
import com.braintreepayments.api.z0_2

import v0.l_2

/** Parcelable creator shared by several types; [a] selects the type that is read or allocated. */
class a_2(val a: Int) : Parcelable.Creator<Any?> {
    /**
     * The branch depends only on a and never on the parcel contents, so a creator built with the
     * wrong code misreads the data instead of failing.
     */
    override fun createFromParcel(`in`: Parcel): Any? {
        return when (a) {
            0 -> MediaBrowserCompat.MediaItem(`in`)
            1 -> {
                // The framework creator consumes the description's bytes; if it gives null, this
                // branch returns null.
                val description = MediaDescription.CREATOR.createFromParcel(`in`)
                if (description == null) {
                    null
                } else {
                    // The extras come from c_2.d passed through g_2.s; if either step gives null,
                    // bundle stays null and so does mediaUri.
                    val bundle = c_2.d(description)?.let { g_2.s(it) }
                    val mediaUri: Uri? = bundle?.getParcelable("android.support.v4.media.description.MEDIA_URI")

                    var extras: Bundle? = bundle
                    // The bundle is cleaned only when it carries a URI; a bundle without one is
                    // passed on untouched as extras.
                    if (bundle != null && mediaUri != null) {
                        // A bundle holding only the URI and the null flag stands for no extras
                        if (bundle.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && bundle.size() == 2) {
                            extras = null
                        } else {
                            // Otherwise both marker keys are removed so only the other entries
                            // remain; for example, a bundle holding the URI, the flag and one more
                            // key keeps just that key.
                            bundle.remove("android.support.v4.media.description.MEDIA_URI")
                            bundle.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                        }
                    }

                    // The URI taken from the bundle is used first; d_2.a(description) supplies it
                    // only when the bundle had none.
                    val compatItem = MediaDescriptionCompat(
                            c_2.g(description), c_2.i(description),
                            c_2.h(description), c_2.c(description), c_2.e(description),
                            c_2.f(description), extras,
                            mediaUri ?: d_2.a(description))
                    // Keeps the framework description read above on the compat item.
                    compatItem.w = description
                    compatItem
                }
            }
            2 -> MediaMetadataCompat(`in`)
            3 -> {
                // The style int comes before the float value, so it must be read first.
                val ratingStyle = `in`.readInt()
                val rating = `in`.readFloat()
                RatingCompat(ratingStyle, rating)
            }
            4 -> e_2(`in`)
            5 -> c.a_2(`in`)
            // Reads the IntentSender, the Intent and then two ints, in that order; the !! makes a
            // null IntentSender throw NullPointerException, while the Intent may be null.
            6 -> k_2(`in`.readParcelable<IntentSender>(IntentSender::class.java.getClassLoader())!!,
                    `in`.readParcelable<Intent>(Intent::class.java.getClassLoader()),
                    `in`.readInt(), `in`.readInt())
            7 -> {
                val storage = p0_2(`in`)
                // In this branch a boolean is stored as a byte, and any non-zero byte reads as
                // true.
                storage.o = `in`.readByte() != 0.toByte()
                storage
            }
            8 -> {
                val dataBinding = l_2(`in`)
                dataBinding.o = `in`.readInt()
                dataBinding
            }
            9 -> {
                val dataBinding = m0_2()
                dataBinding.o = `in`.readInt()
                dataBinding.p = `in`.readInt()
                // In this branch a boolean is stored as an int, and only 1 reads as true, so 2 or
                // -1 read as false.
                dataBinding.q = `in`.readInt() == 1
                dataBinding
            }
            10 -> {
                val dataBinding = j2_2()
                dataBinding.o = `in`.readInt()
                dataBinding.p = `in`.readInt()
                dataBinding.r = `in`.readInt() == 1
                // The count says how many ints follow; a count of 3 reads three ints into q, while
                // 0 or less reads nothing and leaves q as j2_2() set it.
                val pos = `in`.readInt()
                if (pos > 0) {
                    dataBinding.q = IntArray(pos)
                    `in`.readIntArray(dataBinding.q)
                }
                dataBinding
            }
            11 -> {
                val dataBinding = k2_2()
                dataBinding.o = `in`.readInt()
                dataBinding.p = `in`.readInt()
                dataBinding.q = `in`.readInt()
                // The same count-then-array pattern appears twice: q gates r and s gates t, and a
                // count of 0 reads nothing for that array.
                if (dataBinding.q > 0) {
                    dataBinding.r = IntArray(dataBinding.q)
                    `in`.readIntArray(dataBinding.r)
                }
                dataBinding.s = `in`.readInt()
                if (dataBinding.s > 0) {
                    dataBinding.t = IntArray(dataBinding.s)
                    `in`.readIntArray(dataBinding.t)
                }
                dataBinding.v = `in`.readInt() == 1
                dataBinding.w = `in`.readInt() == 1
                dataBinding.x = `in`.readInt() == 1
                // The list is read last and uses j2_2's class loader for its elements.
                dataBinding.u = `in`.readArrayList(j2_2::class.java.getClassLoader())
                dataBinding
            }
            12 -> ParcelImpl(`in`)
            13 -> {
                // Nine strings go into o through w in sequence, and each may be null because
                // readString allows null.
                val tokenString = com.braintreepayments.api.e_2()
                tokenString.o = `in`.readString()
                tokenString.p = `in`.readString()
                tokenString.q = `in`.readString()
                tokenString.r = `in`.readString()
                tokenString.s = `in`.readString()
                tokenString.t = `in`.readString()
                tokenString.u = `in`.readString()
                tokenString.v = `in`.readString()
                tokenString.w = `in`.readString()
                tokenString
            }
            14 -> {
                val dataCollector = h_2()
                dataCollector.o = `in`.readString()
                dataCollector.p = `in`.readString()
                // The nested list uses h_2.CREATOR itself, so an h_2 can hold further h_2 entries.
                dataCollector.q = `in`.createTypedArrayList(h_2.CREATOR)
                dataCollector
            }
            15 -> {
                // The value passed to the constructor is overwritten field by field below.
                val errorWithResponse = ErrorWithResponse(0)
                errorWithResponse.o = `in`.readInt()
                errorWithResponse.p = `in`.readString()
                errorWithResponse.q = `in`.readString()
                errorWithResponse.r = `in`.createTypedArrayList(h_2.CREATOR)
                errorWithResponse
            }
            16 -> r_2(`in`)
            17 -> GooglePayException(`in`)
            18 -> y_2(`in`)
            19 -> h0_2(`in`)
            20 -> j0_2(`in`)
            21 -> {
                val configuration = l0_2()
                configuration.o = `in`.readByte() != 0.toByte()
                // Three nested Parcelables are read with the class loader of
                // com.braintreepayments.api.m0_2, between byte booleans and an int.
                configuration.p = `in`.readParcelable(com.braintreepayments.api.m0_2::class.java.getClassLoader())
                configuration.q = `in`.readByte() != 0.toByte()
                configuration.r = `in`.readInt()
                configuration.s = `in`.readParcelable(com.braintreepayments.api.m0_2::class.java.getClassLoader())
                configuration.t = `in`.readParcelable(com.braintreepayments.api.m0_2::class.java.getClassLoader())
                configuration
            }
            22 -> {
                val analyticsConfiguration = com.braintreepayments.api.m0_2()
                analyticsConfiguration.o = `in`.readString()
                analyticsConfiguration.p = `in`.readString()
                analyticsConfiguration
            }
            23 -> {
                val venmoConfiguration = com.braintreepayments.api.p0_2()
                venmoConfiguration.o = `in`.readString()
                venmoConfiguration.p = `in`.readString()
                venmoConfiguration.q = `in`.readString()
                venmoConfiguration.r = `in`.readString()
                venmoConfiguration.s = `in`.readString()
                venmoConfiguration.t = `in`.readString()
                venmoConfiguration.u = `in`.readString()
                venmoConfiguration.v = `in`.readString()
                venmoConfiguration
            }
            24 -> {
                val googlePayParams = s0_2(`in`)
                // The constructor reads its own fields first, and y is the single byte read after
                // it.
                googlePayParams.y = `in`.readByte() != 0.toByte()
                googlePayParams
            }
            25 -> t0_2(`in`)
            26 -> {
                val googlePaymentToken = u0_2()
                // The fields are not assigned in alphabetical order (q to u, then w, o, p, v); the
                // order of these lines decides which string lands where, so sorting them would
                // swap values.
                googlePaymentToken.q = `in`.readString()
                googlePaymentToken.r = `in`.readString()
                googlePaymentToken.s = `in`.readString()
                googlePaymentToken.t = `in`.readString()
                googlePaymentToken.u = `in`.readString()
                googlePaymentToken.w = `in`.readString()
                googlePaymentToken.o = `in`.readString()
                googlePaymentToken.p = `in`.readString()
                googlePaymentToken.v = `in`.readString()
                googlePaymentToken
            }
            27 -> {
                // The constructor reads first, and then six strings fill q through v.
                val venmoPaymentMethodUsage = z0_2(`in`)
                venmoPaymentMethodUsage.q = `in`.readString()
                venmoPaymentMethodUsage.r = `in`.readString()
                venmoPaymentMethodUsage.s = `in`.readString()
                venmoPaymentMethodUsage.t = `in`.readString()
                venmoPaymentMethodUsage.u = `in`.readString()
                venmoPaymentMethodUsage.v = `in`.readString()
                venmoPaymentMethodUsage
            }
            28 -> d1_2(`in`)
            else -> {

                val dataEntry = com.github.mikephil.charting.data.Entry()
                // The fields are reset before reading; r is read before o, and p is read only when
                // the int flag equals 1, otherwise it stays null.
                dataEntry.o = 0.0f
                dataEntry.p = null
                dataEntry.q = null
                dataEntry.r = 0.0f
                dataEntry.r = `in`.readFloat()
                dataEntry.o = `in`.readFloat()
                if (`in`.readInt() == 1) {
                    dataEntry.p = `in`.readParcelable<Parcelable>(Any::class.java.getClassLoader())
                }
                dataEntry
            }
        }
    }

    /**
     * Uses the same type codes as createFromParcel. The else branch allocates arrays for com.github.mikephil.charting.data.Entry.
     */
    override fun newArray(size: Int): Array<out Any?> {
        // arrayOfNulls returns an array of the requested size filled with nulls, and Parcel then
        // fills it with the objects createFromParcel builds for the same code.
        return when (a) {
            0 -> arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
            1 -> arrayOfNulls<MediaDescriptionCompat>(size)
            2 -> arrayOfNulls<MediaMetadataCompat>(size)
            3 -> arrayOfNulls<RatingCompat>(size)
            4 -> arrayOfNulls<e_2>(size)
            5 -> arrayOfNulls<c.a_2>(size)
            6 -> arrayOfNulls<k_2>(size)
            7 -> arrayOfNulls<p0_2>(size)
            8 -> arrayOfNulls<l_2>(size)
            9 -> arrayOfNulls<m0_2>(size)
            10 -> arrayOfNulls<j2_2>(size)
            11 -> arrayOfNulls<k2_2>(size)
            12 -> arrayOfNulls<ParcelImpl>(size)
            13 -> arrayOfNulls<com.braintreepayments.api.e_2>(size)
            14 -> arrayOfNulls<h_2>(size)
            15 -> arrayOfNulls<ErrorWithResponse>(size)
            16 -> arrayOfNulls<r_2>(size)
            17 -> arrayOfNulls<GooglePayException>(size)
            18 -> arrayOfNulls<y_2>(size)
            19 -> arrayOfNulls<h0_2>(size)
            20 -> arrayOfNulls<j0_2>(size)
            21 -> arrayOfNulls<l0_2>(size)
            22 -> arrayOfNulls<com.braintreepayments.api.m0_2>(size)
            23 -> arrayOfNulls<com.braintreepayments.api.p0_2>(size)
            24 -> arrayOfNulls<s0_2>(size)
            25 -> arrayOfNulls<t0_2>(size)
            26 -> arrayOfNulls<u0_2>(size)
            27 -> arrayOfNulls<z0_2>(size)
            28 -> arrayOfNulls<d1_2>(size)
            else -> arrayOfNulls<com.github.mikephil.charting.data.Entry>(size)
        }
    }
}
