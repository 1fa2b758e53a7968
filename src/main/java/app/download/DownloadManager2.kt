package app.download

import androidx.lifecycle.MutableLiveData
import api.base.ErrorDetails

/**
 * One file download as its screen observes it: the progress posts (bytes so far, total), the
 * failure and the finished file. [documentName] names the saved document when it has a name.
 */
class DownloadManager2(var documentName: String? = null) : DownloadService {
    val progressData = MutableLiveData<Pair<Int, Int>>()
    val errorState = MutableLiveData<ErrorDetails>()
    val completedFile = MutableLiveData<String>()

    override fun onDownloadComplete(path: String, url: String) {
        completedFile.value = path
    }
}
