package app.runnable

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.config3.PreferenceHelper

/**
 * Receives DownloadManager's completion broadcast for [host]: when the finished download is the one
 * stored under "REQUEST_ID", the downloaded file is opened. [kind] names the host: 8 a fragment
 * (the message detail screen), any other kind an activity (6 a screen, 9 registration, 0 the
 * attachment viewer).
 */
class DownloadReceiver(val host: Any, val kind: Int) : BroadcastReceiver() {

    constructor(host: Activity) : this(host, 0)

    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        if (id == -1L || id != PreferenceHelper.getPreference("REQUEST_ID", -1L)) return
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return
        // A failed download has no file, so nothing opens.
        val uri = manager.getUriForDownloadedFile(id) ?: return
        val activity = when (kind) {
            8 -> (host as Fragment).activity
            else -> host as Activity
        } ?: return
        val view = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, manager.getMimeTypeForDownloadedFile(id))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(view)
    }
}
