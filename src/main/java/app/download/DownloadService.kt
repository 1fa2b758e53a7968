package app.download

/**
 * Told when a file download that FileDownloadTask runs has finished.
 */
interface DownloadService {
    fun onDownloadComplete(path: String, url: String)
}
