/*
 * Standalone helpers that share no state: a permission check that also consults the matching app
 * op, small extensions on EditorInfo, StringBuilder, View and the crypto holder, a
 * stream-to-string reader, clamps, and three scrollbar computations from two boundary views of a
 * RecyclerView. The three scroll functions share one guard that returns 0, and fall back to item
 * counts when smooth scrolling is off. With it on, offset and range both use the per-item average
 * of d(endView) minus f(startView) over the inclusive item count, so the two stay in the same
 * units, while extent uses that span directly.
 */
package android.support.v4.media

import android.app.AppOpsManager
import android.content.Context
import android.hardware.biometrics.BiometricPrompt
import android.os.Binder
import android.os.Build
import android.os.Process
import android.security.identity.IdentityCredential
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import appops.AppOpsCompat
import appops.AppOpsPermissions
import biometric.CryptoObjectFactory
import biometric.IdentityCryptoObjectFactory
import com.pelnelio.intellismart.mgvcl.R
import crypto.AnimationHolder
import objects.PackageNameUtils
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter
import java.security.Signature
import javax.crypto.Cipher
import javax.crypto.Mac

/**
 * Returns 0 if the permission and its app op are granted, -1 if the permission is denied
 * and -2 if the app op is denied.
 */
fun Context.checkAppPermission(permission: String): Int {
    val permissionResult: Int
    val myPid = Process.myPid()
    val myUid = Process.myUid()
    val context = this
    var packageName: String? = this.packageName
    // -1 is PackageManager.PERMISSION_DENIED; a denied runtime permission returns at once without
    // looking at app ops.
    val checkResult = context.checkPermission(permission, myPid, myUid)
    if (checkResult == -1) {
        permissionResult = -1
    } else {
        // A permission with no app op skips the op check and ends as granted (0).
        val opPermission = AppOpsPermissions.permissionToOp(permission)
        if (opPermission != null) {
            // Without a package name the first package of this uid is used; a uid with no packages
            // counts as denied (-1).
            if (packageName == null) {
                val packagesForUid = context.packageManager.getPackagesForUid(myUid)
                if (packagesForUid == null || packagesForUid.size <= 0) {
                    return -1
                }
                packageName = packagesForUid[0]
            }
            val ownPackageName = context.packageName
            val appOpsMode = if (Process.myUid() == myUid && PackageNameUtils.areEqual(ownPackageName, packageName)) {
                // On API 29 and above the op is checked for the calling uid and, only if that is
                // allowed, again for this uid with its op package, so either denial wins; below 29
                // a proxy op is noted instead.
                if (Build.VERSION.SDK_INT >= 29) {
                    val appOpsManager = AppOpsCompat.getAppOpsManager(context)
                    var mode = AppOpsCompat.checkOpNoThrow(appOpsManager, opPermission, Binder.getCallingUid(), packageName)
                    if (mode == 0) {
                        mode = AppOpsCompat.checkOpNoThrow(appOpsManager, opPermission, myUid, AppOpsCompat.getOpPackageName(context))
                    }
                    mode
                } else {
                    AppOpsPermissions.noteProxyOpNoThrow(AppOpsPermissions.getSystemService(context, AppOpsManager::class.java), opPermission, packageName)
                }
            } else {
                AppOpsPermissions.noteProxyOpNoThrow(AppOpsPermissions.getSystemService(context, AppOpsManager::class.java), opPermission, packageName)
            }
            // Any mode other than 0, AppOpsManager.MODE_ALLOWED, yields -2.
            if (appOpsMode != 0) {
                return -2
            }
        }
        permissionResult = 0
    }
    return permissionResult
}

fun EditorInfo.setSurroundingSubText(charSequence: CharSequence?) {
    // The 0 is the start offset of the sub text within the editor's full text.
    setInitialSurroundingSubText(charSequence, 0)
}

fun StringBuilder.appendObjectIdentity(obj: Any?) {
    val className: String
    if (obj == null) {
        append("null")
        return
    }
    // Anonymous classes have an empty simple name, so the part after the last dot of the full name
    // is used; e.g. com.example.Foo$1 becomes Foo$1.
    var name = obj.javaClass.simpleName
    if (name.length <= 0) {
        className = obj.javaClass.name
        val lastIndex = className.lastIndexOf('.')
        name = if (lastIndex > 0) {
            className.substring(lastIndex + 1)
        } else {
            className
        }
    }
    append(name)
    append('{')
    // Produces text such as Foo{1b6d3586 with the identity hash in hex; no closing brace is
    // appended here.
    append(java.lang.Integer.toHexString(System.identityHashCode(obj)))
}

fun AnimationHolder?.toCryptoObject(): BiometricPrompt.CryptoObject? {
    if (this == null) {
        return null
    }
    // The first non-null of cipher, signature and mac wins, in that order; an identity credential
    // is used only on API 30 and above, otherwise the result is null.
    if (cipher != null) {
        return CryptoObjectFactory.createFromCipher(cipher as Cipher)
    }
    if (signature != null) {
        return CryptoObjectFactory.createFromSignature(signature as Signature)
    }
    if (mac != null) {
        return CryptoObjectFactory.createFromMac(mac as Mac)
    }
    return if (Build.VERSION.SDK_INT < 30 || identityCredential == null) null else IdentityCryptoObjectFactory.createFromIdentityCredential(identityCredential as IdentityCredential)
}

fun View.setViewTreeLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
    // Stored as a view tag under view_tree_lifecycle_owner; passing null stores null under that
    // key.
    this.setTag(R.id.view_tree_lifecycle_owner, lifecycleOwner)
}

fun readStreamToString(inputStream: InputStream?): String {
    if (inputStream == null) {
        return ""
    }
    val stringWriter = StringWriter()
    // Reads chunks of up to 65536 chars through an 8192-char buffered reader using the default
    // charset; use closes the stream on return or exception.
    val charArray = CharArray(65536)
    inputStream.use { stream ->
        val bufferedReader = BufferedReader(InputStreamReader(stream), 8192)
        while (true) {
            val read = bufferedReader.read(charArray)
            if (read != -1) {
                stringWriter.write(charArray, 0, read)
            } else {
                return stringWriter.toString()
            }
        }
    }
}

/**
 * e.g. 1.5f.clampFloat(0f, 1f) gives 1f and -0.2f gives 0f; NaN fails both comparisons and comes
 * back unchanged.
 */
fun Float.clampFloat(min: Float, max: Float): Float {
    return if (this < min) {
        min
    } else if (this > max) {
        max
    } else {
        this
    }
}

/**
 * e.g. 12.clampInt(0, 10) is 10, -3 gives 0 and 5 stays 5; min is tested first, so if min exceeds
 * max any value below min returns min.
 */
fun Int.clampInt(min: Int, max: Int): Int {
    return if (this < min) {
        min
    } else if (this > max) {
        max
    } else {
        this
    }
}

fun computeScrollOffset(
    state: RecyclerView.State,
    orientationHelper: OrientationHelper,
    startView: View?,
    endView: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean,
    reverseLayout: Boolean,
): Int {
    // Returns 0 when G() or state.b() is 0 or either boundary view is null.
    if (layoutManager.G() == 0 || state.b() == 0 || startView == null || endView == null) {
        return 0
    }
    // Taking min and max makes the result independent of which view is passed as start or end.
    val minPosition = Math.min(RecyclerView.LayoutManager.Q(startView), RecyclerView.LayoutManager.Q(endView))
    val maxPosition = Math.max(RecyclerView.LayoutManager.Q(startView), RecyclerView.LayoutManager.Q(endView))
    // Number of items before the visible range, counted from the end when the layout is reversed
    val itemsBefore = if (reverseLayout) {
        Math.max(0, state.b() - maxPosition - 1)
    } else {
        Math.max(0, minPosition)
    }
    // Without smooth scrolling the offset is the item count alone: Q values 5 and 8 give 5, or
    // with reverseLayout and b() of 20, 20 - 8 - 1 = 11.
    if (!smoothScrollbarEnabled) {
        return itemsBefore
    }
    val laidOutArea = Math.abs(orientationHelper.d(endView) - orientationHelper.f(startView))
    val itemRange = Math.abs(RecyclerView.LayoutManager.Q(startView) - RecyclerView.LayoutManager.Q(endView)) + 1
    // Per-item average times the items before, plus i() minus f(startView): laidOutArea 400 over 4
    // items is 100, so 11 items give 1100, and with i() 0 and f(startView) -30 the result rounds
    // to 1130.
    return Math.round(itemsBefore * (laidOutArea.toFloat() / itemRange) + (orientationHelper.i() - orientationHelper.f(startView)))
}

fun computeScrollExtent(
    state: RecyclerView.State,
    orientationHelper: OrientationHelper,
    startView: View?,
    endView: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean,
): Int {
    return if (layoutManager.G() == 0 || state.b() == 0 || startView == null || endView == null) {
        0
    } else if (!smoothScrollbarEnabled) {
        // Inclusive count of items between the two views, e.g. 4 for Q values 5 and 8.
        Math.abs(RecyclerView.LayoutManager.Q(startView) - RecyclerView.LayoutManager.Q(endView)) + 1
    } else {
        // The span of the two views, capped at j().
        val extent = orientationHelper.d(endView) - orientationHelper.f(startView)
        Math.min(orientationHelper.j(), extent)
    }
}

fun computeScrollRange(
    state: RecyclerView.State,
    orientationHelper: OrientationHelper,
    startView: View?,
    endView: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean,
): Int {
    return if (layoutManager.G() == 0 || state.b() == 0 || startView == null || endView == null) {
        0
    } else if (!smoothScrollbarEnabled) {
        // Non-smooth range is b() itself; the smooth range scales the per-item average by b(),
        // e.g. 400 / 4 * 20 = 2000, truncated by toInt.
        state.b()
    } else {
        ((orientationHelper.d(endView) - orientationHelper.f(startView)).toFloat() /
                (Math.abs(RecyclerView.LayoutManager.Q(startView) - RecyclerView.LayoutManager.Q(endView)) + 1) * state.b()).toInt()
    }
}
