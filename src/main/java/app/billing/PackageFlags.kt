/*
 * Builds empty PackageInfoFlags (value 0) for the API 33 PackageManager calls that take them.
 */
package app.billing

import android.content.pm.PackageManager
import androidx.annotation.RequiresApi

object PackageFlags {
    @JvmStatic
    @RequiresApi(33)
    fun packageInfoFlags(): PackageManager.PackageInfoFlags = PackageManager.PackageInfoFlags.of(0)
}
