package core

import android.content.Context
import android.content.pm.PackageManager
import logging.RootLog
import rootcheck.RootIndicators
import java.io.File

/**
 * Looks for root apps and binaries on the device.
 */
class RootDetector(private val context: Context) {

    var logDebugMessages = false

    /**
     * True when one of [packages] is installed.
     */
    fun isAnyPackageInstalled(packages: List<String>): Boolean {
        val pm = context.packageManager
        var result = false
        for (packageName in packages) {
            try {
                pm.getPackageInfo(packageName, 0)
                RootLog.error("$packageName ROOT management app detected!")
                result = true
            } catch (e: PackageManager.NameNotFoundException) {
                // Exception thrown, package is not installed into the system
            }
        }
        return result
    }

    companion object {

        /**
         * True when a file named [filename] stands in one of the su search paths.
         */
        @JvmStatic
        fun hasBinary(filename: String): Boolean {
            var result = false
            for (path in RootIndicators.suSearchPaths()) {
                val f = File(path, filename)
                if (f.exists()) {
                    RootLog.verbose(path + filename + " binary detected!")
                    result = true
                }
            }
            return result
        }
    }
}
