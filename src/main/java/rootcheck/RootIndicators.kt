/*
 * Holds fixed lists of package names and folders for root checks, and builds the list of folders
 * to search for su binaries. It joins the known folders with those of the PATH environment
 * variable, and skips duplicates.
 */
package rootcheck

/**
 * Package names, folders and paths that tell of a rooted device.
 */
object RootIndicators {

    /**
     * Package names matched against the installed apps, kept as exact strings.
     */
    @JvmField
    val ROOT_APP_PACKAGES = arrayOf(
        "com.noshufou.android.su",
        "com.noshufou.android.su.elite",
        "eu.chainfire.supersu",
        "com.koushikdutta.superuser",
        "com.thirdparty.superuser",
        "com.yellowes.su",
        "com.topjohnwu.magisk",
        "com.kingroot.kinguser",
        "com.kingo.root",
        "com.smedialink.oneclickroot",
        "com.zhiqupk.root.global",
        "com.alephzain.framaroot"
    )

    @JvmField
    val DANGEROUS_APP_PACKAGES = arrayOf(
        "com.koushikdutta.rommanager",
        "com.koushikdutta.rommanager.license",
        "com.dimonvideo.luckypatcher",
        "com.chelpus.lackypatch",
        "com.ramdroid.appquarantine",
        "com.ramdroid.appquarantinepro",
        "com.android.vending.billing.InAppBillingService.COIN",
        "com.android.vending.billing.InAppBillingService.LUCK",
        "com.chelpus.luckypatcher",
        "com.blackmartalpha",
        "org.blackmart.market",
        "com.allinone.free",
        "com.repodroid.app",
        "org.creeplays.hack",
        "com.baseappfull.fwd",
        "com.zmapp",
        "com.dv.marketmod.installer",
        "org.mobilism.android",
        "com.android.wp.net.log",
        "com.android.camera.update",
        "cc.madkite.freedom",
        "com.solohsu.android.edxp.manager",
        "org.meowcat.edxposed.manager",
        "com.xmodgame",
        "com.cih.game_cih",
        "com.charles.lpoqasert",
        "catch_.me_.if_.you_.can_"
    )

    /**
     * Read only by suSearchPaths. Each entry ends in "/", so a binary name can be appended
     * directly.
     */
    private val SU_PATHS = arrayOf(
        "/data/local/",
        "/data/local/bin/",
        "/data/local/xbin/",
        "/sbin/",
        "/su/bin/",
        "/system/bin/",
        "/system/bin/.ext/",
        "/system/bin/failsafe/",
        "/system/sd/xbin/",
        "/system/usr/we-need-root/",
        "/system/xbin/",
        "/cache/",
        "/data/",
        "/dev/"
    )

    /**
     * Unlike SU_PATHS, these entries have no trailing slash.
     */
    @JvmField
    val NOT_WRITABLE_PATHS = arrayOf(
        "/system",
        "/system/bin",
        "/system/sbin",
        "/system/xbin",
        "/vendor/bin",
        "/sbin",
        "/etc"
    )

    /**
     * The folders to look for su and other binaries in: the known ones, then those of PATH.
     */
    @JvmStatic
    fun suSearchPaths(): Array<String> {
        // Copies into a new list, so adding the PATH folders never changes the fixed array.
        val paths = ArrayList(listOf(*SU_PATHS))
        val sysPaths = System.getenv("PATH")
        // A missing or empty PATH yields only the known folders, in their fixed order.
        if (sysPaths == null || "" == sysPaths) {
            return paths.toTypedArray()
        }
        for (path in sysPaths.split(":")) {
            // Adds a trailing slash, so "/system/bin" matches the known "/system/bin/" and is
            // skipped. With PATH "/sbin:/vendor/bin", only "/vendor/bin/" is appended. An empty
            // PATH entry, as in "a::b", becomes "/".
            val folder = if (path.endsWith("/")) path else "$path/"
            if (!paths.contains(folder)) {
                paths.add(folder)
            }
        }
        return paths.toTypedArray()
    }
}
