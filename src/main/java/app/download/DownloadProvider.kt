package app.download

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.layout.WeatherOptionsBinding

/**
 * Starts the downloads of [manager]: each runs on its own thread and posts its progress, failure
 * and completion to the main thread, where the manager's live data take them.
 */
class DownloadProvider(private val manager: DownloadManager2) {

    fun download(context: Context, url: String, path: String) {
        val target = WeatherOptionsBinding(context, Handler(Looper.getMainLooper()), manager)
        Thread(FileDownloadTask(target, path, url, 0)).start()
    }
}
